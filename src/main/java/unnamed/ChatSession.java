package unnamed;

import com.prirara.msg.db.dao.DaoSession;
import com.prirara.msg.db.dao.SessionDao;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable session base class. Equality is by key, subclasses decide where messages and peers
 * are loaded, and the DAO fields are transient so they must be set again after deserializing.
 */
public abstract class ChatSession implements Serializable {

    private static final long serialVersionUID = -3845712161844559214L;

    private Long sessionId;

    /**
     * Starts empty rather than null so equals and hashCode can call methods on it.
     */
    private String key = "";

    private long timestamp;

    private Long peerId;

    private Long lastSeenId;

    private int pendingCount;

    private Long messageId;

    private Long lastMessageId;

    private Long creatorId;

    private int unreadCount;

    private int mediaCount;

    private String draftText;

    private Long peerEntityId;

    private int sessionTypeCode;

    private int subType;

    private String remark;

    private int state;

    private long lastAccessTime;

    private int pinOrder;

    private short flagBits;

    private PeerEntity userPeer;

    private PeerEntity secondaryPeer;

    private List<? extends MessageEntity> messages;

    private PeerEntity peer;

    private MessageEntity lastMessage;

    private boolean active;
    private transient boolean hasMoreMessages;

    /**
     * Transient: after deserializing this is null until setDaoSession is called again.
     */
    private transient SessionDao mDaoSession;

    public ChatSession() {
    }

    /**
     * Same as createSession with subtype 1.
     */
    public static ChatSession create(SessionType sessionType, long peerEntityId, long creatorId, long lastMessageId,
                                     String peerKey) {
        return createSession(sessionType, peerEntityId, creatorId, lastMessageId,
                1, peerKey);
    }

    public static ChatSession createSession(SessionType sessionType, long peerEntityId, long creatorId, long lastMessageId,
                                            int subType, String peerKey) {

        ChatSession ret = null;
        // SESSION_TYPE_FUNCTION builds an AnonymousSession, while SESSION_TYPE_ANONYMOUS and
        // SESSION_TYPE_UNKNOWN fall back to SingleSession.
        switch (sessionType) {
            case SESSION_TYPE_SINGLE:
                ret = new SingleSession();
                break;

            case SESSION_TYPE_GROUP:
                ret = new GroupSession();
                break;

            case SESSION_TYPE_CIRCLE:
                ret = new CircleSession();
                break;

            case SESSION_TYPE_FUNCTION:
                ret = new AnonymousSession();
                break;
            case SESSION_TYPE_ANONYMOUS:
            case SESSION_TYPE_UNKNOWN:
                ret = new SingleSession();
                break;
        }

        ret.setPeerId(peerEntityId);
        ret.setLastSeenId(creatorId);
        ret.setPeerEntityId(lastMessageId);
        ret.setSessionType(sessionType);
        ret.setSubType(subType);
        ret.setKey(peerKey);

        return ret;
    }

    /**
     * Keeps the session and takes its SessionDao from it; passing null clears both.
     */
    public void setDaoSession(DaoSession session) {
        this.daoSession = session;
        this.mDaoSession = session != null ? session.getSessionDao() : null;
    }

    public Long getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getPeerId() {
        return this.peerId;
    }

    public void setPeerId(Long peerId) {
        this.peerId = peerId;
    }

    public Long getLastSeenId() {
        return this.lastSeenId;
    }

    public void setLastSeenId(Long lastSeenId) {
        this.lastSeenId = lastSeenId;
    }

