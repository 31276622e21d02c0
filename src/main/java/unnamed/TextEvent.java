/*
 * Event that carries an optional text string with its view-holder index; MoreCardView posts one
 * with index 0.
 */
package unnamed;

public class TextEvent extends BaseIndexedItem {


    private String text;

    public TextEvent(int viewHolderIndex) {
        super(viewHolderIndex);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
