/*
 * Plain-text message: its text and whether it contains a URL, on top of the MsgInfo fields.
 */
package unnamed;

public interface NormalTxtMsgInfo extends MsgInfo {

    boolean containsUrl();

    CharSequence getText();
}
