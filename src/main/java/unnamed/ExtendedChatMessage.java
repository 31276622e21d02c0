/*
 * Chat message with a read-state setter, a type, a content description, a link, effect type and
 * text, a filter name and an expired flag.
 */
package unnamed;

public interface ExtendedChatMessage extends ChatMessage {

    void setRead(boolean haveReaded);

    int getType();

    String getContentDescription();

    /**
     * 连接
     */
    String getMessageUrl();

    /**
     * 效果类型
     */
    String getEffectType();

    /**
     * 效果文字
     */
    String getEffectText();

    /**
     * 滤镜名
     */
    String getFilterName();

    /**
     * 是否超时
     */
    boolean isExpired();


}
