/*
 * Text moment contract: a long-press-aware presenter, and a view that shows plain text or link
 * text.
 */
package unnamed;

public interface TextContentContract extends ContentContract {

    public interface TextPresenter extends ContentContract.MomentListener {

    }

    public interface TextContentView extends ContentContract.ContentView {

        void setText(String text);

        void setLinkText(String text);
    }
}
