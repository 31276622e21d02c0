/*
 * A mutable carrier for one event-bus notification. Only the type is fixed at construction. The
 * code that posts the event fills whichever optional fields that type needs and leaves the rest
 * null or zero, so readers must know from the type which fields hold data.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

/**
 * A friend or invitation result posted on the event bus. The type says what happened (e.g. 17 an
 * invitation was accepted, 15 a video chat invitation came in); the other fields carry what that
 * result needs.
 */
public class InviteEvent {
    /**
     * Final, so a posted event cannot change its kind, while every other field can still be
     * changed after posting.
     */
    private final int type;
    private String title;
    private String content;
    private String tag;
    /**
     * The primitive fields have no null state, so 0 here and in count also means not set.
     */
    private long time;
    private int count;
    /**
     * Sender, receiver and operator are independent and may each be null. Which ones are set
     * depends on the type.
     */
    private UserEntity sender;
    private UserEntity receiver;
    private UserEntity operator;
    /**
     * Null unless the type concerns a group invitation.
     */
    private GroupInvite invite;

    public InviteEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** A time or, for some results, the id of the user concerned. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public UserEntity getSender() {
        return sender;
    }

    public void setSender(UserEntity sender) {
        this.sender = sender;
    }

    public UserEntity getReceiver() {
        return receiver;
    }

    public void setReceiver(UserEntity receiver) {
        this.receiver = receiver;
    }

    public UserEntity getOperator() {
        return operator;
    }

    public void setOperator(UserEntity operator) {
        this.operator = operator;
    }

    public GroupInvite getInvite() {
        return invite;
    }

    public void setInvite(GroupInvite invite) {
        this.invite = invite;
    }
}
