/*
 * Carries an EventType2 and, optionally, messages, a source id, content and users. It describes a
 * message-related event for listeners. The list constructors copy what they are given into a new
 * ArrayList. getMessage and setMessage treat the first list element as the event's single message.
 */
package unnamed;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class MomentEvent {

    private long sourceId;
    private ArrayList<UserEntity> users;
    private String content;
    private EventType2 type;
    private List<MessageEntity> messages;

    public void setUsers(ArrayList<UserEntity> users) {
        this.users = users;
    }
    public MomentEvent() {
    }

    /**
     * Event kinds; each constant with no doc comment of its own is described only by its name.
     */
    public enum EventType2 {
        /** 保存消息到内存后,发送消息事件*/
        CREATE_MESSAGE, SENDING_MESSAGE,

        /** 收到消息回执之后ACK_SEND_MESSAGE_OK*/
        ACK_SEND_MESSAGE_OK,  ACK_RESEND_MESSAGE_OK,ACK_BULK_SEND_MESSAGE_OK,ACK_BULK_SINGLE_SEND_MESSAGE_OK,

        /** 收到消息发送失败的通知*/
        ACK_SEND_MESSAGE_FAILURE,

        /** 对方发来已读消息回执*/
        MSG_GOT_READ,

        /** 文件上传失败,和 上传文件成功*/
        FILE_UPLOAD_FAILED,FILE_UPLOAD_SUCCESS,FILE_BULK_RESEND_UPLOAD_SUCCESS,

        /** 发送消息处被拉黑 */
        MSG_SEND_ERROR_BLOCK,

        MSG_SEND_ERROR_SESSION_EXPIRED,
        
        /** 匿名用户发送消息是，系统判别为敏感信息禁止发送 */
        ANONYMITY_MSG_SENSITIVE_BLOCKING,
        
        NOT_SUPPORT_VERSION,
        
        /** 通用错误 */
        COMMON_ERROR, 
        
        LIKE_SUCCESS,
        
        LIKE_FAILED,
        
        RPSCENE_MSG_SUCCESS,
        RPSCENE_MSG_FAILED,
    }


    public MomentEvent(EventType2 type) {
        this.type = type;
    }

    public MomentEvent(EventType2 type, MessageEntity msg) {
        this.type = type;
        // The capacity of one matches the single message added next; a null msg is stored as a
        // null element.
        messages = new ArrayList<>(1);
        messages.add(msg);
    }

    public MomentEvent(EventType2 type,List<MessageEntity> messages) {
        this.type = type;
        // A null list throws NullPointerException here. Because of the copy, later changes to the
        // caller's list do not reach this event.
        this.messages = new ArrayList<>(messages.size());
        this.messages.addAll(messages);
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MessageEntity getMessage() {
        // Returns null when no list was set or it is empty; otherwise it returns the first entry,
        // even if several were passed in.
        return (messages != null && messages.size() > 0) ? messages.get(0) : null;
    }


    public void setMessage(MessageEntity msg) {
        // Replaces any earlier content, leaving exactly one element, and creates the list on first
        // use.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.clear();
        messages.add(msg);
    }


    public EventType2 getType() {
        return type;
    }

    public void setType(EventType2 type) {
        this.type = type;
    }
}
