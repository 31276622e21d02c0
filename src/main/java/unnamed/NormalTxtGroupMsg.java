/*
 * Plain-text group message: its text and whether it holds a URL.
 */
package unnamed;

public interface NormalTxtGroupMsg extends MsgInfo {

    boolean hasUrl();

    CharSequence getText();
}
