/*
 * Event that carries nothing beyond the view-holder index passed to its base class.
 */
package unnamed;

public class EmptyEvent extends BaseIndexedItem {
    public EmptyEvent(int viewHolderIndex) {
        super(viewHolderIndex);
    }
}
