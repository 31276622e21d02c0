/*
 * Models a chat message in a group session, where toId holds the group id, plus an @-mention id
 * string, an at-all int and the sender's display info in a GroupMessagePeerFrom. Two factories
 * build local messages for sending or receiving. The session key comes only from toId and the
 * group session type, so both directions for one group share a key. Parcelling writes the
 * inherited message fields, then the group fields, then cached, and the Parcel constructor reads
 * them in that order. Copying goes through MessageEntity.copy and then re-sets two of the group
 * fields.
 */
package com.prirara.msg.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.group.entity.GroupMessagePeerFrom;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;

import unnamed.IdGenerator;
import unnamed.JsonMessageBody;
import unnamed.MessageIdService;
import unnamed.SendMode;
import unnamed.DbInterface;
import unnamed.SessionType;

public class GroupMessageEntity extends MessageEntity implements Parcelable, Cloneable {

    private String atIdList;


    private int atAll;

    private GroupMessagePeerFrom peerFrom;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone and copy both end in copyEntity, which calls MessageEntity.copy through super and
        // so does not recurse.
        return copyEntity();
    }

    @Override
    public MessageEntity copy() {
        return copyEntity();
    }

    public static GroupMessageEntity createSent(long loginId, long peerId, MessageIdService idService) {
        // The local id serves as a provisional msgId until idService issues the real one, and is
        // then kept as localMsgId.
        long localId = IdGenerator.getInstance().nextId();

        GroupMessageEntity msg = new GroupMessageEntity(true);
        msg.setFromId(loginId);
        msg.setMsgId(localId);
        // Stored in toId, which setPeerId aliases.
        msg.setPeerId(peerId);
        msg.setCreated(System.currentTimeMillis());
        // A sent message starts with status 0; createReceived uses 3.
        msg.setStatus(0);
        // The isSend flag has no effect here, because buildSessionKey is overridden below.
        msg.buildSessionKey(true);

        // 设置消息ID
        long msgId = idService.createMsgId();
        msg.setMsgId(msgId);

        msg.setLocalMsgId(localId);
        msg.setSendStage(SendMode.FIRST_SEND);

        // One past the highest server time DbInterface reports, so a maximum of 800 gives 801.
        msg.setServerTime(DbInterface.getInstance().getMaxServerTime() + 1);
        msg.setCached(0);

        return msg;
    }

    /**
     * Same as createSent except for status 3 and passing false to buildSessionKey, which yields
     * the same key.
     */
    public static GroupMessageEntity createReceived(long loginId, long peerId, MessageIdService idService) {
        long localId = IdGenerator.getInstance().nextId();

        GroupMessageEntity msg = new GroupMessageEntity(true);
        msg.setFromId(loginId);
        msg.setMsgId(localId);
        msg.setPeerId(peerId);
        msg.setCreated(System.currentTimeMillis());
        msg.setStatus(3);
        msg.buildSessionKey(false);

        // 设置消息ID
        long msgId = idService.createMsgId();
        msg.setMsgId(msgId);

        msg.setLocalMsgId(localId);
        msg.setSendStage(SendMode.FIRST_SEND);

        msg.setServerTime(DbInterface.getInstance().getMaxServerTime() + 1);
        msg.setCached(0);

        return msg;
    }

    public GroupMessageEntity() {
    }

    public GroupMessageEntity(Long id, long msgId, long toId, long fromId, String sessionKey, JsonMessageBody messageBody, Integer msgType,
                              int status, long created, int displayed, long serverTime, String textContent, String atIdList,
                              int atAll, long localMsgId, long bulkId, int sendStage, GroupMessagePeerFrom peerFrom,
                              int cached) {
        this.id = id;
        this.msgId = msgId;
        this.toId = toId;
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
        // The int stage is mapped to SendMode here.
        this.sendStage = SendMode.fromValue(sendStage);
        this.peerFrom = peerFrom;
        this.cached = cached;
    }

    /**
     * Local setup is left to the MessageEntity constructor.
     */
    public GroupMessageEntity(boolean isLocal) {
        super(isLocal);
    }

    /**
     * The group id lives in toId; these accessors expose it under a group-oriented name.
     */
    public long getPeerId() {
        return toId;
    }

    public void setPeerId(long peerId) {
        this.toId = peerId;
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

    public void updatePeerFrom(long peerId, String peerName, String nickName, int color, String avatar) {
        // Creates the holder lazily. Otherwise it updates the existing one in place, so any other
        // reference to the same GroupMessagePeerFrom sees the new values.
        if (this.peerFrom == null) {
            this.peerFrom = new GroupMessagePeerFrom(peerId, peerName, nickName, color, avatar);
        } else {
            this.peerFrom.setPeerId(peerId);
            this.peerFrom.setUserName(peerName);
            this.peerFrom.setNickName(nickName);
            this.peerFrom.setBackgroundColor(color);
            this.peerFrom.setAvatar(avatar);
        }
    }

    @Override
    public String toString() {
        // Appends the superclass string after the group fields.
        return "GroupMessageEntity{" +
            "atIdList='" + atIdList + '\'' +
            ", atAll=" + atAll +
            ", peerFrom=" + peerFrom +
            "} " + super.toString();
    }

    @Override
    public int getSessionType() {
        return SessionType.SESSION_TYPE_GROUP.getValue();
    }

    @Override
    public String buildSessionKey(boolean isSend) {
        // isSend is ignored because the key depends only on toId and the group session type, so
        // sent and received messages for the same group get the same key.
        int sessionType = getSessionType();
        sessionKey = EntityChangeEngine.getSessionKey(toId, sessionType);
        return sessionKey;
    }

    public GroupMessageEntity copyEntity() {
        // Only atAll and atIdList are assigned after the super copy; peerFrom is whatever
        // MessageEntity.copy leaves on the copy.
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
        // Order must match the Parcel constructor. The id uses writeValue to allow null, and the
        // body is sent as its string form.
        dest.writeValue(this.id);
        dest.writeLong(this.msgId);
        dest.writeLong(this.toId);
        dest.writeLong(this.fromId);
        dest.writeString(this.sessionKey);
        dest.writeInt(this.msgType);
        dest.writeString(this.messageBody.toString());
        dest.writeInt(this.status);
        dest.writeLong(this.created);
        dest.writeInt(this.displayed);
        dest.writeLong(this.serverTime);
        dest.writeLong(this.localMsgId);
        dest.writeString(this.textContent);
        dest.writeLong(this.bulkId);
        dest.writeInt(this.sendStage.getValue());
        dest.writeString(this.atIdList);
        dest.writeInt(this.atAll);
        // peerFrom is nested as a Parcelable with no flags and is read back with its own class
        // loader.
        dest.writeParcelable(this.peerFrom, 0);
        dest.writeInt(this.cached);
    }

    public GroupMessageEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.msgId = in.readLong();
        this.toId = in.readLong();
        this.fromId = in.readLong();
        this.sessionKey = in.readString();
        this.msgType = in.readInt();
        // msgType, read just above, selects the parser for the body string.
        this.messageBody = getMsgTypeEnum().parseBody(in.readString());
        this.status = in.readInt();
        this.created = in.readLong();
        this.displayed = in.readInt();
        this.serverTime = in.readLong();
        this.localMsgId = in.readLong();
        this.textContent = in.readString();
        this.bulkId = in.readLong();
        this.sendStage = SendMode.fromValue(in.readInt());
        this.atIdList = in.readString();
        this.atAll = in.readInt();
        this.peerFrom = (GroupMessagePeerFrom) in.readParcelable(GroupMessagePeerFrom.class.getClassLoader());
        this.cached = in.readInt();
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<GroupMessageEntity> CREATOR = new Creator<GroupMessageEntity>() {
        @Override
        public GroupMessageEntity createFromParcel(Parcel in) {
            return new GroupMessageEntity(in);
        }

        @Override
        public GroupMessageEntity[] newArray(int size) {
            return new GroupMessageEntity[size];
        }
    };
}
