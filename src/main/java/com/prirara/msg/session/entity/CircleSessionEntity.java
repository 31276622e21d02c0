/*
 * Session of circle kind whose message operations read or write the circle message store through
 * DbInterface. Every override except loadMessages catches DBInitialFailedException, prints it and
 * returns 0 or null, so callers cannot tell a failed database from an empty session. Peer lookup
 * and the peer's JSON form depend on the session's priority value. Parceling adds no fields, so
 * the parcel layout is exactly the parent's.
 */
package com.prirara.msg.session.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;

import java.util.List;

import unnamed.AccountManager;
import unnamed.DbInterface;
import unnamed.CircleManager;

/**
 * 圈子消息会话实体类
 */
public class CircleSessionEntity extends SessionEntity {

    private static final long serialVersionUID = 3645556631676191767L;

    public CircleSessionEntity(Long sessionId, String sessionKey, long sessionVersion, Long modifyTime, Long createTime, int sessionType, Long removeTime, Long fromMessageId, Long toMessageId, Long peerId, int unreadCount, int removeFlag, int peerFlag, String atBrief, int messageState, long draftTime, int occurFlags, PeerEntity creator, PeerEntity author, int opSponsor, short opType, String opBrief, boolean dboFlag, MessageEntity prevMessage, PeerEntity prevPeer) {
        super(sessionId, sessionKey, sessionVersion, modifyTime, createTime, sessionType, removeTime, fromMessageId, toMessageId, peerId, unreadCount, removeFlag, peerFlag, atBrief, messageState, draftTime, occurFlags, creator, author, opSponsor, opType, opBrief, dboFlag, prevMessage, prevPeer);
    }

    @Override
    public void clearMessages() {
        try {
            // Clears cached circle messages by session key only, regardless of user or peer.
            DbInterface.getInstance().clearRpCircleMessageCache(getSessionKey());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int countMessages() {
        int num=0;
        try {
            // The count is narrowed by the current user id and this session's peer id, in addition
            // to the session key.
            num = DbInterface.getInstance().countRpCircleMessages(getSessionKey(), AccountManager.getInstance().getCurrentUid(), getPeerId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return num;
    }

    @Override
    public MessageEntity loadLastMessage() {
        RpCircleMessageEntity entity=null;
        try {
            entity = DbInterface.getInstance().getLatestRpCircleMessage(getSessionKey());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public MessageEntity loadMessage(long key) {
        RpCircleMessageEntity entity=null;
        try {
            entity = DbInterface.getInstance().getRpCircleMessageByMsgId(key);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public PeerEntity resolvePeer() {
        PeerEntity peerEntity=null;
        // Priority 1 loads the circle from the database by peer id, and priority 2 returns the
        // peer the session already holds. Any other priority gives null.
        if (getPriority() == 1) {
            peerEntity = CircleManager.getInstance().loadCircleFromDb(getPeerId());
        } else if (getPriority() == 2) {
            peerEntity = getPeer();
        }
        return peerEntity;
    }

    @Override
    public String getPeerDisplayName(PeerEntity peer) {
        String displayName=null;
        // Only priority 2 has a display name, and it is the circle's JSON text. The peer must then
        // be an RpCircleEntity, or the cast throws. Other priorities return null.
        if(getPriority() == 2 ) {
            RpCircleEntity it=(RpCircleEntity)peer;
            displayName= RpCircleEntity.toJson(it);
        }
        return displayName;
    }

    @Override
    public PeerEntity findPeer(String json) {
        PeerEntity entity=null;
        // Inverse of getPeerDisplayName: for priority 2 the string is parsed back into a circle
        // with RpCircleEntity.fromJson; otherwise the result is null.
        if(getPriority() == 2 ) {
            entity=RpCircleEntity.fromJson(json);
        }
        return entity;
    }

    @Override
    public List<RpCircleMessageEntity> loadMessages(long key, int n) throws DBInitialFailedException {
        return DbInterface.getInstance().getRpCircleMessagesBySection(toChatSession(), key, n);
    }

    public CircleSessionEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected CircleSessionEntity(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CircleSessionEntity> CREATOR = new Parcelable.Creator<CircleSessionEntity>() {
        @Override
        public CircleSessionEntity createFromParcel(Parcel source) {
            return new CircleSessionEntity(source);
        }

        @Override
        public CircleSessionEntity[] newArray(int size) {
            return new CircleSessionEntity[size];
        }
    };
}
