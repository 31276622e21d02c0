/*
 * Models a message in an anonymous session and carries it between Android components as a
 * Parcelable. The two static factories build a local message with a fresh local id, a
 * service-issued message id and a server time one past the stored maximum; they differ only in the
 * flag passed to buildSessionKey. writeToParcel and the Parcel constructor handle the same
 * eighteen values in the same order, with the inherited message fields first and extra and remark
 * last.
 */
package com.prirara.msg.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.message.MessageEntity;

import org.json.JSONObject;

import unnamed.DefaultMessageBody;
import unnamed.IdGenerator;
import unnamed.MessageIdService;
import unnamed.SendMode;
import unnamed.DbInterface;
import unnamed.SessionType;

/**
 * 数据库实体 —— 匿名消息表
 */
public class AnonymityMessageEntity extends MessageEntity implements Parcelable, Cloneable {

    private String extra;

    private String remark;

    public AnonymityMessageEntity() {
    }

    /**
     * @param isLocal 为 true 时创建本地消息并初始化消息体
     */
    public AnonymityMessageEntity(boolean isLocal) {
        // Only a local message gets an empty JSON extras object attached to a new
        // DefaultMessageBody; otherwise extras and messageBody stay as the superclass leaves them.
        this.isLocal = isLocal;
        if (isLocal) {
            extras = new JSONObject();
            messageBody = new DefaultMessageBody();
            messageBody.setJson(extras);
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int getSessionType() {
        // Fixed for this type regardless of ids, so every instance reports the anonymous session
        // type.
        return SessionType.SESSION_TYPE_ANONYMOUS.getValue();
    }

    /**
     * 创建一条发送方向的匿名消息
     *
     * @param loginId 登陆用户ID
     * @param toId    接收方ID
     * @return AnonymityMessageEntity
     */
    public static AnonymityMessageEntity createSent(long loginId, long toId, MessageIdService idService) {
        // The generated id is used first as a provisional msgId and is kept as localMsgId after
        // the service id replaces it.
        long localId = IdGenerator.getInstance().nextId();

        AnonymityMessageEntity msg = new AnonymityMessageEntity(true);
        msg.setFromId(loginId);
        msg.setMsgId(localId);
        msg.setToId(toId);
        msg.setCreated(System.currentTimeMillis());
        msg.setStatus(0);
        // Runs while msgId still holds the local id; true marks the sending direction.
        msg.buildSessionKey(true);

        // 设置消息ID
        long msgId = idService.createMsgId();
        // Overwrites the provisional local id, which survives in localMsgId below.
        msg.setMsgId(msgId);
        msg.setDelivered(0);
        msg.setAcked(0);
        msg.setParticipant("");
        msg.setListened(0);
        msg.setGroupName("");

        msg.setLocalMsgId(localId);
        msg.setSendStage(SendMode.FIRST_SEND);

        // One above the largest server time DbInterface reports, so a stored maximum of 5000 gives
        // 5001.
        msg.setServerTime(DbInterface.getInstance().getMaxServerTime() + 1);
        msg.setCached(0);
        return msg;
    }

    /**
     * Same steps as createSent, except that buildSessionKey receives false; loginId is still
     * stored as fromId and toId as toId.
     */
    public static AnonymityMessageEntity createReceived(long loginId, long toId, MessageIdService idService) {
        long localId = IdGenerator.getInstance().nextId();

        AnonymityMessageEntity msg = new AnonymityMessageEntity(true);
        msg.setFromId(loginId);
        msg.setMsgId(localId);
        msg.setToId(toId);
        msg.setCreated(System.currentTimeMillis());
        msg.setStatus(0);
        msg.buildSessionKey(false);

        // 设置消息ID
        long msgId = idService.createMsgId();
        msg.setMsgId(msgId);
        msg.setDelivered(0);
        msg.setAcked(0);
        msg.setParticipant("");
        msg.setListened(0);
        msg.setGroupName("");

        msg.setLocalMsgId(localId);
        msg.setSendStage(SendMode.FIRST_SEND);

        msg.setServerTime(DbInterface.getInstance().getMaxServerTime() + 1);
        msg.setCached(0);
        return msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed id so that a null id survives the round trip. Each
        // write must match a read in the Parcel constructor in type and order, or later fields are
        // read from the wrong positions.
        dest.writeValue(this.id);
        dest.writeLong(this.msgId);
        dest.writeLong(this.toId);
        dest.writeLong(this.fromId);
        dest.writeString(this.sessionKey);
        dest.writeInt(this.msgType);
        // The body travels as its string form and is rebuilt on read.
        dest.writeString(this.messageBody.toString());
        dest.writeInt(this.status);
        dest.writeLong(this.created);
        dest.writeInt(this.displayed);
        dest.writeLong(this.serverTime);
        dest.writeLong(this.localMsgId);
        dest.writeString(this.textContent);
        dest.writeLong(this.bulkId);
        // SendMode is sent as its int value and mapped back with SendMode.fromValue.
        dest.writeInt(this.sendStage.getValue());
        dest.writeInt(this.cached);
        dest.writeString(this.extra);
        dest.writeString(this.remark);
    }

    public AnonymityMessageEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.msgId = in.readLong();
        this.toId = in.readLong();
        this.fromId = in.readLong();
        this.sessionKey = in.readString();
        this.msgType = in.readInt();
        // msgType must already be read at this point, because it selects the parser that turns the
        // string back into a body.
        this.messageBody = getMsgTypeEnum().parseBody(in.readString());
        this.status = in.readInt();
        this.created = in.readLong();
        this.displayed = in.readInt();
        this.serverTime = in.readLong();
        this.localMsgId = in.readLong();
        this.textContent = in.readString();
        this.bulkId = in.readLong();
        this.sendStage = SendMode.fromValue(in.readInt());
        this.cached = in.readInt();
        this.extra = in.readString();
        this.remark = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<AnonymityMessageEntity> CREATOR = new Creator<AnonymityMessageEntity>() {
        @Override
        public AnonymityMessageEntity createFromParcel(Parcel in) {
            return new AnonymityMessageEntity(in);
        }

        @Override
        public AnonymityMessageEntity[] newArray(int size) {
            return new AnonymityMessageEntity[size];
        }
    };
}
