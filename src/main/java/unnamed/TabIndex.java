/*
 * Mutable holder for one int index, created only through of(), which sets the index right after
 * the private constructor.
 */
package unnamed;

public class TabIndex {
    private int index;

    public static TabIndex of(int index) {
        TabIndex tabIndex = new TabIndex();
        tabIndex.setIndex(index);
        return tabIndex;
    }

    private TabIndex() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
