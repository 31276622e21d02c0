/*
 * Adapts the message model to circle conversations by storing the circle id in the inherited toId.
 * The overridden getPeerId always returns toId, and an empty session key counts as a circle
 * session. Session keys are therefore built from the circle id with the circle type. Two factories
 * build local circle messages. atIdList and atAll are added, and they are copied and parcelled
 * after the base fields.
 */
package com.prirara.msg.message.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONObject;

import unnamed.DbInterface;
import unnamed.IdGenerator;
import unnamed.JsonMessageBody;
import unnamed.MessageType;
import unnamed.RpCircleMessageEntityCreator;
import unnamed.SendMode;
import unnamed.SessionType;

public class RpCircleMessageEntity extends MessageEntity implements Parcelable, Cloneable {

	public static RpCircleMessageEntity createCircle(long fromId,
			long circleId, MessageType type, UserEntity fromUser) {
		long localMsgId = IdGenerator.getInstance().nextId();
		RpCircleMessageEntity message = new RpCircleMessageEntity(true);
		message.setFromId(fromId);
		message.setMsgId(localMsgId);
		message.setCircleId(circleId);
		message.setCreated(System.currentTimeMillis());
		message.setStatus(0);
		// The argument has no effect on the peer, since getPeerId always returns the circle id.
		// With sessionKey still null, the type is the circle code.
		message.buildSessionKey(true);
		message.setMsgType(type.getCode());
		message.setLocalMsgId(localMsgId);
		message.setResendState(SendMode.FIRST_SEND);
		message.setServerTime(DbInterface.getInstance().getMaxServerTime() + 1);
        message.setCached(0);
        message.setFromUser(fromUser);
		return message;
	}
	
	public static RpCircleMessageEntity createCircleSilent(long fromId,
			long circleId, MessageType type, UserEntity fromUser) {
		long localMsgId = IdGenerator.getInstance().nextId();
		RpCircleMessageEntity message = new RpCircleMessageEntity(true);
		message.setFromId(fromId);
		message.setMsgId(localMsgId);
		message.setCircleId(circleId);
		message.setCreated(System.currentTimeMillis());
		// Differs from createCircle only in status 3 and in the false argument below, which yields
		// the same key.
		message.setStatus(3);
		message.buildSessionKey(false);
		message.setMsgType(type.getCode());
		message.setLocalMsgId(localMsgId);
		message.setResendState(SendMode.FIRST_SEND);
		message.setServerTime(DbInterface.getInstance().getMaxServerTime() + 1);
        message.setCached(0);
        message.setFromUser(fromUser);
		return message;
	}

	private String atIdList;
	
	private int atAll;
	
	public RpCircleMessageEntity() {
	}
	
	public RpCircleMessageEntity(boolean local) {
		super(local);
	}

	public RpCircleMessageEntity(Long dbId, 
			long msgId, long circleId, long fromId,
			String sessionKey, JsonMessageBody messageBody, Integer msgType,
			int status, long created, int displayed,
			long serverTime, String textContent, String atIdList, int atAll, long localMsgId, long bulkId, int resendState,
			UserEntity fromUser, int cached, int deleteFlag,
			JSONObject ext, int extraA, int extraB, boolean roleOn, int flags) {
		// The implicit super() has already run ensureExt, so a null ext passed here stays null
		// until putExtFlag, getExtFlag or writeToParcel calls ensureExt again. Fields not taken
		// here, such as delivered, participant and groupName, keep their defaults.
		this.dbId = dbId;
		this.msgId = msgId;
		this.toId = circleId;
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
        this.resendState = SendMode.fromValue(resendState);
		this.fromUser = fromUser;
		this.cached = cached;
		this.deleteFlag = deleteFlag;
		this.ext = ext;
		this.extraA = extraA;
		this.extraB = extraB;
		this.roleOn = roleOn;
		this.flags = flags;
	}
	
	// The circle id is kept in toId
	public void setCircleId(long circleId) {
		this.toId = circleId;
	}
	
	public long getCircleId() {
		return toId;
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

	@Override
	public String toString() {
		return "RpCircleMessageEntity{"
				+ "atIdList='" + atIdList + '\'' + ", atAll=" + atAll + "} "
				+ super.toString();
	}

	@Override
	public int getSessionType() {
		return TextUtils.isEmpty(sessionKey) ? SessionType.SESSION_TYPE_CIRCLE.getCode() :
			EntityChangeEngine.getSessionType(sessionKey);
	}

	@Override
	public String buildSessionKey(boolean needRandomGroupId) {
		return super.buildSessionKey(needRandomGroupId);
	}

	@Override
	public long getPeerId(boolean fromMe) {
		// Ignores fromMe, so both directions share the circle's session key.
		return toId;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyCircle();
	}
	
	@Override
	public MessageEntity copy() {
		return copyCircle();
	}
	
	public RpCircleMessageEntity copyCircle() {
		// Relies on the base copy returning an object of this class, and sets the two subclass
		// fields again explicitly.
		RpCircleMessageEntity entity = (RpCircleMessageEntity) super.copy();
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
		// Subclass fields follow the base fields, in the order the Parcel constructor below reads
		// them.
		super.writeToParcel(dest, flags);
		dest.writeString(atIdList);
		dest.writeInt(atAll);
	}
	
	public RpCircleMessageEntity(Parcel source) {
		super(source);
		atIdList = source.readString();
		atAll = source.readInt();
	}
	
	public static final Creator<RpCircleMessageEntity> CREATOR = new RpCircleMessageEntityCreator();
}
