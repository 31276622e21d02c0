/*
 * Session for function entries whose message operations pick a store by the session's priority.
 * Priorities 3 and 5 through 9 use the general session message table, 4 uses the circle message
 * store, and any other priority does nothing and returns 0 or null. All storage calls go through
 * DbInterface. clearMessages, countMessages, loadLastMessage and loadMessage catch
 * DBInitialFailedException, print it and fall back to that default, while loadMessages lets it
 * propagate. The session has no peer, and parceling adds no fields beyond the parent's.
 */
package com.prirara.msg.session.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;

import java.util.List;

import unnamed.AccountManager;
import unnamed.DbInterface;

public class FunctionSessionEntity extends SessionEntity {

    private static final long serialVersionUID = -4774172225972175960L;

    public FunctionSessionEntity(Long sessionId, String sessionKey, long sessionVersion, Long modifyTime, Long createTime, int sessionType, Long removeTime, Long fromMessageId, Long toMessageId, Long peerId, int unreadCount, int removeFlag, int peerFlag, String atBrief, int messageState, long draftTime, int occurFlags, PeerEntity creator, PeerEntity author, int opSponsor, short opType, String opBrief, boolean dboFlag, MessageEntity prevMessage, PeerEntity prevPeer) {
        super(sessionId, sessionKey, sessionVersion, modifyTime, createTime, sessionType, removeTime, fromMessageId, toMessageId, peerId, unreadCount, removeFlag, peerFlag, atBrief, messageState, draftTime, occurFlags, creator, author, opSponsor, opType, opBrief, dboFlag, prevMessage, prevPeer);
    }

    @Override
    public void clearMessages() {
        try {
            // Priorities 3 and 5 to 9 do not delete anything; they mark the session's messages as
            // displayed for AccountManager's user id. Priority 4 clears the circle message cache
            // for the key, and other values leave storage untouched.
            switch (getPriority()) {
                case 3:
                    DbInterface.getInstance().markSessionMessagesDisplayed(getSessionKey(), AccountManager.getInstance().getUserId());
                    break;
                case 4:
                    DbInterface.getInstance().clearRpCircleMessageCache(getSessionKey());
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    DbInterface.getInstance().markSessionMessagesDisplayed(getSessionKey(), AccountManager.getInstance().getUserId());
                    break;
                default:
                    break;
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int countMessages() {
        // For priority 3 or 5 to 9 the result counts messages not yet displayed for this uid, and
        // for 4 it counts circle messages for this uid. For any other priority it stays 0.
        long uid = AccountManager.getInstance().getCurrentUid();
        int num=0;
        try {
            switch (getPriority()) {
                case 3:
                    num = DbInterface.getInstance().countUndisplayedMessages(getSessionKey(), uid);
                    break;
                case 4:
                    num = DbInterface.getInstance().countRpCircleMessagesOf(getSessionKey(), uid);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    num = DbInterface.getInstance().countUndisplayedMessages(getSessionKey(), uid);
                    break;
                default:
                    break;
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return num;
    }

    @Override
    public MessageEntity loadLastMessage() {
        // Example: priority 4 returns the newest circle message for the key, priority 7 returns
        // the last message of the session table, and priority 1 returns null.
        MessageEntity entity=null;
        try {
            switch (getPriority()) {
                case 3:
                    entity = DbInterface.getInstance().getLastMessageBySession(getSessionKey());
                    break;
                case 4:
                    entity = DbInterface.getInstance().getLatestRpCircleMessage(getSessionKey());
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    entity = DbInterface.getInstance().getLastMessageBySession(getSessionKey());
                    break;
                default:
                    break;
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public MessageEntity loadMessage(long key) {
        // The key is a message id looked up directly in the chosen store, independent of the
        // session key. With a priority outside 3 to 9 the result is null.
        MessageEntity entity=null;
        try {
            switch (getPriority()) {
                case 3:
                    entity = DbInterface.getInstance().getMessageByMsgId(key);
                    break;
                case 4:
                    entity = DbInterface.getInstance().getRpCircleMessageByMsgId(key);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    entity = DbInterface.getInstance().getMessageByMsgId(key);
                    break;
                default:
                    break;
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public PeerEntity resolvePeer() {
        // Function sessions have no peer, so this always returns null.
        return null;
    }

    @Override
    public List<? extends MessageEntity> loadMessages(long key, int n) throws DBInitialFailedException {
        // Stays null when the priority matches no case, so callers must handle a null list as well
        // as an empty one.
        List<? extends MessageEntity> list=null;
        // There is no try block, so DBInitialFailedException reaches the caller, as the signature
        // declares. toChatSession() bounds the query together with the start key and the count n.
        switch (getPriority()) {
            case 3:
                list=DbInterface.getInstance().getSessionMessagesBySection(toChatSession(), key, n);
                break;
            case 4:
                list=DbInterface.getInstance().getRpCircleMessagesBySection(toChatSession(), key, n);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                list=DbInterface.getInstance().getSessionMessagesBySection(toChatSession(), key, n);
                break;
            default:
                break;
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing beyond the parent's fields is written, so the Parcel constructor just calls
        // super(in).
        super.writeToParcel(dest, flags);
    }

    public FunctionSessionEntity() {

    }

    protected FunctionSessionEntity(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<FunctionSessionEntity> CREATOR = new Parcelable.Creator<FunctionSessionEntity>() {
        @Override
        public FunctionSessionEntity createFromParcel(Parcel source) {
            return new FunctionSessionEntity(source);
        }

        @Override
        public FunctionSessionEntity[] newArray(int size) {
            return new FunctionSessionEntity[size];
        }
    };
}
