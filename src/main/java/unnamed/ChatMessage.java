package unnamed;

/**
 * Unified Message Interface
 */
public interface ChatMessage {

    /**
     * getLocalMsgId gives a client-side id separate from this one.
     */
    long getMsgId();

    long getCreatedTime();

    long getBulkId();

    long getLocalMsgId();

    /**
     * 数据库主键
     */
    Long getDbId();

    /**
     * Compare getViewType with the view types used by ChatMessageFactory.
     */
    int getViewType();

    int getFlags();

    void setFlags(int flags);

    /**
     * 发送消息的发送状态
     */
    int getStatus();

    /**
     * 发送者信息
     *
     * @param speakerInfo
     */
    void setSender(SpeakerInfo speakerInfo);

    /**
     * 发送者信息
     */
    SpeakerInfo getSender();


    boolean isSelf();

    void setSelf(boolean isSelf);


    long getServerTime();

    void setServerTime(long time);

    long getLocalTime();

    int getExtraB();

    void setExtraB(int val);

    int getExtraA();

    /**
     * 消息是否已经被删除了
     */
    boolean isDeleted();

    long getSenderId();

    /**
     * 是否已经被召回
     */
    boolean isRecalled();

    /**
     * Tells which factory family built the message: single, group or circle.
     */
    ChatMode getChatMode();

    enum ChatMode {
        SINGLE_CHAT,
        GROUP_CHAT,
        CIRCLE_CHAT
    }

}
