/*
 * Group message entity whose factories build outgoing and tip messages with fresh ids, a session
 * key and a server time one past the highest stored. The outgoing factory also stamps sender
 * details from the logged-in user into peerFrom. Beyond the base fields it keeps a mention list,
 * an at-all flag and peerFrom. Copies carry only the first two, while parceling appends all three
 * after the superclass fields.
 */
package com.prirara.msg.message.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.group.entity.GroupMessagePeerFrom;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONObject;

import unnamed.DbInterface;
import unnamed.FriendManager;
import unnamed.GroupMessageEntityCreator;
import unnamed.IdGenerator;
import unnamed.JsonMessageBody;
import unnamed.LoginManager2;
import unnamed.MessageType;
import unnamed.SendMode;
import unnamed.SessionType;

/**
 * Group message entity; toId holds the group id, exposed through setGroupId and getGroupId.
 */
public class GroupMessageEntity extends MessageEntity implements Parcelable, Cloneable {

    private String atIdList;

    private int atAll;

    private GroupMessagePeerFrom peerFrom;

    @Override
    public MessageEntity copy() {
        // Both copy and clone go through copyGroupMessage, so either way the group fields are
        // carried over.
        return copyGroupMessage();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyGroupMessage();
    }

    /**
     * Outgoing message with status 0, localMsgId equal to msgId and an outgoing session key. If
     * the highest stored server time is 500, this message gets 501, above every stored one. The
     * logged-in user must be found by FriendManager, since user is dereferenced without a check.
     */
    public static GroupMessageEntity createSendMessage(long fromId, long groupId, MessageType msgType){
        long msgId = IdGenerator.getInstance().nextId();
        GroupMessageEntity msg = new GroupMessageEntity(true);
        msg.setFromId(fromId);
        msg.setMsgId(msgId);
        msg.setGroupId(groupId);
        msg.setCreated(System.currentTimeMillis());
        msg.setStatus(0);
        msg.buildSessionKey(true);
        msg.setMsgType(msgType.getValue());
        msg.setLocalMsgId(msgId);
        msg.setResendState(SendMode.FIRST_SEND);
        msg.setServerTime(DbInterface.getInstance().getMaxServerTime()+1);
        msg.setCached(0);

        UserEntity user = FriendManager.getInstance().getUser(LoginManager2.getInstance().getUserId());
        String avatar = user.getAvatar();
        RoleEntity currentRole = user.getRole();
        // When the user has a role, the role's avatar replaces the user's own avatar, even if the
        // role avatar is null.
        if (currentRole != null) {
            avatar = currentRole.getRoleAvatar();
        }

        msg.updatePeerFrom(user.getPeerId(), user.getMainName(), user.getNickName(),
                user.getBackgroundColor(), avatar);

        return msg;
    }

    /**
     * Tip message with status 3 and a non-outgoing session key; unlike createSendMessage it sets
     * no peerFrom.
     */
    public static GroupMessageEntity createTipMessage(long fromId, long groupId, MessageType msgType){
        long msgId = IdGenerator.getInstance().nextId();
        GroupMessageEntity msg = new GroupMessageEntity(true);
        msg.setFromId(fromId);
        msg.setMsgId(msgId);
        msg.setGroupId(groupId);
        msg.setCreated(System.currentTimeMillis());
        msg.setStatus(3);
        msg.buildSessionKey(false);
        msg.setMsgType(msgType.getValue());
        msg.setLocalMsgId(msgId);
        msg.setResendState(SendMode.FIRST_SEND);
        msg.setServerTime(DbInterface.getInstance().getMaxServerTime()+1);
        msg.setCached(0);

        return msg;
    }

