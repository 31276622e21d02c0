/*
 * Abstract base that holds an int index set at construction and returned by getIndex.
 */
package unnamed;

public abstract class BaseIndexedItem {
    public int index;

    protected BaseIndexedItem(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
