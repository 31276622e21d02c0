/*
 * Wraps one int from the base class; of() is the only way to create one.
 */
package unnamed;

public class IntHolder2 extends BaseIndexedItem {

    private IntHolder2(int index) {
        super(index);
    }

    public static IntHolder2 of(int index) {
        return new IntHolder2(index);
    }

    /** The posted value, the video call state. */
    public int getValue() {
        return index;
    }

    /**
     * Returns the same field as getValue.
     */
    public int getState() {
        return index;
    }
}