    public GroupMessageEntity() {
    }
    /**
     * The encrypt flag is passed on to the superclass constructor.
     */
    public GroupMessageEntity(boolean encrypt) {
        super(encrypt);
    }
    public GroupMessageEntity(Long dbId, long msgId, long groupId, long fromId, String sessionKey,
                              JsonMessageBody messageBody, Integer msgType, int status, long created,
                              int displayed, long serverTime, String textContent, String atIdList, int atAll,
                              long localMsgId, long bulkId, int resendState, GroupMessagePeerFrom peerFrom,
                              int cached, int deleteFlag, JSONObject ext, int extraA) {
        this.dbId = dbId;
        this.msgId = msgId;
        // The group id is stored in toId.
        this.toId = groupId;
        this.fromId = fromId;
        this.sessionKey = sessionKey;
        this.messageBody = messageBody;
        this.msgType = msgType;
        this.status = status;
        this.created = created;
        this.displayed = displayed;
        this.serverTime = serverTime;
        this.textContent = textContent;
        this.atIdList = atIdList;
        this.atAll = atAll;
        this.localMsgId = localMsgId;
        this.bulkId = bulkId;
        // resendState arrives as an int and is converted through SendMode.fromValue.
        this.resendState = SendMode.fromValue(resendState);
        this.peerFrom = peerFrom;
        this.cached = cached;
        this.deleteFlag = deleteFlag;
        this.ext = ext;
        this.extraA = extraA;
    }

    public long getGroupId() {
        return this.toId;
    }
    public void setGroupId(long groupId) {
        this.toId = groupId;
    }

    public String getAtIdList() {
        return atIdList;
    }

    public void setAtIdList(String atIdList) {
        this.atIdList = atIdList;
    }

    public int getAtAll() {
        return atAll;
    }

    public void setAtAll(int atAll) {
        this.atAll = atAll;
    }

    public GroupMessagePeerFrom getPeerFrom() {
        return peerFrom;
    }

    public void setPeerFrom(GroupMessagePeerFrom peerFrom) {
        this.peerFrom = peerFrom;
    }

    public void updatePeerFrom(long peerId, String main, String nick,
                               int color, String avatar) {
        // The first call creates peerFrom, and later calls change the existing object in place, so
        // anything holding the same instance sees the new values.
        if (this.peerFrom == null) {
            this.peerFrom = new GroupMessagePeerFrom(peerId, main, nick, color, avatar);
        } else {
            this.peerFrom.setPeerId(peerId);
            this.peerFrom.setMainName(main);
            this.peerFrom.setNickName(nick);
            this.peerFrom.setBackgroundColor(color);
            this.peerFrom.setAvatar(avatar);
        }
    }

    @Override
    public String toString() {
        return "GroupMessageEntity{" +
                "atIdList='" + atIdList + '\'' +
                ", atAll=" + atAll +
                ", peerFrom=" + peerFrom +
                "} " + super.toString();
    }

    @Override
    public int getSessionType() {
        return SessionType.SESSION_TYPE_GROUP.getCode();
    }

    @Override
    public String buildSessionKey(boolean out) {
        return super.buildSessionKey(out);
    }

    @Override
    public long getPeerId(boolean out) {
        // The peer is the group id for both directions, unlike a one-to-one message.
        return this.toId;
    }

    public GroupMessageEntity copyGroupMessage() {
        // super.copy() must return a GroupMessageEntity for this cast to hold; only atAll and
        // atIdList are set on top of it.
        GroupMessageEntity entity = (GroupMessageEntity) super.copy();
        entity.atAll = this.atAll;
        entity.atIdList = this.atIdList;
        return entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields come first and these three follow, matching the read order in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.atIdList);
        dest.writeInt(this.atAll);
        dest.writeParcelable(this.peerFrom, flags);
    }

    public GroupMessageEntity(Parcel in) {
        super(in);
        this.atIdList = in.readString();
        this.atAll = in.readInt();
        // GroupMessagePeerFrom's class loader is passed so Android can rebuild the nested
        // parcelable; a null written peerFrom reads back as null.
        this.peerFrom = in.readParcelable(GroupMessagePeerFrom.class.getClassLoader());
    }

    public static final Creator<GroupMessageEntity> CREATOR = new GroupMessageEntityCreator();
}
