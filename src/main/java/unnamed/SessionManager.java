package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.db.exception.NoUserException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The signed-in user's chat sessions: a cache over the sessions DbInterface stores, kept up to
 * date as messages come and go. Changes are posted on the event bus as SessionEvents.
 */
public class SessionManager {
    private static SessionManager instance;

    final SdkLogger logger = SdkLoggerFactory.getLoggerFor(SessionManager.class);
    private final Map<String, ChatSession> sessions = new ConcurrentHashMap<>();

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public long getUserId() {
        return UserManager.getInstance().getUserId();
    }

    /** Loads the stored sessions into the cache and tells the list to show them. */
    public void initLocalSessions() {
        try {
            for (ChatSession session : DbInterface.getInstance().loadLocalSessions()) {
                sessions.put(session.getKey(), session);
            }
            postEvent(SessionEvent.LOAD_LOCAL_SESSION_LIST_SUCCESS);
        } catch (DBInitialFailedException e) {
            logger.infoToFile("IMSessionManager", "initLocalSessions# db not ready: " + e);
        }
    }

    /** The session under key: from the cache, else from the database; null when there is none. */
    public ChatSession getSession(String key) {
        if (key == null) {
            return null;
        }
        ChatSession session = sessions.get(key);
        if (session == null) {
            session = DbInterface.getInstance().getSessionByKey(key);
            if (session != null) {
                sessions.put(key, session);
            }
        }
        return session;
    }

    public ChatSession findSession(String key) {
        return getSession(key);
    }

    public ChatSession getCachedSession(String key) {
        return key == null ? null : sessions.get(key);
    }

    /** All cached sessions, the most recent first. */
    public List<ChatSession> getAllSessions() {
        List<ChatSession> list = new ArrayList<>(sessions.values());
        Collections.sort(list, new Comparator<ChatSession>() {
            @Override
            public int compare(ChatSession a, ChatSession b) {
                return Long.compare(b.getTimestamp(), a.getTimestamp());
            }
        });
        return list;
    }

    public void saveSession(ChatSession session) {
        DbInterface.getInstance().saveSession(session);
        sessions.put(session.getKey(), session);
    }

    void saveSessions(List<ChatSession> list) {
        DbInterface.getInstance().saveSessions(list);
        for (ChatSession session : list) {
            sessions.put(session.getKey(), session);
        }
    }

    public void saveSessionAndNotify(ChatSession session) {
        saveSession(session);
        postEvent(SessionEvent.RECENT_SESSION_LIST_UPDATE);
    }

    public void updateSession(ChatSession session) {
        saveSessionAndNotify(session);
    }

    /**
     * Makes message the last one of its session, creating the session on the first message. A
     * message from the peer that is not yet shown counts as unread.
     */
    public void updateSession(MessageEntity message) {
        applyMessage(message);
        postEvent(SessionEvent.RECENT_SESSION_LIST_UPDATE);
    }

    public void updateSessionsForMessages(List<? extends MessageEntity> messages) {
        for (MessageEntity message : messages) {
            applyMessage(message);
        }
        postEvent(SessionEvent.RECENT_SESSION_LIST_UPDATE);
    }

    private void applyMessage(MessageEntity message) {
        String key = message.getSessionKey();
        boolean fromMe = message.getFromId() == getUserId();
        ChatSession session = getSession(key);
        if (session == null) {
            session = ChatSession.create(SessionType.fromCode(message.getSessionType()),
                    message.getPeerId(fromMe), 0, 0, key);
        }
        session.setLastMessage(message);
        session.setLastMessageId(message.getMsgId());
        session.setTimestamp(Math.max(session.getTimestamp(), message.getCreated()));
        if (!fromMe && message.getDisplayed() == 0) {
            session.setUnreadCount(session.getUnreadCount() + 1);
        }
        saveSession(session);
    }

    /** Deletes the session (not its messages) and takes it off the list. */
    public void removeLocalSession(String key) {
        DbInterface.getInstance().deleteSessionByKey(key);
        sessions.remove(key);
        postEvent(SessionEvent.DELETE_SUCCESS);
    }

