/*
 * Backs a session with a single user peer: messages are paged, counted, cleared and read through
 * DbInterface by session key, with counting and clearing scoped to the logged-in user id. The peer
 * is whatever getUserPeer returns, or a user fetched from FriendManager by peer entity id when
 * that is null. peerToKey and keyToPeer convert it to and from JSON as a UserEntity.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.List;

public class SingleSession extends ChatSession {

    private static final long serialVersionUID = -8027560672304941595L;

    public SingleSession() {
        super();
    }

    @Override
    public List<MessageEntity> loadMessages(long msgId, int count) throws DBInitialFailedException {
        return DbInterface.getInstance().getSessionMessagesBySection(this, msgId, count);
    }

    @Override
    public void clearMessages() {
        try {
            // Pairs with countUndisplayedMessages in countMessages, which uses the same key and
            // user id.
            DbInterface.getInstance().markSessionMessagesDisplayed(
                    this.getKey(), LoginManager2.getInstance().getUserId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int countMessages() {

        int ret = 0;
        try {
            ret = DbInterface.getInstance().countUndisplayedMessages(this.getKey(),
                    LoginManager2.getInstance().getUserId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public MessageEntity loadLatestMessage() {
        MessageEntity ret = null;
        try {
            ret = DbInterface.getInstance().getLastMessageBySession(this.getKey());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public PeerEntity loadPeer() {
        // FriendManager is consulted only when no peer is returned here, so a stored peer is used
        // as is.
        PeerEntity ret = this.getUserPeer();
        if (ret == null) {
            ret = FriendManager.getInstance().getUser(this.getPeerEntityId());
        }
        return ret;
    }

    @Override
    public String peerToKey(PeerEntity peer) {
        // The cast requires a UserEntity; any other PeerEntity throws ClassCastException.
        return UserEntity.toJson((UserEntity) peer);
    }

    @Override
    public PeerEntity keyToPeer(String peerKey) {
        return UserEntity.fromJson(peerKey);
    }
}
