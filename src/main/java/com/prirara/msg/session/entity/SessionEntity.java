/*
 * Models one entry in the recent-session list, along with the factories that build it.
 * createSessionWithPeers picks a concrete subclass from the SessionType and fills in the times,
 * peer id, type, priority, key and peers. fromMessage and fromPeer derive a peer id and session
 * key, ask the subclass's resolvePeer for the counterpart, and store it through setLastPeer, which
 * also rewrites peerId. Subclasses supply storage access through the abstract load, count and
 * clear methods, and toChatSession gives the database form. Several on/off switches share one
 * short bit field, and identity rests on sessionKey alone.
 */
package com.prirara.msg.session.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.io.Serializable;
import java.util.List;

import unnamed.ChatSession;
import unnamed.FriendManager;
import unnamed.SessionType;

/**
 * 最近会话对象
 *
 */
public abstract class SessionEntity implements Parcelable, Serializable {

    private static final long serialVersionUID = -3845712161844559214L;

    /**
     * Boxed so that a session not yet stored can hold null; writeValue and readValue carry that
     * null through a Parcel.
     */
    protected Long sessionId;

    /**
     * Starts empty rather than null so equals and hashCode work on an instance built with the
     * no-argument constructor; the factories replace it with the key from EntityChangeEngine.
     */
    protected String sessionKey = "";

    @Deprecated
    protected long timestamp;

    protected Long createTime;

    protected Long updateTime;

    /**会话对象 peer_id 类型（具体由SessionType中定义）**/
    protected int peerType;

    @Deprecated
    protected Long readTime;

    /**SessionEntity所关联的最后一条消息ID**/
    protected Long lastMessageId;

    @Deprecated
    protected Long oldId;

    /**会话对象ID**/
    protected Long peerId;

    @Deprecated
    protected int unreadCount;

    protected int displayOrder; //顺序

    /**会话类型（具体由SessionType中定义）**/
    protected int sessionTypeValue;

    protected String draft;

    protected int priority;

    @Deprecated
    protected long oldTimestamp;

    /**最近会话状态**/
    protected int status;

    protected PeerEntity peer;

    protected PeerEntity secondPeer;

    /**
     * Bit field read and written by the isX and setX pairs below; it is stored as a short but
     * travels through a Parcel as an int.
     */
    protected short flags;

    protected int version;

    protected MessageEntity lastMessage;

    protected PeerEntity lastPeer;

    protected String summary;

    protected boolean isRead;

    protected SessionEntity() {

    }

    /**
     * Shorthand used by fromMessage and fromPeer that fixes the priority at 1.
     */
    private static SessionEntity createSession(SessionType sessionType
            , long createTime, long updateTime, long peerId, String sessionKey) {
        return createSession(sessionType, createTime, updateTime, peerId, 1, sessionKey);
    }

    /**
     * Builds a session with neither peer nor second peer set; callers that have them use
     * createSessionWithPeers.
     */
    public static SessionEntity createSession(SessionType sessionType
            , long createTime, long updateTime, long peerId, int priority, String sessionKey) {
        return createSessionWithPeers(sessionType, createTime, updateTime, peerId, priority, sessionKey,
                null, null);
    }

    /**
     * Any SessionType other than single, circle or function falls back to SingleSessionEntity, yet
     * setSessionType still records the type passed in, so the stored code and the subclass can
     * differ. A null sessionType throws NullPointerException at the switch. peerType is left at 0
     * here.
     */
    public static SessionEntity createSessionWithPeers(SessionType sessionType
            , long createTime, long updateTime, long peerId, int priority, String sessionKey, PeerEntity from, PeerEntity to) {
        SessionEntity sessionEntity;
        switch (sessionType) {
            case SESSION_TYPE_SINGLE:
                sessionEntity = new SingleSessionEntity();
                break;
            case SESSION_TYPE_CIRCLE:
                sessionEntity = new CircleSessionEntity();
                break;
            case SESSION_TYPE_FUNCTION:
                sessionEntity = new FunctionSessionEntity();
                break;
            default:
                sessionEntity = new SingleSessionEntity();
                break;
        }
        sessionEntity.setCreateTime(createTime);
        sessionEntity.setUpdateTime(updateTime);
        sessionEntity.setPeerId(peerId);
        sessionEntity.setSessionType(sessionType);
        sessionEntity.setPriority(priority);
        sessionEntity.setSessionKey(sessionKey);
        sessionEntity.setPeer(from);
        sessionEntity.setSecondPeer(to);
        return sessionEntity;
    }

