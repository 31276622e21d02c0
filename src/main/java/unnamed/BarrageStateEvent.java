/*
 * Indexed event carrying only the index handed to its base class, made through create.
 */
package unnamed;

public class BarrageStateEvent extends BaseIndexedItem {
    protected BarrageStateEvent(int index) {
        super(index);
    }

    public static BarrageStateEvent create(int index) {
        return new BarrageStateEvent(index);
    }
}
