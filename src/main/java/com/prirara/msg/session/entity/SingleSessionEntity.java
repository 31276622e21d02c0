/*
 * A single-chat session that answers SessionEntity's storage calls through the DbInterface
 * singleton. Calls are keyed by the session key, and counting and clearing also use the signed-in
 * user's id from AccountManager. The peer comes from the stored field or from FriendManager, while
 * names and searches go to UserEntity. Parcel handling is fully inherited, and CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.prirara.msg.session.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.List;

import unnamed.AccountManager;
import unnamed.DbInterface;
import unnamed.FriendManager;

public class SingleSessionEntity extends SessionEntity {

    private static final long serialVersionUID = -8027560672304941595L;

    public static final Parcelable.Creator<SingleSessionEntity> CREATOR = new Parcelable.Creator<SingleSessionEntity>() {
        @Override
        public SingleSessionEntity createFromParcel(Parcel source) {
            return new SingleSessionEntity(source);
        }

        @Override
        public SingleSessionEntity[] newArray(int size) {
            return new SingleSessionEntity[size];
        }
    };

    public SingleSessionEntity(Long sessionId, String sessionKey
            , long timestamp, Long createTime, Long updateTime, int peerType
            , Long readTime, Long lastMessageId, Long oldId, Long peerId
            , int unreadCount, int displayOrder, int sessionTypeValue, String draft
            , int priority, long oldTimestamp, int status, PeerEntity peer
            , PeerEntity secondPeer, int version, short flags, String summary
            , boolean isRead, MessageEntity lastMessage, PeerEntity lastPeer) {
        super(sessionId, sessionKey, timestamp, createTime, updateTime, peerType
                , readTime, lastMessageId, oldId, peerId, unreadCount
                , displayOrder, sessionTypeValue, draft, priority, oldTimestamp, status
                , peer, secondPeer, version, flags, summary, isRead, lastMessage, lastPeer);
    }

    @Override
    public void clearMessages() {
        try {
            // Marks the session's messages as displayed for the current user rather than removing
            // them; a database init failure is printed and swallowed.
            DbInterface.getInstance().markSessionMessagesDisplayed(getSessionKey(), AccountManager.getInstance().getUserId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int countMessages() {
        // Returns 0 when the database fails to initialise, the same value as having no undisplayed
        // messages.
        int count = 0;
        try {
            count = DbInterface.getInstance().countUndisplayedMessages(getSessionKey(), AccountManager.getInstance().getUserId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public MessageEntity loadLastMessage() {
        // Stays null if the database fails to initialise.
        MessageEntity entity = null;
        try {
            entity = DbInterface.getInstance().getLastMessageBySession(getSessionKey());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public MessageEntity loadMessage(long messageId) {
        MessageEntity entity = null;
        try {
            // Looks up the message by id alone; the session key plays no part.
            entity = DbInterface.getInstance().getMessageByMsgId(messageId);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public PeerEntity resolvePeer() {
        // The stored peer takes precedence; the user is fetched by peerId only when peer is null.
        PeerEntity peer = getPeer();
        if(peer == null) {
            peer = FriendManager.getInstance().getUser(getPeerId());
        }
        return peer;
    }

    @Override
    public String getPeerDisplayName(PeerEntity peerEntity) {
        // Expects a UserEntity; any other PeerEntity throws ClassCastException.
        return UserEntity.displayNameOf((UserEntity) peerEntity);
    }

    @Override
    public PeerEntity findPeer(String keyWord) {
        return UserEntity.queryPeer(keyWord);
    }

    @Override
    public List<MessageEntity> loadMessages(long startId, int count)
            throws DBInitialFailedException {
        // Unlike the other loaders here, a database init failure propagates to the caller.
        return DbInterface.getInstance().getSessionMessagesBySection(toChatSession(), startId, count);
    }

    public SingleSessionEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    protected SingleSessionEntity(Parcel in) {
        super(in);
    }

}
