package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.db.exception.NoUserException;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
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
    /** Sessions read from the server's recent list, not yet stored. */
    Map<String, ChatSession> pendingSessions;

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
     * message from the peer that is not yet shown counts as unread. False for a message without a
     * session key, which belongs to no session.
     */
    public boolean updateSession(MessageEntity message) {
        if (message.getSessionKey() == null) {
            return false;
        }
        applyMessage(message);
        postEvent(SessionEvent.RECENT_SESSION_LIST_UPDATE);
        return true;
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
                    0, 0, message.getPeerId(fromMe), key);
        }
        if (session.getPeer() == null) {
            // As EntityChangeEngine builds a session from its message: a single chat's other user from the message
            // (a stranger, e.g. a recommended role player, is known only there), then the peer loaded.
            if (session.getSessionType() == SessionType.SESSION_TYPE_SINGLE) {
                session.setUserPeer(fromMe ? message.getToUser() : message.getFromUser());
            }
            session.setPeer(session.loadPeer());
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
    public String getSessionExtra(ChatSession session) throws DBInitialFailedException {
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
    /** Key of the function session that holds notifications such as shakes. */
    public static String getNotifySessionKey() {
        return FunctionSessionManager.getInstance().getMessageSessionKey();
    }

    /** Key of the function session that holds circle notifications such as likes. */
    public static String getLikeSessionKey() {
        return FunctionSessionManager.getInstance().getRpCircleSessionKey();
    }

    public void updateNotifySession() {
        updateFunctionSession(getNotifySessionKey(), getLastMessage(getNotifySessionKey()));
    }

    public void updateLikeSession(RpCircleMessageEntity message) {
        updateFunctionSession(getLikeSessionKey(), message);
    }

    private void updateFunctionSession(String key, MessageEntity last) {
        ChatSession session = getSession(key);
        if (session == null) {
            int subType = Integer.parseInt(key.substring(key.indexOf('_') + 1));
            session = ChatSession.createSession(SessionType.SESSION_TYPE_FUNCTION, 0L, 0L, 0L, subType, key);
        }
        if (last != null) {
            session.setLastMessage(last);
            session.setLastMessageId(last.getMsgId());
            session.setTimestamp(Math.max(session.getTimestamp(), last.getCreated()));
            session.setUnreadCount(session.getUnreadCount() + 1);
        }
        saveSessionAndNotify(session);
    }

    /** The single-chat session the message belongs to, made the message's session and stored. */
    public ChatSession createSingleSession(MessageEntity message, UserEntity user) {
        String key = message.buildSessionKey(message.isFromId(user.getPeerId()));
        applyMessage(message);
        ChatSession session = getSession(key);
        session.setUserPeer(user);
        saveSessionAndNotify(session);
        return session;
    }

    /** Opens (or finds) the single-chat session with peer, keeping text with it. */
    public ChatSession createSystemSession(long uid, UserEntity peer, UserEntity user, String text) {
        String key = EntityChangeEngine.getSessionKey(uid, SessionType.SESSION_TYPE_SINGLE.getValue());
        ChatSession session = getSession(key);
        if (session == null) {
            session = ChatSession.create(SessionType.SESSION_TYPE_SINGLE, 0L, System.currentTimeMillis(), uid, key);
            session.setTimestamp(System.currentTimeMillis());
        }
        session.setPeer(peer);
        session.setUserPeer(user);
        session.setRemark(text);
        saveSessionAndNotify(session);
        return session;
    }

    /** The session of the circle, from the cache or database, else a new one not yet stored. */
    public ChatSession getCircleSession(RpCircleEntity circle) {
        ChatSession session = getSession(circle.getSessionKey());
        if (session == null) {
            session = ChatSession.create(SessionType.SESSION_TYPE_CIRCLE, 0L, System.currentTimeMillis(),
                    circle.getPeerId(), circle.getSessionKey());
            session.setTimestamp(System.currentTimeMillis());
        }
        session.setPeer(circle);
        return session;
    }

    /** Stores a session for a newly created circle unless it has one. */
    public void ensureCircleSession(long circleId) {
        String key = EntityChangeEngine.getSessionKey(circleId, SessionType.SESSION_TYPE_CIRCLE.getValue());
        if (getSession(key) == null) {
            ChatSession session = ChatSession.create(SessionType.SESSION_TYPE_CIRCLE, 0L, System.currentTimeMillis(), circleId, key);
            session.setTimestamp(System.currentTimeMillis());
            saveSessionAndNotify(session);
        }
    }

    /** Clears the circle session's state and unread count. */
    public void resetCircleState(String key) {
        ChatSession session = getSession(key);
        if (session != null) {
            session.setState(0);
            session.setUnreadCount(0);
            saveSessionAndNotify(session);
        }
    }

    /** Every stored single-chat message. */
    public List<MessageEntity> getAllMessages() {
        try {
            return DbInterface.getInstance().loadAllMessages();
        } catch (DBInitialFailedException e) {
            return new ArrayList<>();
        }
    }

    private static Map<String, String> tokenHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("access_token", LoginManager2.getInstance().getLoginToken());
        return header;
    }

    /** Asks the server for the recent sessions; the reply is stored and the list updated. */
    public void requestSessions() {
        HttpManager2.getInstance().getRequest(ServerUrls.recentSessionsUrl, tokenHeader(), new HashMap<String, String>(),
                "IMSDKHttpTag", FriendManager.getInstance().context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new RecentSessionResponseListener(this), new RecentSessionErrorListener(this));
    }

    /** Reads the single, group and circle sessions of the recent list into the pending map, then stores them. */
    void handleRecentSessionResponse(JSONObject data) {
        if (data != null) {
            long me = getUserId();
            try {
                List<ChatSession> list = new ArrayList<>();
                JSONArray array = data.optJSONArray("session_list");
                if (array != null) {
                    list.addAll(Json2JavaBean.getSessionEntityList(array, me));
                }
                array = data.optJSONArray("group_session_list");
                if (array != null) {
                    list.addAll(Json2JavaBean.getGroupSessionEntityList(array, me));
                }
                array = data.optJSONArray("circle_session_list");
                if (array != null) {
                    list.addAll(Json2JavaBean.getCircleSessionEntityList(array, me));
                }
                for (ChatSession session : list) {
                    List<? extends MessageEntity> messages = session.getMessages();
                    if (messages != null && !messages.isEmpty()) {
                        MessageEntity last = messages.get(messages.size() - 1);
                        // The stored copy where there is one: the list's rows write back to it (a notice's text).
                        MessageEntity stored = getMessage(last.getSessionType(), session.getKey());
                        if (stored == null && last instanceof GroupMessageEntity) {
                            // Else stored first, as IM stores a message it hands on.
                            DbInterface.getInstance().saveGroupMessage((GroupMessageEntity) last);
                        }
                        session.setLastMessage(stored != null ? stored : last);
                        session.setTimestamp(Math.max(session.getTimestamp(), last.getCreated()));
                    }
                    pendingSessions.put(session.getKey(), session);
                }
            } catch (Exception e) {
                logger.log("IMSessionManager", "handleRecentSessionResponse# " + e);
                flushSessionCache();
                postEvent(SessionEvent.RECENT_SESSION_LIST_FAILURE);
                return;
            }
        }
        flushSessionCache();
        postEvent(SessionEvent.RECENT_SESSION_LIST_UPDATE_ALL);
    }

    /** Stores the sessions read from the server so far and empties the pending map. */
    void flushSessionCache() {
        if (pendingSessions != null && !pendingSessions.isEmpty()) {
            saveSessions(new ArrayList<>(pendingSessions.values()));
            pendingSessions.clear();
        }
    }

    /** Asks the server for recommended role-play partners and circles for user's role. */
    public void requestRecommend(UserEntity user) {
        Map<String, String> params = new HashMap<>();
        if (user != null && user.getRole() != null) {
            params.put("role_id", String.valueOf(user.getRole().getRoleId()));
        }
        HttpManager2.getInstance().getRequest(ServerUrls.cosplayRecommendUrl, tokenHeader(), params,
                "IMSDKHttpTag", FriendManager.getInstance().context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new RecommendSessionResponseListener(this, user), new RecommendSessionErrorListener(this));
    }

    void onRecommendFailed() {
        postEvent(SessionEvent.GET_RECOMMEND_FAILED);
    }
}