    public int getPendingCount() {
        return this.pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public Long getLastMessageId() {
        return this.lastMessageId;
    }

    public void setLastMessageId(Long lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public Long getMessageId() {
        return this.messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public Long getCreatorId() {
        return this.creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public Long getPeerEntityId() {
        return this.peerEntityId;
    }

    public void setPeerEntityId(Long peerEntityId) {
        this.peerEntityId = peerEntityId;
    }

    public String getDraftText() {
        return this.draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        // Negative counts are dropped and the earlier value stays.
        if (mediaCount >= 0) { // ignore negative values
            this.mediaCount = mediaCount;
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {

        this.unreadCount = unreadCount;

    }

    public int getUnreadTotal() {
        int total = this.getUnreadCount();
        return total;
    }

    public List<? extends MessageEntity> getMessages() {
        return this.messages;
    }

    public void setMessages(List<? extends MessageEntity> messages) {
        this.messages = messages;
    }


    /**
     * Stored as a code, so an unknown code reads back as SESSION_TYPE_UNKNOWN.
     */
    public SessionType getSessionType() {
        return SessionType.fromCode(sessionTypeCode);
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionTypeCode = sessionType.getCode();
    }

    public abstract List<? extends MessageEntity> loadMessages(
            long msgId, int count) throws DBInitialFailedException;

    public abstract void clearMessages();

    public abstract int countMessages();

    public abstract MessageEntity loadLatestMessage();

    public MessageEntity loadFirstMessage() {
        return null;
    }

    public MessageEntity getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageEntity lastMessage) {

        // Sets the message and its id together under the lock so readers never see one without the
        // other; null clears both.
        synchronized (this) {
            this.lastMessage = lastMessage;
            this.messageId = lastMessage == null ? null : lastMessage.getMsgId();
        }
    }

    public PeerEntity getPeer() {
        return peer;
    }

    public abstract PeerEntity loadPeer();

    public void setPeer(PeerEntity peer) {
        // Keeps peer and peerEntityId in step; a null peer clears the id as well.
        synchronized (this) {
            this.peer = peer;
            this.peerEntityId = peer == null ? null : peer.getPeerId();
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remarks) {
        this.remark = remarks;
    }

    /**
     * Default with no key form; subclasses that persist their peer override both this and
     * keyToPeer.
     */
    public String peerToKey(PeerEntity peer) {
        return null;
    }

    public PeerEntity keyToPeer(String key) {
        return null;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    /**
     * Set by the page loaders: whether older messages are left to load. Not stored.
     */
    public boolean hasMoreMessages() {
        return hasMoreMessages;
    }

    public void setHasMoreMessages(boolean hasMoreMessages) {
        this.hasMoreMessages = hasMoreMessages;
    }

    public int getPinOrder() {
        return pinOrder;
    }

    public void setPinOrder(int pinOrder) {
        this.pinOrder = pinOrder;
    }

    private transient DaoSession daoSession;

    public PeerEntity getUserPeer() {
        return userPeer;
    }

    public void setUserPeer(PeerEntity userPeer) {
        this.userPeer = userPeer;
    }

    public PeerEntity getSecondaryPeer() {
        return secondaryPeer;
    }

    public void setSecondaryPeer(PeerEntity secondaryPeer) {
        this.secondaryPeer = secondaryPeer;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public short getFlagBits() {
        return this.flagBits;
    }

    public void setFlagBits(short flagBits) {
        this.flagBits = flagBits;
    }

    public boolean isFlagOne() {
        // Bit 0 of flagBits. For example, flagBits 0b1011 has flags one, two and eight set.
        return (flagBits & 0b00000001) > 0;
    }

    public void setFlagOne(boolean flag) {
        // Sets or clears bit 0 only; the other bits keep their values.
        flagBits = flag ? (short) (flagBits | 0b00000001) : (short) (flagBits & (~0b00000001));
    }

    public boolean isFlagTwo() {
        return (flagBits & 0b00000010) > 0;
    }

    public void setFlagTwo(boolean flag) {
        flagBits = flag ? (short) (flagBits | 0b00000010) : (short) (flagBits & (~0b00000010));
    }

    /**
     * Bit 3 (value 8).
     */
    public void setFlagEight(boolean flag) {
        if (flag) {
            flagBits = (short) (flagBits | 0b00001000);
        } else {
            flagBits = (short) (flagBits & (~0b00001000));
        }
    }

    public boolean isFlagEight() {
        return (flagBits & 0b00001000) > 0;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (!(o instanceof ChatSession)) {
            result = false;
        } else {
            ChatSession session1 = (ChatSession) o;
            // Two sessions are equal when their keys match, whatever their type or peer.
            result = this.key.equals(session1.getKey());
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Uses the key alone, as equals does.
        result = 31 * result + key.hashCode();
        return result;
    }
}