    /**
     * Finds the counterpart id by telling getPeerId whether senderId sent the message, then builds
     * the key from that id and the message's session type code. Both the create and update times
     * come from the message's creation time. For single chats, secondPeer is senderId's own user
     * and peer is the other end of the message when that end is known.
     */
    public static SessionEntity fromMessage(long senderId, MessageEntity last) {
        int type = last.getSessionType();
        SessionType sessionType = SessionType.fromCode(type);
        long peer_id = last.getPeerId(last.isFromId(senderId));
        String sessionKey = EntityChangeEngine.getSessionKey(peer_id, type);

        SessionEntity sessionEntity = createSession(sessionType, last.getCreated(), last.getCreated(), peer_id, sessionKey);
        sessionEntity.setLastMessage(last);
        sessionEntity.setLastMessageId(last.getMsgId());
        sessionEntity.setTimestamp(last.getCreated());

        if (sessionType == SessionType.SESSION_TYPE_SINGLE) {
            sessionEntity.setSecondPeer(FriendManager.getInstance().getUser(senderId));
            if (last.isFromId(senderId)) {
                UserEntity peer = last.getToUser();
                if (peer != null) {
                    sessionEntity.setPeer(peer);
                }
            } else {
                UserEntity peer = last.getFromUser();
                if (peer != null) {
                    sessionEntity.setPeer(peer);
                }
            }
        }

        // In the single case resolvePeer returns the peer just set when there is one, so lastPeer
        // is the message's other party. Its result replaces peer and, through setLastPeer, peerId.
        // If nothing resolves, a circle session yields null while the other types are returned
        // with the derived peerId.
        PeerEntity lastPeer = sessionEntity.resolvePeer();
        if(lastPeer != null) {
            sessionEntity.setLastPeer(lastPeer);
            sessionEntity.setPeer(lastPeer);
        } else if(sessionType == SessionType.SESSION_TYPE_CIRCLE) {
            return null;
        }

        // A null text content leaves summary unset, so it stays null on this new instance.
        String summary = last.getTextContent();
        if(summary != null) {
            sessionEntity.setSummary(summary);
        }
        return sessionEntity;
    }

    /**
     * The peer's type code serves both as the session type and as the key's type, and both times
     * come from separate reads of the current clock. Unlike fromMessage, peer stays unset and only
     * lastPeer, and with it peerId, is filled. A null from resolvePeer discards the session
     * whatever its type.
     */
    public static SessionEntity fromPeer(PeerEntity peerEntity) {
        SessionEntity sessionEntity = null;
        long peerId = peerEntity.getPeerId();
        int peerType = peerEntity.getPeerType();
        String sessionKey = EntityChangeEngine.getSessionKey(peerEntity.getPeerId(), peerType);
        sessionEntity = createSession(SessionType.fromCode(peerType), System.currentTimeMillis(), System.currentTimeMillis(), peerId, sessionKey);
        PeerEntity peer = sessionEntity.resolvePeer();
        if(peer != null) {
            sessionEntity.setLastPeer(peer);
        } else {
            sessionEntity = null;
        }
        return sessionEntity;
    }

    /** The built session under this key, the form the database loaders take. */
    protected ChatSession toChatSession() {
        // Only the session type and key come from this entity; the other three arguments are
        // passed as 0.
        return ChatSession.create(getSessionType(), 0, 0, 0, getSessionKey());
    }

    public abstract MessageEntity loadMessage(long messageId);

    public abstract List<? extends MessageEntity> loadMessages(long startId, int count) throws
            DBInitialFailedException;

    public abstract int countMessages();

    /**
     * Returns this session's counterpart or null; fromMessage and fromPeer decide whether to keep
     * the session based on the result.
     */
    public abstract PeerEntity resolvePeer();

    public abstract void clearMessages();

    public abstract MessageEntity loadLastMessage();

