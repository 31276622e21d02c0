/*
 * Builds ChatSession objects either from a conversation's last message or from a peer, and encodes
 * and parses session keys of the form "<sessionType>_<peerId>". The message-based builder works
 * out the peer from the logged-in user's id, sets single-chat participants, then lets whatever
 * loadPeer returns override them and copies any draft text. getSessionKey and the two parsers must
 * agree on the separator.
 */
package com.prirara.msg.protobuf.helper;

import android.text.TextUtils;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.db.exception.NoUserException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;

import unnamed.ChatSession;
import unnamed.FriendManager;
import unnamed.LoginManager2;
import unnamed.SessionType;

public class EntityChangeEngine {

    /**
     * Shared by key building and parsing; keys built with a different separator would no longer
     * split into type and peer id.
     */
    private final static String SESSION_KEY_LINK = "_";

    public static ChatSession getSessionEntity(MessageEntity lastMessageEntity) throws NoUserException, DBInitialFailedException {
        SessionType sessionType = SessionType.fromCode(lastMessageEntity.getSessionType());
        long loginId = LoginManager2.getInstance().getUserId();
        // Passes whether the logged-in user sent the message, so getPeerId can pick the other side
        // of the conversation.
        long peerId = lastMessageEntity.getPeerId(lastMessageEntity.isFromId(loginId));
        String sessionKey = getSessionKey(peerId, lastMessageEntity.getSessionType());
        ChatSession chatSession = ChatSession.create(sessionType, lastMessageEntity.getCreated(), lastMessageEntity.getServerTime(), peerId, sessionKey);
        chatSession.setLastMessage(lastMessageEntity);
        chatSession.setMessageId(lastMessageEntity.getMsgId());
        // Receives the message creation time.
        chatSession.setTimestamp(lastMessageEntity.getCreated());

        // In a single chat the current user becomes the secondary peer and the opposite party of
        // the message becomes the user peer, if that entity is present.
        if (sessionType == SessionType.SESSION_TYPE_SINGLE) {

            chatSession.setSecondaryPeer(FriendManager.getInstance().getUser(loginId));

            if (lastMessageEntity.isFromId(loginId)) {
                UserEntity userEntity = lastMessageEntity.getToUser();
                if (null != userEntity) {
                    chatSession.setUserPeer(userEntity);
                }

            } else {
                UserEntity userEntity = lastMessageEntity.getFromUser();
                if (null != userEntity) {
                    chatSession.setUserPeer(userEntity);
                }
            }
        }
        // A loaded peer replaces both the peer and the user peer, overriding the entity chosen
        // from the message above.
        PeerEntity peerEntity = chatSession.loadPeer();
        if (peerEntity != null) {
            chatSession.setPeer(peerEntity);
            chatSession.setUserPeer(peerEntity);
        }
        //补充草稿内容
        String draft = lastMessageEntity.getExtraText();
        // Only a non-null extra text is copied, so an empty string still becomes the draft.
        if (draft != null) {
           chatSession.setDraftText(draft);
        }
        return chatSession;
    }

    /**
     * Returns null when the peer cannot be loaded.
     */
    public static ChatSession getSessionEntity(PeerEntity peerEntity) throws NoUserException {
        // Without a message, both the creation and server timestamps are set to the current time.
        long peerId = peerEntity.getPeerId();
        int sessionTypeCode = peerEntity.getSessionType();
        String sessionKey = getSessionKey(peerEntity.getPeerId(), sessionTypeCode);
        ChatSession chatSession = ChatSession.create(SessionType.fromCode(sessionTypeCode),
                System.currentTimeMillis(), System.currentTimeMillis(),
                peerId, sessionKey);
        PeerEntity pEntity = chatSession.loadPeer();
        if (pEntity != null) {
            chatSession.setPeer(pEntity);
        } else {
            // Callers must handle null when the peer cannot be loaded.
            chatSession = null;
        }
        return chatSession;
    }

    /**
     * For example, session type 1 and peer id 42 give "1_42".
     */
    public static String getSessionKey(long peerId, int sessionType) {
        return sessionType + SESSION_KEY_LINK + peerId;
    }

    /**
     * "1_42" yields 42; a key without an underscore has no second element and throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    public static long getPeerId(String sessionKey) {
        return Long.parseLong(spiltSessionKey(sessionKey)[1]);
    }

    /**
     * "1_42" yields 1; the prefix must parse as an int.
     */
    public static int getSessionType(String sessionKey) {
        return Integer.parseInt(spiltSessionKey(sessionKey)[0]);
    }

    private static String[] spiltSessionKey(String sessionKey) {
        String[] pairKey;
        if (!TextUtils.isEmpty(sessionKey)) {
            // A limit of 2 splits only at the first underscore, so "1_42_x" gives ["1", "42_x"],
            // which then fails Long.parseLong.
            pairKey = sessionKey.split(SESSION_KEY_LINK, 2);
        } else {
            throw new IllegalArgumentException("spiltSessionKey error,cause by empty sessionKey");
        }
        return pairKey;
    }
}
