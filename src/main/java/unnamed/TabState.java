/*
 * Same shape as TabIndex, a mutable int index built through of(), but a separate type, so the two
 * are not interchangeable.
 */
package unnamed;

public class TabState {
    private int index;

    public static TabState of(int index) {
        TabState tabState = new TabState();
        tabState.setIndex(index);
        return tabState;
    }

    private TabState() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