    /**
     * Full-state constructor for subclasses that copies every argument as given. Unlike
     * setUnreadCount and setLastPeer, it neither filters nor derives values, so lastMessageId and
     * peerId can disagree with lastMessage and lastPeer.
     */
    protected SessionEntity(Long sessionId, String sessionKey, long timestamp
            , Long createTime, Long updateTime, int peerType, Long readTime
            , Long lastMessageId, Long oldId, Long peerId, int unreadCount, int displayOrder
            , int sessionTypeValue, String draft, int priority, long oldTimestamp, int status
            , PeerEntity peer, PeerEntity secondPeer
            , int version, short flags
            , String summary, boolean isRead, MessageEntity lastMessage, PeerEntity lastPeer) {
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;
        this.timestamp = timestamp;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.peerType = peerType;
        this.readTime = readTime;
        this.lastMessageId = lastMessageId;
        this.oldId = oldId;
        this.peerId = peerId;
        this.unreadCount = unreadCount;
        this.displayOrder = displayOrder;
        this.sessionTypeValue = sessionTypeValue;
        this.draft = draft;
        this.priority = priority;
        this.oldTimestamp = oldTimestamp;
        this.status = status;

        this.peer = peer;
        this.secondPeer = secondPeer;
        this.version = version;
        this.flags = flags;

        this.summary = summary;
        this.isRead = isRead;
        this.lastMessage = lastMessage;
        this.lastPeer = lastPeer;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public int getPeerType() {
        return peerType;
    }

    public void setPeerType(int peerType) {
        this.peerType = peerType;
    }

    public Long getReadTime() {
        return readTime;
    }

    public void setReadTime(Long readTime) {
        this.readTime = readTime;
    }

    public Long getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(Long lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    @Deprecated
    public Long getOldId() {
        return oldId;
    }

    @Deprecated
    public void setOldId(Long oldId) {
        this.oldId = oldId;
    }

    public Long getPeerId() {
        return peerId;
    }

    public void setPeerId(Long peerId) {
        this.peerId = peerId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Deprecated
    public int getUnreadCount() {
        return unreadCount;
    }

    @Deprecated
    public void setUnreadCount(int unreadCount) {
        // Negative counts are ignored; for example, setUnreadCount(-1) after setUnreadCount(5)
        // leaves 5.
        if (unreadCount >= 0) {
            this.unreadCount = unreadCount;
        }
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Alias of getDisplayOrder.
     */
    public int getOrder() {
        return getDisplayOrder();
    }

    public SessionType getSessionType() {
        // Rebuilds the enum from the stored code on each call, so the result depends on how
        // fromCode maps that code.
        return SessionType.fromCode(sessionTypeValue);
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionTypeValue = sessionType.getValue();
    }

    public MessageEntity getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageEntity lastMessage) {
        // Updates lastMessage and lastMessageId together under the instance lock; passing null
        // clears both.
        synchronized (this) {
            this.lastMessage = lastMessage;
            lastMessageId = lastMessage == null ? null : lastMessage.getMsgId();
        }
    }

    public PeerEntity getLastPeer() {
        return lastPeer;
    }

    /**
     * Also rewrites peerId; passing null sets peerId to null.
     */
    public void setLastPeer(PeerEntity lastPeer) {
        synchronized (this) {
            this.lastPeer = lastPeer;
            peerId = lastPeer == null ? null : lastPeer.getPeerId();
        }
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Deprecated
    public long getOldTimestamp() {
        return oldTimestamp;
    }

    @Deprecated
    public void setOldTimestamp(long oldTimestamp) {
        this.oldTimestamp = oldTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The base version returns null; SingleSessionEntity overrides it.
     */
    public String getPeerDisplayName(PeerEntity peerEntity) {
        return null;
    }

    /**
     * The base version returns null; SingleSessionEntity overrides it to search users by keyword.
     */
    public PeerEntity findPeer(String peer) {
        return null;
    }

    public PeerEntity getPeer() {
        return peer;
    }

    public void setPeer(PeerEntity peer) {
        this.peer = peer;
    }

    public PeerEntity getSecondPeer() {
        return secondPeer;
    }

    public void setSecondPeer(PeerEntity secondPeer) {
        this.secondPeer = secondPeer;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public short getFlags() {
        return flags;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    // Session state bits kept in flags: 1 pinned, 2 muted, 8 hidden, 0x10 flagged, 0x20 starred, 0x40 deleted
    public boolean isPinned() {
        // The > 0 test is sound because every bit tested lies below the short's sign bit.
        return (flags & 1) > 0;
    }

    public void setPinned(boolean pinned) {
        // The cast is needed because the bitwise result is an int; for example, flags 0x21 with
        // setPinned(false) becomes 0x20.
        flags = (short) (pinned ? flags | 1 : flags & ~1);
    }

    public boolean isMuted() {
        return (flags & 2) > 0;
    }

    public void setMuted(boolean muted) {
        flags = (short) (muted ? flags | 2 : flags & ~2);
    }

    public void setHidden(boolean hidden) {
        if (hidden) {
            flags |= 8;
        } else {
            flags &= ~8;
        }
    }

    public boolean isHidden() {
        return (flags & 8) > 0;
    }

    public void setFlagged(boolean flagged) {
        if (flagged) {
            flags |= 0x10;
        } else {
            flags &= ~0x10;
        }
    }

    public boolean isFlagged() {
        return (flags & 0x10) > 0;
    }

    public void setStarred(boolean starred) {
        if (starred) {
            flags |= 0x20;
        } else {
            flags &= ~0x20;
        }
    }

    public boolean isStarred() {
        return (flags & 0x20) > 0;
    }

    public void setDeleted(boolean deleted) {
        if (deleted) {
            flags |= 0x40;
        } else {
            flags &= ~0x40;
        }
    }

    public boolean isDeleted() {
        return (flags & 0x40) > 0;
    }

    /**
     * Equality and hashCode use sessionKey only.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof admits every subclass, so a single and a circle session with the same key
        // compare equal.
        if (!(obj instanceof SessionEntity)) {
            return false;
        }

        SessionEntity other = (SessionEntity) obj;
        return this.sessionKey.equals(other.getSessionKey());
    }

    @Override
    public int hashCode() {
        // Consistent with equals because only sessionKey feeds it.
        int result = 31;
        result = result * 31 + sessionKey.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The field order here must match the Parcel constructor exactly. writeValue is used for
        // the boxed Longs so that null survives the round trip.
        parcel.writeValue(sessionId);
        parcel.writeString(sessionKey);
        parcel.writeLong(timestamp);
        parcel.writeValue(createTime);
        parcel.writeValue(updateTime);
        parcel.writeInt(peerType);
        parcel.writeValue(readTime);
        parcel.writeValue(lastMessageId);
        parcel.writeValue(oldId);
        parcel.writeValue(peerId);
        parcel.writeInt(unreadCount);
        parcel.writeInt(displayOrder);
        parcel.writeInt(sessionTypeValue);
        parcel.writeString(draft);
        parcel.writeInt(priority);
        parcel.writeLong(oldTimestamp);
        parcel.writeInt(status);
        parcel.writeParcelable(peer, flags);
        parcel.writeParcelable(secondPeer, flags);
        parcel.writeInt(version);
        // this.flags names the bit field; the parameter called flags is the Parcel write flag
        // passed on to nested Parcelables.
        parcel.writeInt(this.flags);
        parcel.writeString(summary);
        // isRead is written as a single byte, 1 or 0.
        parcel.writeByte(isRead ? (byte) 1 : (byte) 0);
        parcel.writeParcelable(lastMessage, flags);
        parcel.writeParcelable(lastPeer, flags);
    }

    /**
     * Reads fields back in the order writeToParcel wrote them; subclasses call it from their own
     * Parcel constructors.
     */
    protected SessionEntity(Parcel in) {
        sessionId = (Long) in.readValue(Long.class.getClassLoader());
        sessionKey = in.readString();
        timestamp = in.readLong();
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        updateTime = (Long) in.readValue(Long.class.getClassLoader());
        peerType = in.readInt();
        readTime = (Long) in.readValue(Long.class.getClassLoader());
        lastMessageId = (Long) in.readValue(Long.class.getClassLoader());
        oldId = (Long) in.readValue(Long.class.getClassLoader());
        peerId = (Long) in.readValue(Long.class.getClassLoader());
        unreadCount = in.readInt();
        displayOrder = in.readInt();
        sessionTypeValue = in.readInt();
        draft = in.readString();
        priority = in.readInt();
        oldTimestamp = in.readLong();
        status = in.readInt();
        peer = in.readParcelable(PeerEntity.class.getClassLoader());
        secondPeer = in.readParcelable(PeerEntity.class.getClassLoader());
        version = in.readInt();
        // Narrows the int written for flags back to a short.
        flags = (short) in.readInt();
        summary = in.readString();
        isRead = in.readByte() != 0;
        lastMessage = in.readParcelable(MessageEntity.class.getClassLoader());
        lastPeer = in.readParcelable(PeerEntity.class.getClassLoader());
    }
}
