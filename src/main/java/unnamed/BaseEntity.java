/*
 * Plain base for adapter items: viewType has no setter here, so subclasses assign it and
 * getItemType returns it; itemId defaults to 0.
 */
package unnamed;

/**
 * Base of list entities: an item id and a view type for the adapters that show them.
 */
public class BaseEntity {

    protected int viewType;

    private int itemId;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return viewType;
    }
}
