/*
 * Chat message holding rich text with a width and height.
 */
package unnamed;

/**
 * 富文本消息的接口
 */
public interface RichTextChatMessage extends ChatMessage {

    int getWidth();

    int getHeight();

    CharSequence getText();
}
