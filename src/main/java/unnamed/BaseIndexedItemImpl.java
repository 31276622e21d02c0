/*
 * Concrete subclass of BaseIndexedItem that only passes the index up.
 */
package unnamed;

public class BaseIndexedItemImpl extends BaseIndexedItem {
    protected BaseIndexedItemImpl(int index) {
        super(index);
    }
}
