/*
 * Holds one moments notification: the local id, the server message id and type, a body, the sender
 * and recipient ids, the moment and comment it refers to, and integer display, cache and delete
 * flags. It is Serializable with a fixed serialVersionUID, so serialized copies stay readable as
 * long as the fields stay compatible. getFromType is derived on each call from fromId and the
 * logged-in user's id rather than stored. The positional constructor takes momentStatus before
 * sourceId, momentUid and toId, which is not the order in which the fields are declared.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

import java.io.Serializable;

/**
 * 实体 - 消息
 */

public class MomentMsgEntity implements Serializable {

    /**
     * A fixed value keeps Java serialization compatible across recompiles, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -9170475863861501386L;

    //本地消息id
    private Long id;

    // 服务端消息id
    private long momentMsgId;

    //消息类型
    private MomentMsgType momentMsgType;

    // 消息体
    private JsonMessage momentMsgBody;

    // 产生这条消息的人
    private long fromId;

    //消息从哪里发送
    private UserEntity fromUser;

    //消息创建时间
    private long created;

    // 对应到某条瞬间
    private long momentId;

    // 对应到某条评论／回复
    private long sourceId;

    // 瞬间类型（1-文字, 2-涂鸦, 3-特效, 4-图片, 5-视频, 6-语音）
    private MomentMsgType2 momentType;

    // 消息是否已展示过
    private int isDisplayed;

    // 消息是否已向服务端请求下来
    private int isCached;

    // 消息是否已经删除
    private int isMsgDeleted;

    // 对应服务端瞬间id
    private long momentUid;

    // 瞬间状态
    private int momentStatus;

    /**
     * Carries no comment of its own and is set only through the constructor or setToId.
     */
    private long toId;

    public MomentMsgEntity() {
    }

    /**
     * The primitive id is autoboxed into the Long field, so objects built here never have a null
     * id. The no-argument constructor leaves id null.
     */
    public MomentMsgEntity(long id,
                           long momentMsgId,
                           MomentMsgType momentMsgType,
                           JsonMessage momentMsgBody,
                           long fromId,
                           UserEntity fromUser,
                           long created,
                           long momentId,
                           MomentMsgType2 momentType,
                           int isDisplayed,
                           int isCached,
                           int isMsgDeleted,
                           int momentStatus,
                           long sourceId,
                           long momentUid,
                           long toId) {
        this.id = id;
        this.momentMsgId = momentMsgId;
        this.momentMsgType = momentMsgType;
        this.momentMsgBody = momentMsgBody;
        this.fromId = fromId;
        this.fromUser = fromUser;
        this.created = created;
        this.momentId = momentId;
        this.momentType = momentType;
        this.isDisplayed = isDisplayed;
        this.isCached = isCached;
        this.isMsgDeleted = isMsgDeleted;
        this.momentStatus = momentStatus;
        this.sourceId = sourceId;
        this.momentUid = momentUid;
        this.toId = toId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMomentMsgId() {
        return momentMsgId;
    }

    public void setMomentMsgId(long momentMsgId) {
        this.momentMsgId = momentMsgId;
    }

    public MomentMsgType getMomentMsgType() {
        return momentMsgType;
    }

    public void setMomentMsgType(MomentMsgType momentMsgType) {
        this.momentMsgType = momentMsgType;
    }

    public JsonMessage getMomentMsgBody() {
        return momentMsgBody;
    }

    public void setMomentMsgBody(JsonMessage momentMsgBody) {
        this.momentMsgBody = momentMsgBody;
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    /** 1 when the logged-in user sent this message (already applied locally), else 0. */
    public int getFromType() {
        // Computed on each call against the current login, so the result can change if a different
        // user logs in. For example, fromId 42 gives 1 while user 42 is logged in and 0 otherwise.
        return fromId == LoginManager2.getInstance().getUserId() ? 1 : 0;
    }

    public UserEntity getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserEntity fromUser) {
        this.fromUser = fromUser;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getMomentId() {
        return momentId;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    public MomentMsgType2 getMomentType() {
        return momentType;
    }

    public void setMomentType(MomentMsgType2 momentType) {
        this.momentType = momentType;
    }

    public int getIsDisplayed() {
        return isDisplayed;
    }

    public void setIsDisplayed(int isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    public int getIsCached() {
        return isCached;
    }

    public void setIsCached(int isCached) {
        this.isCached = isCached;
    }

    public int getIsMsgDeleted() {
        return isMsgDeleted;
    }

    public void setIsMsgDeleted(int isMsgDeleted) {
        this.isMsgDeleted = isMsgDeleted;
    }

    public int getMomentStatus() {
        return momentStatus;
    }

    public void setMomentStatus(int momentStatus) {
        this.momentStatus = momentStatus;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public long getMomentUid() {
        return momentUid;
    }

    public void setMomentUid(long momentUid) {
        this.momentUid = momentUid;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    @Override
    public String toString() {
        // Includes fromUser and momentMsgBody through their own toString methods.
        return "MomentMsgEntity{" +
                "id=" + id +
                ", momentMsgId=" + momentMsgId +
                ", momentMsgType=" + momentMsgType +
                ", momentMsgBody=" + momentMsgBody +
                ", fromId=" + fromId +
                ", fromUser=" + fromUser +
                ", created=" + created +
                ", momentId=" + momentId +
                ", momentType=" + momentType +
                ", isDisplayed=" + isDisplayed +
                ", isCached=" + isCached +
                ", isMsgDeleted=" + isMsgDeleted +
                ", momentStatus=" + momentStatus +
                ", sourceId=" + sourceId +
                ", momentUid=" + momentUid +
                ", toId=" + toId +
                '}';
    }
}
