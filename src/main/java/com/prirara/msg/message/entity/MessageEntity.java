/*
 * Models one chat message as a mutable record that can be stored, passed between Android
 * components as a Parcel, copied and sorted by message id. Static factories build outgoing local
 * messages. Each factory draws one id from IdGenerator for both msgId and localMsgId, fills
 * default states, derives the session key from a peer id and the session type, and sets serverTime
 * relative to the largest one DbInterface reports. Extras live in two JSON stores. The putExtra
 * and getExtra methods use the body's ext, which for a local message is the shared jsonBody.
 * putExtFlag and getExtFlag use the separate ext field. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.prirara.msg.message.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseMessage;
import unnamed.ChatSession;
import unnamed.DbInterface;
import unnamed.FileMessageBody;
import unnamed.IdGenerator;
import unnamed.JsonMessageBody;
import unnamed.LoginManager2;
import unnamed.MessageEntityCreator;
import unnamed.MessageType;
import unnamed.SendMode;
import unnamed.SessionManager;
import unnamed.SessionType;

public class MessageEntity extends BaseMessage implements Parcelable, Cloneable,
		Comparable {

	/**
	 * Boxed so it can be null; equals and hashCode handle the null case explicitly.
	 */
	public Long dbId;

	/**
	 * The factories set this to the same generated value as localMsgId, and compareTo orders
	 * messages by it.
	 */
	public long msgId;

	public long fromId;

	/**
	 * The receiving side's id. buildSessionKey uses it as the peer when fromMe is true, and the
	 * circle subclass keeps its circle id here.
	 */
	protected long toId;

	protected String sessionKey;

	/**
	 * A boxed code resolved through MessageType.fromCode. setMessageBody checks new bodies against
	 * it, so the type should be set before the body.
	 */
	public Integer msgType;

	public JsonMessageBody messageBody;

	/**
	 * Decides where putExtra writes go: true sends them to jsonBody, false to the body's own ext.
	 */
	protected boolean local;

	protected int status;

	public long created;

	private int delivered;

	private int acked;

	/**
	 * Also serves as the read state behind getReadStatus and setReadStatus.
	 */
	protected int displayed;

	private String participant;

	private int listened;

	private String groupName;

	protected long bulkId;

	protected long localMsgId;

    protected SendMode resendState;

	protected long serverTime;

	protected String textContent;

	protected int deleteFlag;

	/**
	 * Only bit 0 is tested, by isFlagSet.
	 */
	protected int flags = 0;

	/**
	 * Also written through setSyncState.
	 */
	protected int cached;

	protected long statisticsType;

	/**
	 * An extras store kept apart from the body's ext. It is the one parcelled and used by
	 * putExtFlag and getExtFlag, and ensureExt replaces it with an empty object whenever it is
	 * null.
	 */
	protected JSONObject ext;

	protected String extraText;

	protected int extraA, extraB;

	public boolean roleOn;

	public UserEntity fromUser;

	/**
	 * Only the local constructor creates this. It becomes the body's ext, so extras put on a local
	 * message are read back through messageBody.
	 */
	protected JSONObject jsonBody;

	protected UserEntity toUser;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Goes through copy so the clone gets its own message body instead of sharing this one.
		return copy();
	}

	@Override
	public int compareTo(Object another) {
		// Casts without a check, so comparing with anything that is not a MessageEntity throws
		// ClassCastException.
		return compareByMsgId((MessageEntity) another);
	}

	public MessageEntity() {
		// Guarantees a non-null ext from the start.
		ensureExt();
	}

	public MessageEntity(Parcel source) {
		// Reads fields in exactly the order writeToParcel writes them. A change on one side must
		// be mirrored on the other, or every later field is misread.
		dbId = (Long) source.readValue(Long.class.getClassLoader());
		msgId = source.readLong();
		fromId = source.readLong();
		toId = source.readLong();
		sessionKey = source.readString();
		msgType = (Integer) source.readValue(Integer.class.getClassLoader());
		String jsonString = source.readString();
		// The body travels as its string form and is rebuilt by the parser of its message type, so
		// msgType has to be read first.
		MessageType type = MessageType.fromCode(msgType);
		messageBody = type.parseBody(jsonString);

		local = source.readByte() != 0;
		status = source.readInt();
		created = source.readLong();
		delivered = source.readInt();
		acked = source.readInt();
		displayed = source.readInt();
		participant = source.readString();
		listened = source.readInt();
		groupName = source.readString();
		bulkId = source.readLong();
		localMsgId = source.readLong();
        resendState = SendMode.fromValue(source.readInt());
		serverTime = source.readLong();
		cached = source.readInt();
		statisticsType = source.readLong();
		deleteFlag = source.readInt();
		textContent = source.readString();
		ext = parseJson(source.readString());
		extraA = source.readInt();
		extraB = source.readInt();
		roleOn = source.readByte() != 0;
		extraText = source.readString();
		// Both users are read with RoleEntity's class loader, which has to be able to load
		// whatever class was written for them.
		fromUser = source
				.readParcelable(RoleEntity.class.getClassLoader());
		toUser = source.readParcelable(RoleEntity.class.getClassLoader());
		flags = source.readInt();
	}

	public MessageEntity(Long dbId, long msgId, long fromId, long toId,
			String sessionKey, JsonMessageBody messageBody, Integer msgType,
			int status, long created, int delivered,
			int acked, String participant, int listened,
			String groupName, int displayed, long bulkId,
			long localMsgId, long serverTime,
			String textContent, int resendState, int cached,
			long statisticsType, int deleteFlag, JSONObject ext,
			int extraA, int extraB, boolean roleOn, String extraText,
			UserEntity fromUser, int flags) {
		// Copies each argument as given, except that resendState is turned from an int into a
		// SendMode and a null ext becomes an empty object. local stays false and jsonBody stays
		// null, so putExtra writes go to the body's ext.
		this.dbId = dbId;
		this.msgId = msgId;
		this.fromId = fromId;
		this.toId = toId;
		this.sessionKey = sessionKey;
		this.messageBody = messageBody;
		this.msgType = msgType;
		this.status = status;
		this.created = created;
		this.delivered = delivered;
		this.acked = acked;
		this.displayed = displayed;
		this.participant = participant;
		this.listened = listened;
		this.groupName = groupName;
		this.bulkId = bulkId;
		this.localMsgId = localMsgId;
		this.serverTime = serverTime;
		this.textContent = textContent;
        this.resendState = SendMode.fromValue(resendState);
		this.cached = cached;
		this.statisticsType = statisticsType;
		this.deleteFlag = deleteFlag;
		this.ext = ext;
		this.extraA = extraA;
		this.extraB = extraB;
		this.roleOn = roleOn;
		this.extraText = extraText;
		this.fromUser = fromUser;
		this.flags = flags;
		ensureExt();
	}

	public MessageEntity(boolean local) {
		this.local = local;
		// A local message starts with an empty body whose ext is this same jsonBody. Values that
		// putExtra writes into jsonBody are therefore visible to the getExtra reads on the body.
		if (local) {
			jsonBody = new JSONObject();
			messageBody = new FileMessageBody() { };
			messageBody.setExt(jsonBody);
		}
		ensureExt();
	}

	public Long getDbId() {
		return dbId;
	}

	public void setDbId(Long id) {
		this.dbId = id;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public long getFromId() {
		return fromId;
	}

	public void setFromId(long fromId) {
		this.fromId = fromId;
	}

	public long getToId() {
		return toId;
	}

	public void setToId(long toId) {
		this.toId = toId;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	/**
	 * 消息展示内容
	 * 
	 * @return 消息体
	 */
	public JsonMessageBody getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(JsonMessageBody messageBody) {
		// Throws IllegalArgumentException before anything changes when the body does not fit the
		// current msgType.
		MessageType type = MessageType.fromCode(msgType);
		if (!type.isCompatible(messageBody)) {
			throw new IllegalArgumentException(messageBody.getClass()
					+ " is incompatible with type " + type);
		}
		// For a non-local message, the old body's ext moves onto the new body so extras survive a
		// body swap. Local messages get their ext from jsonBody below instead.
		if (!local && this.messageBody != null) {
			messageBody.setExt(this.messageBody.getExt());
		}
		this.messageBody = messageBody;
		// A non-empty jsonBody always wins over the ext the new body brought. An empty one takes
		// over the new body's ext, so extras put later still reach the body.
		if (jsonBody != null) {
			if (jsonBody.length() == 0) {
				jsonBody = this.messageBody.getExt();
			}
			this.messageBody.setExt(jsonBody);
		}
	}

	public MessageType getMessageType() {
		return MessageType.fromCode(msgType);
	}

	public Integer getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public int getDelivered() {
		return delivered;
	}

	public void setDelivered(int delivered) {
		this.delivered = delivered;
	}

	public int getAcked() {
		return acked;
	}

	public void setAcked(int acked) {
		this.acked = acked;
	}

	public int getDisplayed() {
		return displayed;
	}

	public void setDisplayed(int displayed) {
		this.displayed = displayed;
	}

	public String getParticipant() {
		return participant;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}

	public int getListened() {
		return listened;
	}

	public void setListened(int listened) {
		this.listened = listened;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getCached() {
		return cached;
	}

	public void setCached(int cached) {
		this.cached = cached;
	}

	public long getStatisticsType() {
		return statisticsType;
	}

	public void setStatisticsType(long statisticsType) {
		this.statisticsType = statisticsType;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public long getBulkId() {
		return bulkId;
	}

	public void setBulkId(long bulkId) {
		this.bulkId = bulkId;
	}

	public long getLocalMsgId() {
		return localMsgId;
	}

	public void setLocalMsgId(long localMsgId) {
		this.localMsgId = localMsgId;
	}

	public SendMode getResendState() {
		return resendState;
	}

	public void setResendState(SendMode resendState) {
		this.resendState = resendState;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public JSONObject getExt() {
		return ext;
	}

	public void setExt(JSONObject ext) {
		this.ext = ext;
	}

	public int getExtraA() {
		return extraA;
	}

	public void setExtraA(int extraA) {
		this.extraA = extraA;
	}

	public int getExtraB() {
		return extraB;
	}

	public void setExtraB(int extraB) {
		this.extraB = extraB;
	}

	public boolean isRoleOn() {
		return roleOn;
	}

	public void setRoleOn(boolean roleOn) {
		this.roleOn = roleOn;
	}

	public String getExtraText() {
		return extraText;
	}

	public void setExtraText(String anonymousUserName) {
		this.extraText = anonymousUserName;
	}

	public UserEntity getFromUser() {
		return fromUser;
	}

	public void setFromUser(UserEntity fromUser) {
		this.fromUser = fromUser;
	}

	public UserEntity getToUser() {
		return toUser;
	}

	public void setToUser(UserEntity toUser) {
		this.toUser = toUser;
	}

	public int getSessionType() {
		// A null or empty key counts as a single session; otherwise the type is decoded from the
		// key. A key that is already set therefore decides the type that buildSessionKey uses.
		return TextUtils.isEmpty(sessionKey) ? SessionType.SESSION_TYPE_SINGLE
				.getCode() : EntityChangeEngine.getSessionType(sessionKey);
	}

	public String buildSessionKey(boolean fromMe) {
		// The peer and type are computed before sessionKey is overwritten, so an existing key
		// still supplies the type. Example: fromMe true with toId 42 builds the key from 42, while
		// false builds it from fromId.
		sessionKey = EntityChangeEngine.getSessionKey(getPeerId(fromMe),
				getSessionType());
		return sessionKey;
	}

	public long getPeerId(boolean fromMe) {
		return fromMe ? toId : fromId;
	}

	/**
	 * 获取未辨识访客的标识
	 */
	public int getAnonymousSessionId() {
		// Looks the session up by this message's key. It returns the session's subtype only when a
		// session is found and it is anonymous, and -1 otherwise.
		ChatSession chatSession = SessionManager.getInstance().getSession(
				sessionKey);
		if (chatSession != null
				&& chatSession.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS) {
			return chatSession.getSubType();
		}
		return -1;
	}

	/** Read state for the user: his own messages count as read, others once displayed. */
	public int getReadStatus(long userId) {
		return isFromId(userId) ? 1 : displayed;
	}

	public int getReadStatus() {
		return displayed;
	}

	public void setReadStatus(int readStatus) {
		this.displayed = readStatus;
	}

	/** A message read from the server's lists is kept as cached. */
	public void setSyncState(int syncState) {
		this.cached = syncState;
	}

	public boolean isFromId(long userId) {
		return userId == fromId;
	}

	/**
	 * @return if message is sent by current logged in user
	 * @deprecated
	 */
	@Deprecated
	public boolean isSentByMe() {
		// Compares with the logged-in user id held by LoginManager2; isFromId does the same for an
		// id the caller passes in.
		return LoginManager2.getInstance().getUserId() == fromId;
	}

	public static MessageEntity createMessage(long fromId, long toId,
			MessageType type) {
		// Delegates with no extra text and no users.
		return createMessageWithSession(fromId, toId, type, null, null, null);
	}

	public static MessageEntity createMessageWithSession(long fromId,
			long toId, MessageType type, String extraText, UserEntity fromUser,
			UserEntity toUser) {
		// One generated id serves as both msgId and localMsgId.
		long localMsgId = IdGenerator.getInstance().nextId();
		MessageEntity message = new MessageEntity(true);
		message.setFromUser(fromUser);
		message.setToUser(toUser);
		message.setFromId(fromId);
		message.setMsgId(localMsgId);
		message.setToId(toId);
		message.setCreated(System.currentTimeMillis());
		message.setStatus(0);
		// Passing true makes toId the peer. sessionKey is still null at this point, so the type is
		// the single-session code.
		message.buildSessionKey(true);
		message.setMsgType(type.getCode());
		message.setDelivered(0);
		message.setAcked(0);
		message.setParticipant("");
		message.setListened(0);
		message.setGroupName("");
		message.setLocalMsgId(localMsgId);
		message.setResendState(SendMode.FIRST_SEND);
		// One above the largest server time DbInterface reports: with a stored maximum of 1000 the
		// new message gets 1001.
		message.setServerTime(DbInterface.getInstance().getMaxServerTime() + 1);
        message.setCached(0);
        if (extraText != null) {
        	message.setExtraText(extraText);
        }
		return message;
	}

	public static MessageEntity createMessageNow(long fromId, long toId,
			MessageType type) {
		return createMessageAt(fromId, toId, type,
				System.currentTimeMillis());
	}

	public static MessageEntity createMessageAt(long fromId, long toId,
			MessageType type, long created) {
		return createMessageWithTime(fromId, toId, type, null, null, null);
	}

	public static MessageEntity createMessageWithTime(long fromId,
			long toId, MessageType type, String extraText, UserEntity fromUser,
			UserEntity toUser) {
		// Sets created to now and serverTime to one above the stored maximum, then hands off to
		// the full factory.
		return createMessageFull(fromId, toId, type, extraText, fromUser,
				toUser, System.currentTimeMillis(), DbInterface
						.getInstance().getMaxServerTime() + 1);
	}

	public static MessageEntity createMessageFull(long fromId,
			long toId, MessageType type, String extraText, UserEntity fromUser,
			UserEntity toUser, long created, long serverTime) {
		// Uses the same id scheme as createMessageWithSession, but created and serverTime come
		// from the caller.
		long localMsgId = IdGenerator.getInstance().nextId();
		MessageEntity message = new MessageEntity(true);
		message.setFromUser(fromUser);
		message.setToUser(toUser);
		message.setFromId(fromId);
		message.setMsgId(localMsgId);
		message.setToId(toId);
		message.setCreated(created);
		message.setStatus(0);
		// Unlike createMessageWithSession, this passes false, so fromId is the peer in the session
		// key.
		message.buildSessionKey(false);
		message.setMsgType(type.getCode());
		message.setDelivered(0);
		message.setAcked(0);
		message.setParticipant("");
		message.setListened(0);
		message.setGroupName("");
		message.setLocalMsgId(localMsgId);
		message.setResendState(SendMode.FIRST_SEND);
		message.setServerTime(serverTime);
		message.setCached(0);
        if (extraText != null) {
        	message.setExtraText(extraText);
        }
		return message;
	}

	/**
	 * Put a long value to the extra fields storage of this message
	 * 
	 * @param key
	 *            the key of the field
	 * @param value
	 *            the value of the field
	 */
	public void putExtraLong(String key, long value) {
		// Writes go to jsonBody on a local message and to the body's ext otherwise. On a
		// JSONException the stack trace is printed and the value is dropped.
		try {
			if (local) {
				jsonBody.put(key, value);
			} else {
				messageBody.getExt().put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Put a boolean value to the extra fields storage of this message
	 * 
	 * @param key
	 *            the key of the field
	 * @param value
	 *            the value of the field
	 */
	public void putExtraBoolean(String key, boolean value) {
		// Same routing and error handling as putExtraLong.
		try {
			if (local) {
				jsonBody.put(key, value);
			} else {
				messageBody.getExt().put(key, value);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putExtraString(String key, String value) {
		try {
			if (local) {
				jsonBody.put(key, value);
			} else {
				messageBody.getExt().put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putExtraInt(String key, int value) {
		try {
			if (local) {
				jsonBody.put(key, value);
			} else {
				messageBody.getExt().put(key, value);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads always use messageBody's ext. For a local message that is jsonBody, because the
	 * constructor and setMessageBody share it.
	 */
	public long getExtraLong(String key, int defaultValue) {
		// The int default is widened to long, and it is returned when the key is missing or cannot
		// be read as a number.
		return messageBody.getExt().optLong(key, defaultValue);
	}

	public boolean getExtraBoolean(String key, boolean defaultValue) {
		return messageBody.getExt().optBoolean(key, defaultValue);
	}

	public String getExtraStringStrict(String key) throws JSONException {
		// Unlike getExtraString, this throws JSONException when the key is absent.
		return messageBody.getExt().getString(key);
	}

	public String getExtraString(String key, String defaultValue) {
		return messageBody.getExt().optString(key, defaultValue);
	}

	public int getExtraInt(String key, int defaultValue) {
		return messageBody.getExt().optInt(key, defaultValue);
	}

	/**
	 * Null input gives an empty object, but text that fails to parse gives null after the stack
	 * trace is printed. Example: null yields {}, while "abc" yields null.
	 */
	public static JSONObject parseJson(String jsonString) {
		JSONObject ret;
		if (jsonString == null) {
			ret = new JSONObject();
		} else {
			ret = null;
			try {
				ret = new JSONObject(jsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	private void ensureExt() {
		if (ext == null) {
			ext = parseJson(null);
		}
	}

	public void putExtFlag(String key, boolean value) {
		// Writes to the ext field, apart from the putExtra values, so these flags are parcelled
		// along with the entity.
		ensureExt();
		try {
			ext.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean getExtFlag(String key, boolean defaultValue) {
		ensureExt();
		// Returns defaultValue when the flag is absent or cannot be read as a boolean.
		return ext.optBoolean(key, defaultValue);
	}

	/**
	 * 判断flag是否设置
	 * 
	 * @param flags
	 *            消息中的flag
	 * @return 布尔
	 */
	public static boolean isFlagSet(int flags) {
		// Only bit 0 is tested: flags 5 (binary 101) gives true, while 4 (binary 100) gives false.
		return (flags & 0x1) > 0;
	}

	public int compareByMsgId(MessageEntity msg) {
		// A null argument makes this message count as the smaller one.
		if (msg == null) {
			return -1;
		}
		long val = (this.msgId - msg.msgId);
		// Only the sign of the difference is kept: msgId 10 compared with 7 gives 3, then 1.
		return (int) Math.signum(val);
	}

	@Override
	public String toString() {
		// Leaves out ext, the extra fields and the user objects.
		return "MessageEntity{" + "id=" + dbId + ", msgId=" + msgId
				+ ", fromId=" + fromId + ", toId=" + toId + ", sessionKey="
				+ sessionKey + ", status=" + status + ", msgType="
				+ msgType + ", created=" + created + ", messageBody="
				+ messageBody + ", isDelivered=" + delivered + ", isAcked="
				+ acked + ", isDisplayed=" + displayed + ", participant="
				+ participant + ", isListened=" + listened
				+ ", groupName=" + groupName + ", bulkId=" + bulkId
				+ ", localMsgId=" + localMsgId + ", isResend=" + resendState
				+ ", serverTime=" + serverTime + ", textContent="
				+ textContent + ", isCached=" + cached
				+ ", statisticsType=" + statisticsType + ", deleteFlag="
				+ deleteFlag + ", roleOn=" + roleOn + '}';
	}

	@Override
	public boolean equals(Object o) {
		// Compares ids, timestamps, states, the session key, the body and the text. It ignores
		// local, cached, ext, the extra fields and the users.
		if (this == o) {
			return true;
		}
		if (!(o instanceof MessageEntity)) {
			return false;
		}

		MessageEntity that = (MessageEntity) o;

		if (created != that.created) {
			return false;
		}
		if (fromId != that.fromId) {
			return false;
		}
		if (msgId != that.msgId) {
			return false;
		}
		if (!msgType.equals(that.msgType)) {
			return false;
		}
		if (status != that.status) {
			return false;
		}
		if (delivered != that.delivered) {
			return false;
		}
		if (acked != that.acked) {
			return false;
		}
		if (listened != that.listened) {
			return false;
		}
		if (toId != that.toId) {
			return false;
		}
		if (dbId != null ? !dbId.equals(that.dbId) : that.dbId != null) {
			return false;
		}
		if (!sessionKey.equals(that.sessionKey)) {
			return false;
		}
		if (!messageBody.equals(that.messageBody)) {
			return false;
		}
		if (!groupName.equals(that.groupName)) {
			return false;
		}
		if (!participant.equals(that.participant)) {
			return false;
		}
		if (displayed != that.displayed) {
			return false;
		}
		if (bulkId != that.bulkId) {
			return false;
		}
		if (localMsgId != that.localMsgId) {
			return false;
		}
		if (resendState != that.resendState) {
			return false;
		}
		if (serverTime != that.serverTime) {
			return false;
		}
		if (textContent != null ? !textContent.equals(that.textContent)
				: that.textContent != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Folds each long by xoring its high and low halves and combines the parts with the
		// multiplier 31. Every field hashed here is also compared in equals, so equal messages
		// hash alike.
		int result = 31 + (messageBody == null ? 0 : messageBody.hashCode());
		result = (31 * result) + (int) (created ^ (created >>> 32));
		result = (31 * result) + (int) (fromId ^ (fromId >>> 32));
		result = (31 * result) + ((dbId == null) ? 0 : dbId.hashCode());
		result = (31 * result) + (int) (msgId ^ (msgId >>> 32));
		result = (31 * result) + msgType;
		result = (31 * result) + ((sessionKey != null) ? sessionKey.hashCode()
				: 0);
		result = (31 * result) + status;
		result = (31 * result) + (int) (toId ^ (toId >>> 32));
		result = (31 * result) + (int) (bulkId ^ (bulkId >>> 32));
		result = (31 * result) + (int) (localMsgId ^ (localMsgId >>> 32));
		return result;
	}

	/**
	 * Creates a new object of the same type as this object, and initializes it
	 * to have the same values as this object.
	 * 
	 * @return a clone of this instance.
	 */
	public MessageEntity copy() {
		// Only messageBody is replaced here with a copy of its own. If cloning is refused, the
		// stack trace is printed and null is returned.
		MessageEntity clone = null;
		try {
			clone = (MessageEntity) super.clone();
			clone.messageBody = this.messageBody.copy();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here is the contract with the Parcel constructor.
		dest.writeValue(dbId);
		dest.writeLong(msgId);
		dest.writeLong(fromId);
		dest.writeLong(toId);
		dest.writeString(sessionKey);
		dest.writeValue(msgType);
		dest.writeString(messageBody.toString());
		dest.writeByte((byte) (local ? 1 : 0));
		dest.writeInt(status);
		dest.writeLong(created);
		dest.writeInt(delivered);
		dest.writeInt(acked);
		dest.writeInt(displayed);
		dest.writeString(participant);
		dest.writeInt(listened);
		dest.writeString(groupName);
		dest.writeLong(bulkId);
		dest.writeLong(localMsgId);
		dest.writeInt(resendState.getValue());
		dest.writeLong(serverTime);
		dest.writeInt(cached);
		dest.writeLong(statisticsType);
		dest.writeInt(deleteFlag);
		dest.writeString(textContent);
		// Makes sure ext exists so its string form can be written; the reader turns it back into
		// an object with parseJson.
		ensureExt();
		dest.writeString(ext.toString());
		dest.writeInt(extraA);
		dest.writeInt(extraB);
		dest.writeByte((byte) (roleOn ? 1 : 0));
		dest.writeString(extraText);
		dest.writeParcelable(fromUser, flags);
		dest.writeParcelable(toUser, flags);
		dest.writeInt(this.flags);
	}

	/**
	 * Android looks up this static field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<MessageEntity> CREATOR = new MessageEntityCreator();

}
