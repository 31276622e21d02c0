/*
 * Event describing a change to one or more group messages, with optional ack id, ack time and
 * error text. The two-argument constructor and setMessage both leave exactly one message in the
 * list. getFirstMessage returns null when the list is absent or empty, as it is after the
 * no-argument constructor.
 */
package unnamed;

import com.prirara.msg.message.entity.GroupMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageEvent {
    /**
     * Null when built with the no-argument constructor, until setType is called.
     */
    private Type2 type;

    private List<GroupMessageEntity> messages;

    private long ackId;
    private long ackTime;

    private String error;


    public GroupMessageEvent() {
    }

    public GroupMessageEvent(Type2 type, GroupMessageEntity msg) {
        this.type = type;
        messages = new ArrayList<GroupMessageEntity>();
        messages.add(msg);
    }

    public long getAckId() {
        return ackId;
    }

    public void setAckId(long ackId) {
        this.ackId = ackId;
    }

    public long getAckTime() {
        return ackTime;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public GroupMessageEntity getFirstMessage() {
        if (messages != null && messages.size() > 0)
            return messages.get(0);
        return null;
    }

    public void setMessage(GroupMessageEntity msg) {
        // Creates the list lazily so an event built without a message can still take one; clearing
        // first keeps it holding a single message.
        if (messages == null)
            messages = new ArrayList<GroupMessageEntity>();
        messages.clear();
        messages.add(msg);
    }

    public Type2 getType() {
        return type;
    }

    public void setType(Type2 type) {
        this.type = type;
    }

    /**
     * The no-argument constructor leaves the type null, not NONE.
     */
    public enum Type2 {
        NONE,

        HISTORY_MSG_OBTAIN_SUCCESS,
        HISTORY_MSG_OBTAIN_FAILED,

        CREATE_MESSAGE,

        SENDING_MESSAGE,

        ACK_SEND_MESSAGE_OK,
        ACK_RESEND_MESSAGE_OK,
        ACK_BULK_SEND_MESSAGE_OK,
        ACK_BULK_SINGLE_SEND_MESSAGE_OK,
        ACK_SEND_MESSAGE_FAILURE,

        ACK_NOT_FRIEND,

        MSG_GOT_READ,

        HANDLER_FILE_UPLOAD_FAILED,
        FILE_UPLOAD_FAILED,
        FILE_UPLOAD_SUCCESS,
        FILE_BULK_RESEND_UPLOAD_SUCCESS,
        HANDLER_FILE_UPLOAD_SUCCESS,

        MISS_MSG_COUNT_READY, // 离线消息接收完成

        UNREAD_MSGS_SUCC,
        UNREAD_MSGS_FAIL,

        RISK_GROUP, // 发送消息时，检测到风险群！
        NOT_GROUP_MEMBER, // 发送消息时，检测到你不是群成员！
        NOT_SUPPORT_VERSION, // 版本不支持群聊
        COMMON_ERROR, // 见error 里的错误描述
    }
}
