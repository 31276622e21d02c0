/*
 * Holder for one public int field that starts at 0.
 */
package unnamed;

public class IntHolder3 {
    public int value = 0;

    public IntHolder3() {
    }
}
