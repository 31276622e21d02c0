/*
 * Plain mutable holder for two boolean values, with no behaviour of its own.
 */
package unnamed;

public class BooleanPair {

    public boolean first;
    public boolean second;

}
