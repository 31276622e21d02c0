/*
 * An indexed list item that holds nothing beyond the index passed to BaseIndexedItem.
 */
package unnamed;

public class ChatEmptyHolder extends BaseIndexedItem {
    public ChatEmptyHolder(int index) {
        super(index);
    }
}
