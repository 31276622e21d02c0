/*
 * toString joins the two as first=second; a null side prints as null.
 */
package unnamed;

/** A name and its value. */
public class StringPair {
    public String first;
    public String second;

    @Override
    public String toString() {
        return first + "=" + second;
    }
}
