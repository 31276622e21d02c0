/*
 * Holds one chat message as a header of ids, session key, timestamps and status flags, plus a
 * JSON-backed body, and moves it between processes through a Parcel. Local messages, built by the
 * boolean constructor or the newOutgoing and newIncoming factories, keep an extras JSON object
 * that is handed to the body through setJson; the put methods write to extras, while the get
 * methods always read the body's JSON. setMessageBody and copy reapply that extras object whenever
 * the body is replaced or cloned. The session key and session type are derived from the ids
 * through EntityChangeEngine, and ordering uses msgId alone.
 */
package com.prirara.msg.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.msg.protobuf.helper.EntityChangeEngine;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.BaseEntity;
import unnamed.IdGenerator;
import unnamed.DefaultMessageBody;
import unnamed.JsonMessageBody;
import unnamed.MessageType;
import unnamed.SendMode;
import unnamed.ChatSession;
import unnamed.SessionManager;
import unnamed.DbInterface;
import unnamed.SessionType;

/**
 * Message consists of header and body.
 */
public class MessageEntity extends BaseEntity implements Parcelable, Cloneable, Comparable
{

    /**
     * Rebuilds a message from a Parcel. isLocal, extras and extraValue are never written, so an
     * unparcelled message has isLocal false and null extras, and its put calls go straight to the
     * body's JSON.
     */
    public static final Parcelable.Creator<MessageEntity> CREATOR = new Parcelable.Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes.
            MessageEntity m = new MessageEntity();
            // id is written with writeValue, so a null id survives the round trip and comes back
            // boxed.
            m.id = (Long) in.readValue(Long.class.getClassLoader());
            m.msgId = in.readLong();
            m.fromId = in.readLong();
            m.toId = in.readLong();
            m.sessionKey = in.readString();
            m.status = in.readInt();
            m.msgType = in.readInt();
            m.created = in.readLong();
            // msgType must be read before the body, because the body string is parsed by the
            // MessageType looked up from that code.
            m.messageBody = MessageType.fromCode(m.msgType).parseBody(in.readString());
            m.delivered = in.readInt();
            m.acked = in.readInt();
            m.displayed = in.readInt();
            m.participant = in.readString();
            m.listened = in.readInt();
            m.groupName = in.readString();
            m.bulkId = in.readLong();
            m.localMsgId = in.readLong();
            // sendStage travels as its int value and is mapped back through SendMode.fromValue.
            m.sendStage = SendMode.fromValue(in.readInt());
            m.serverTime = in.readLong();
            m.textContent = in.readString();
            m.cached = in.readInt();
            return m;
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };


    /**
     * Boxed so it can be null; equals treats two null ids as equal, and hashCode uses 0 for a null
     * id.
     */
    public Long id;

    /**
     * messageId;
     */
    public long msgId;

    /**
     * sender's userId
     */
    public long fromId;

    /**
     * receiver's id
     */
    public long toId;

    /**
     * session key
     */
    public String sessionKey;

    /**
     * message body
     */
    public JsonMessageBody messageBody;

    /**
     * message type
     */
    public Integer msgType;

    /**
     * message status code
     */
    public int status;

    /**
     * creation time
     */
    public long created;

    /**
     * display status
     */
    public int displayed;

    /**
     * listened status
     */
    private int listened;

    /**
     * These four are private, so they are reached only through getters, setters, the full
     * constructor and the Parcel.
     */
    private int acked;
    private int delivered;
    private String groupName;
    private String participant;

    /**
     * extra properties of an outgoing message
     */
    public JSONObject extras;

    public long bulkId;

    /**
     * Both factories set this to the same generated value as msgId.
     */
    public long localMsgId;

    /**
     * message send from local
     */
    public boolean isLocal;

    /**
     * message send status
     */
    public SendMode sendStage;

    /**
     * server time
     */
    public long serverTime;

    /**
     * text content
     */
    public String textContent;

    /**
     * message cache status
     */
    public int cached;

    /**
     * Set only through the full constructor and setExtraValue; it is never parcelled, compared,
     * hashed or printed.
     */
    protected long extraValue;

    /**
     * Delegates to copy, which catches CloneNotSupportedException itself, so callers get null from
     * a failed clone instead of the exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * The cast throws ClassCastException for any other type, and the order depends on msgId alone.
     */
    @Override
    public int compareTo(Object another) {
        return compareMsgId((MessageEntity) another);
    }


    /**
     * Leaves every field at its default, with isLocal false and extras null; CREATOR uses it and
     * then fills the fields.
     */
    public MessageEntity() {

    }

    /**
     * Only a local message gets an extras object, and that same object is handed to a fresh
     * DefaultMessageBody, so extras and the body's JSON start out as one object.
     */
    public MessageEntity(boolean isLocal) {
        this.isLocal = isLocal;
        if (isLocal) {
            // for outgoing message
            this.extras = new JSONObject();

            this.messageBody = new DefaultMessageBody();
            this.messageBody.setJson(this.extras);
        }
    }
    /**
     * Fills every persisted field but leaves isLocal false and extras null, so put calls on a
     * message built this way go to the body's JSON. fromId and toId arrive as int and are widened
     * to long, and isResend is mapped to sendStage through SendMode.fromValue.
     */
    public MessageEntity(Long id, long msgId, int fromId, int toId, String sessionKey, JsonMessageBody messageBody,
                         Integer msgType, int status, long created,
                         int isDelivered, int isAcked,
                         String participant,
                         int isListened,
                         String groupName,
                         int isDisplayed,
                         long bulkId,
                         long localMsgId,
                         long serverTime,
                         String textContent,
                         int isResend,
                         int cached,
                         long extraValue) {

        this.id = id;
        this.msgId = msgId;
        this.fromId = fromId;
        this.toId = toId;
        this.sessionKey = sessionKey;

        this.messageBody = messageBody;
        this.msgType = msgType;

        this.status = status;
        this.created = created;

        this.delivered = isDelivered;
        this.acked = isAcked;
        this.displayed = isDisplayed;

        this.participant = participant;
        this.listened = isListened;
        this.groupName = groupName;

        this.bulkId = bulkId;
        this.localMsgId = localMsgId;

        this.serverTime = serverTime;
        this.textContent = textContent;

        this.sendStage = SendMode.fromValue(isResend);

        this.cached = cached;

        this.extraValue = extraValue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public JsonMessageBody getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(JsonMessageBody messageBody) {
        // The check uses the type of the current msgType, so setMsgType must run before a body of
        // a different type is set, or this throws.
        MessageType type = MessageType.fromValue(this.msgType);
        if (!type.isCompatible(messageBody)) {
            throw new IllegalArgumentException(messageBody.getClass() + " is incompatible with type " + type);
        }

        // Local messages skip this step, because the extras block below sets the body's JSON
        // instead.
        if (!this.isLocal && this.messageBody != null) {
            // carry the current body's properties over to the new body
            messageBody.setJson(this.messageBody.getJson());
        }

        this.messageBody = messageBody;
        // A non-empty extras object wins over any JSON the body brought along, so values put on an
        // outgoing message survive a body swap; an empty one takes over the body's JSON, so later
        // puts reach the body.
        if (this.extras != null) {
            // outgoing message
            if (this.extras.length() == 0 && this.messageBody.getJson() != null) {
                this.extras = this.messageBody.getJson();
            }
            this.messageBody.setJson(this.extras);
        }
    }

    public MessageType getMsgTypeEnum() {
        return MessageType.fromValue(this.msgType);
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

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }

    public long getExtraValue() {
        return this.extraValue;
    }

    /**
     * Get anonymous session value, only work for {@link SessionType#SESSION_TYPE_ANONYMOUS}
     *
     * @return -1, session not found
     */
    public int getAnonymousSessionValue() {
        // Looks the session up by the current sessionKey, so a key must already be built or set. A
        // missing session and any non-anonymous session both yield -1; otherwise the session's sub
        // type is returned.
        ChatSession matchUser = SessionManager.getInstance().findSession(this.sessionKey);
        return (matchUser == null || matchUser.getSessionType() != SessionType.SESSION_TYPE_ANONYMOUS) ? -1 : matchUser.getSubType();
    }

    public int getSessionType() {
        // A null or empty key falls back to the single-chat type. Otherwise the type is derived
        // from the key itself, so a message without a key always gets a single-chat key from
        // buildSessionKey.
        return !TextUtils.isEmpty(this.sessionKey)
                ? EntityChangeEngine.getSessionType(this.sessionKey)
                : SessionType.SESSION_TYPE_SINGLE.getValue();
    }

    /**
     * Build a session key from fromId and toId.
     *
     * @param isOutgoing see {@link #getTargetId(boolean)}
     * @return session key
     */
    public String buildSessionKey(boolean isOutgoing) {
        // Overwrites sessionKey as well as returning it. An existing key supplies only the session
        // type, while the id part comes from the current fromId or toId.
        long targetId = getTargetId(isOutgoing);

        sessionKey = EntityChangeEngine.getSessionKey(targetId, getSessionType());
        return sessionKey;
    }

    /**
     * Get target id from message.
     *
     * @param isOutgoing {@code true} outgoing message, target id is toId; otherwise fromId.
     */
    public long getTargetId(boolean isOutgoing) {
        // build target id
        return isOutgoing ? toId : fromId;
    }

    public boolean isFromUser(long userId) {
        return userId == fromId;
    }

    public Direction getDirection() {
        // Direction depends on the logged-in account at call time, not on isLocal: only a message
        // whose fromId equals the current user id is SEND, and every other message is RECEIVE.
        if (AccountManager.getInstance().getUserId() == fromId) {
            return Direction.SEND;
        }

        return Direction.RECEIVE;
    }

    /**
     * Builds a local message whose msgId and localMsgId share one freshly generated id. fromId and
     * toId must be set before buildSessionKey(true), because that call keys the session on toId.
     */
    public static MessageEntity newOutgoing(long fromId, long toId, MessageType msgType) {

        final long msgId = IdGenerator.getInstance().nextId();
        final MessageEntity message = new MessageEntity(true);

        message.setFromId(fromId);
        message.setMsgId(msgId);
        message.setToId(toId);
        message.setCreated(System.currentTimeMillis());
        message.setStatus(0);
        message.buildSessionKey(true);
        message.setMsgType(msgType.getValue());
        message.setDelivered(0);
        message.setAcked(0);
        message.setParticipant("");
        message.setListened(0);
        message.setGroupName("");
        message.setLocalMsgId(msgId);
        message.setSendStage(SendMode.FIRST_SEND);

        // One past the largest stored server time, so the new message is later than every stored
        // one; with a stored maximum of 5000, for example, it gets 5001.
        message.setServerTime(DbInterface.getInstance().getMaxServerTime() + 1);
        message.setCached(0);

        return message;
    }

    /**
     * Follows the same steps as newOutgoing except buildSessionKey(false), which keys the session
     * on fromId. It is also built with the local constructor, so its put calls write to extras as
     * well.
     */
    public static MessageEntity newIncoming(long fromId, long toId, MessageType msgType) {
        final long msgId = IdGenerator.getInstance().nextId();
        final MessageEntity message = new MessageEntity(true);

        message.setFromId(fromId);
        message.setMsgId(msgId);
        message.setToId(toId);
        message.setCreated(System.currentTimeMillis());
        message.setStatus(0);
        message.buildSessionKey(false);
        message.setMsgType(msgType.getValue());
        message.setDelivered(0);
        message.setAcked(0);
        message.setParticipant("");
        message.setListened(0);
        message.setGroupName("");
        message.setLocalMsgId(msgId);
        message.setSendStage(SendMode.FIRST_SEND);

        message.setServerTime(DbInterface.getInstance().getMaxServerTime() + 1);
        message.setCached(0);

        return message;
    }

    /**
     * Local messages write into extras, which the constructor and setMessageBody hand to the body;
     * other messages write straight into the body's JSON, which must then be non-null. A
     * JSONException, such as the one thrown for a null key, is only printed, so a failed put is
     * silent.
     */
    public void putLong(String key, long value) {
        try {
            if (this.isLocal) {
                extras.put(key, value);
            } else {
                messageBody.getJson().put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Follows the same routing and error handling as putLong.
     */
    public void putBoolean(String key, boolean value) {
        try {
            if (this.isLocal) {
                extras.put(key, value);
            } else {
                messageBody.getJson().put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Follows the same routing as putLong; under org.json put rules, a null value removes the key
     * instead of storing it.
     */
    public void putString(String key, String value) {
        try {
            if (this.isLocal) {
                extras.put(key, value);
            } else {
                messageBody.getJson().put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Follows the same routing and error handling as putLong.
     */
    public void putInt(String key, int value) {
        try {
            if (this.isLocal) {
                extras.put(key, value);
            } else {
                messageBody.getJson().put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Every getter reads the body's JSON, even on local messages. The int default is widened to
     * long and returned when the key is missing or its value can't be converted.
     */
    public long getLong(String key, int defaultValue) {
        return messageBody.getJson().optLong(key, defaultValue);
    }
    public boolean getBoolean(String key, boolean defaultValue) {
        return messageBody.getJson().optBoolean(key, defaultValue);
    }
    /**
     * Unlike the opt-based getters, this one throws JSONException when the key is absent.
     */
    public String getString2(String key) throws JSONException {
        return messageBody.getJson().getString(key);
    }
    public String getStringOr(String key, String defaultValue) {
        return messageBody.getJson().optString(key, defaultValue);
    }
    public int getInt(String key, int defaultValue) {
        return messageBody.getJson().optInt(key, defaultValue);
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

    public SendMode getSendStage() {
        return sendStage;
    }

    public void setSendStage(SendMode sendStage) {
        this.sendStage = sendStage;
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

    /**
     * Compare message ids: 1 if this id is greater, 0 if equal, -1 if smaller or another is null.
     *
     * @return the vs. result
     */
    public int compareMsgId(MessageEntity another) {
        // Returns the sign of the id difference: 12 against 7 gives 1, 7 against 12 gives -1, and
        // equal ids give 0. A null other message counts as larger.
        return another == null ? -1 : (int) Math.signum(this.msgId - another.msgId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order and types must stay in step with CREATOR. messageBody, msgType and sendStage
        // must be non-null here. The body is written as its toString form, which CREATOR parses
        // back through the message type.
        dest.writeValue(this.id);
        dest.writeLong(this.msgId);

        dest.writeLong(this.fromId);
        dest.writeLong(this.toId);
        dest.writeString(this.sessionKey);

        dest.writeInt(this.status);
        dest.writeInt(this.msgType);
        dest.writeLong(this.created);

        dest.writeString(this.messageBody.toString());
        dest.writeInt(this.delivered);
        dest.writeInt(this.acked);
        dest.writeInt(this.displayed);
        dest.writeString(this.participant);
        dest.writeInt(this.listened);
        dest.writeString(this.groupName);
        dest.writeLong(this.bulkId);
        dest.writeLong(this.localMsgId);

        dest.writeInt(this.sendStage.getValue());
        dest.writeLong(this.serverTime);
        dest.writeString(this.textContent);
        dest.writeInt(this.cached);
    }

    @Override
    public String toString() {
        // Several fields are labelled with the is-prefixed names of the full constructor's
        // parameters; for example, sendStage appears as isResend.
        final StringBuilder sb = new StringBuilder("MessageEntity{");
        sb.append("id=").append(id);
        sb.append(", msgId=").append(msgId);
        sb.append(", fromId=").append(fromId);
        sb.append(", toId=").append(toId);
        sb.append(", sessionKey=").append(sessionKey);
        sb.append(", status=").append(status);
        sb.append(", msgType=").append(msgType);
        sb.append(", created=").append(created);
        sb.append(", messageBody=").append(messageBody);
        sb.append(", isDelivered=").append(delivered);
        sb.append(", isAcked=").append(acked);
        sb.append(", isDisplayed=").append(displayed);
        sb.append(", participant=").append(participant);
        sb.append(", isListened=").append(listened);
        sb.append(", groupName=").append(groupName);
        sb.append(", bulkId=").append(bulkId);
        sb.append(", localMsgId=").append(localMsgId);
        sb.append(", isResend=").append(sendStage);
        sb.append(", serverTime=").append(serverTime);
        sb.append(", textContent=").append(textContent);
        sb.append(", isCached=").append(cached);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Compares the persisted fields except cached; isLocal, extras and extraValue are ignored.
        // sessionKey, messageBody, groupName, participant and textContent are dereferenced on this
        // side, so they must be non-null when equals is called.
        if (this == o) return true;
        if (!(o instanceof MessageEntity)) return false;

        MessageEntity that = (MessageEntity) o;

        if (created != that.created) return false;
        if (fromId != that.fromId) return false;
        if (msgId != that.msgId) return false;
        if (msgType != that.msgType) return false;
        if (status != that.status) return false;
        if (delivered != that.delivered) return false;
        if (acked != that.acked) return false;
        if (listened != that.listened) return false;
        if (toId != that.toId) return false;
        if (id == null ? that.id != null : !id.equals(that.id)) return false;
        if (!sessionKey.equals(that.sessionKey)) return false;
        if (!messageBody.equals(that.messageBody)) return false;
        if (!groupName.equals(that.groupName)) return false;
        if (!participant.equals(that.participant)) return false;
        if (displayed != that.displayed) return false;
        if (bulkId != that.bulkId) return false;
        if (localMsgId != that.localMsgId) return false;
        if (sendStage != that.sendStage) return false;
        if (serverTime != that.serverTime) return false;
        if (!textContent.equals(that.textContent)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, folding each long into an int by XORing
        // its high and low 32 bits. msgType is unboxed here, so it must be non-null.
        int result = 31 + (messageBody == null ? 0 : messageBody.hashCode());
        result = 31 * result + (int) (created ^ (created >>> 32));
        result = 31 * result + (int) (fromId ^ (fromId >>> 32));
        result = 31 * result + (id == null ? 0 : id.hashCode());
        result = 31 * result + (int) (msgId ^ (msgId >>> 32));
        result = 31 * result + msgType;
        result = 31 * result + (sessionKey != null ? sessionKey.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (int) (toId ^ (toId >>> 32));
        result = 31 * result + (int) (bulkId ^ (bulkId >>> 32));
        result = 31 * result + (int) (localMsgId ^ (localMsgId >>> 32));
        return result;
    }


    /**
     * messageBody must be non-null. The method returns null if super.clone fails. If re-parsing
     * extras throws JSONException, the clone is still returned with a copied body, but its extras
     * stays shared with this message.
     */
    public MessageEntity copy() {
        MessageEntity message = null;

        try {
            message = (MessageEntity) super.clone();
            // super.clone() is shallow, so the body is copied here to keep the clone's body edits
            // away from the original; extras gets its own copy too, other references stay shared.
            message.messageBody = this.messageBody.copy();
            if (this.extras != null) {
                // Round-tripping through the string copies nested objects and arrays too. The copy
                // is then set as the cloned body's JSON, so the clone's puts and its body stay
                // linked.
                message.extras = new JSONObject(this.extras.toString());
                message.messageBody.setJson(message.extras);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Direction in session.
     */
    public enum Direction {

        /** Send out message. */
        SEND,

        /** Receive incoming message. */
        RECEIVE,
    }
    

}
