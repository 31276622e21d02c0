/*
 * Notice chat message with settable text, a notice status that the factory rejects when it is -2,
 * a JSON body, and notice kinds.
 */
package unnamed;

public interface NoticeChatMessage extends ChatMessage {

    CharSequence getText();

    void setText(CharSequence text);

    int getNoticeStatus();

    JsonMessageBody getMessageBody();

    public enum NoticeType {
        SYSTEM_NOTICE,
        NORMAL_NOTICE,
        FRIEND_REQUEST_NOTICE
    }
}
