/*
 * Holds the pager's setup as two values: a mode number and the list adapter class used for a
 * page's items. It creates nothing itself.
 */
package unnamed;

/**
 * How the emoticon pager is set up: its mode (1: a page change also selects the group) and the
 * list adapter class that shows a page's items.
 */
public class EmoticonPagerAdapter2 {
    private int mode;
    private Class<? extends BaseListAdapter> adapterClass;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAdapterClass(Class<? extends BaseListAdapter> adapterClass) {
        this.adapterClass = adapterClass;
    }

    /**
     * Returns the adapter class, not an instance, so the caller must create the adapter.
     */
    public Class<? extends BaseListAdapter> getAdapter() {
        return adapterClass;
    }
}