    /** Deletes the session's messages and leaves it without a last message. */
    public void clearLastMessage(String key) {
        DbInterface.getInstance().clearSessionMessages(key);
        ChatSession session = getSession(key);
        if (session != null) {
            session.setLastMessage(null);
            session.setUnreadCount(0);
            saveSessionAndNotify(session);
        }
    }

    /** The last stored message of the session, from the table its session type keeps messages in. */
    public MessageEntity getMessage(int sessionType, String key) {
        try {
            switch (SessionType.fromCode(sessionType)) {
                case SESSION_TYPE_GROUP:
                    return DbInterface.getInstance().getGroupMessageBySessionKey(key);
                case SESSION_TYPE_CIRCLE:
                    return DbInterface.getInstance().getRpCircleMessageBySessionKey(key);
                default:
                    return DbInterface.getInstance().getLastMessageBySession(key);
            }
        } catch (DBInitialFailedException e) {
            return null;
        }
    }

    /** The last stored message that userId sent in the session. */
    public MessageEntity getMessage(String key, long userId) {
        ChatSession session = getSession(key);
        SessionType type = session == null ? SessionType.SESSION_TYPE_SINGLE : session.getSessionType();
        try {
            switch (type) {
                case SESSION_TYPE_GROUP:
                    return DbInterface.getInstance().getGroupMessageBySessionAndFrom(key, userId);
                case SESSION_TYPE_CIRCLE:
                    return DbInterface.getInstance().getRpCircleMessageBySessionAndFrom(key, userId);
                default:
                    return DbInterface.getInstance().getLastMessageFromUser(key, userId);
            }
        } catch (DBInitialFailedException e) {
            return null;
        }
    }

    public MessageEntity getLastMessage(String key) {
        try {
            return DbInterface.getInstance().getLastMessageBySession(key);
        } catch (DBInitialFailedException e) {
            return null;
        }
    }

    public void resetUnread(ChatSession session) {
        if (session != null && session.getUnreadCount() != 0) {
            session.setUnreadCount(0);
            saveSessionAndNotify(session);
        }
    }

    public void markRead(ChatSession session) {
        resetUnread(session);
    }

    public void markAllRead() {
        for (ChatSession session : sessions.values()) {
            if (session.getUnreadCount() != 0) {
                session.setUnreadCount(0);
                DbInterface.getInstance().saveSession(session);
            }
        }
        postEvent(SessionEvent.RECENT_SESSION_LIST_UPDATE_ALL);
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (ChatSession session : sessions.values()) {
            total += session.getUnreadCount();
        }
        return total;
    }

    /** The unsent text left in the session's input. */
    public String getSessionExtra(ChatSession session) {
        return session == null ? null : session.getDraftText();
    }

    /**
     * Keeps text as the draft of the chat with peer, opening a single-chat session for it when
     * there is none yet. Throws when nobody is signed in.
     */
    public void saveDraft(String text, String key, PeerEntity peer) throws NoUserException {
        if (getUserId() <= 0) {
            throw new NoUserException();
        }
        ChatSession session = getSession(key);
        if (session == null) {
            session = ChatSession.create(SessionType.SESSION_TYPE_SINGLE, peer.getPeerId(), 0, 0, key);
            session.setPeer(peer);
            session.setTimestamp(System.currentTimeMillis());
        }
        session.setDraftText(text);
        saveSessionAndNotify(session);
    }

    public void updateSessionForPeer(String text, String key, PeerEntity peer) throws NoUserException {
        saveDraft(text, key, peer);
    }

    public void clearDraft(ChatSession session) {
        if (session != null && session.getDraftText() != null) {
            session.setDraftText(null);
            saveSessionAndNotify(session);
        }
    }

    /** Forgets every cached session, e.g. when the user signs out or clears all chats. */
    public void clearAll() {
        sessions.clear();
        postEvent(SessionEvent.RECENT_SESSION_LIST_UPDATE_ALL);
    }
}
