/*
 * Backs a session whose messages are paged, counted, cleared and read at either end through
 * DbInterface's circle message queries, keyed by this session's key. The peer comes from one of
 * two places chosen by subtype: subtype 1 loads a circle through CircleManager by peer entity id,
 * subtype 2 returns getUserPeer, and other subtypes get null. peerToKey and keyToPeer convert a
 * peer to and from JSON only for subtype 2. Database failures are printed and become null or 0,
 * except in loadMessages, which passes DBInitialFailedException to the caller.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;

import java.util.List;

public class CircleSession extends ChatSession {

    private static final long serialVersionUID = 3645556631676191767L;

    public CircleSession() {
        super();
    }

    @Override
    public List<RpCircleMessageEntity> loadMessages(long msgId, int count) throws DBInitialFailedException {
        return DbInterface.getInstance().getRpCircleMessagesBySection(this, msgId, count);
    }

    @Override
    public void clearMessages() {
        try {
            DbInterface.getInstance().clearRpCircleMessageCache(this.getKey());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int countMessages() {

        int ret = 0;
        try {
            // The count is narrowed by the logged-in user id and the peer entity id as well as the
            // session key.
            ret = DbInterface.getInstance().countRpCircleMessages(this.getKey(),
                    LoginManager2.getInstance().getUserId(), this.getPeerEntityId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public MessageEntity loadLatestMessage() {
        RpCircleMessageEntity ret = null;
        try {
            ret = DbInterface.getInstance().getRpCircleMessageBySessionKey(this.getKey());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public MessageEntity loadFirstMessage() {
        RpCircleMessageEntity ret = null;

        try {
            // The ascending twin of loadLatestMessage's query: the oldest visible message.
            ret = DbInterface.getInstance().getFirstRpCircleMessage(this.getKey());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public PeerEntity loadPeer() {
        PeerEntity ret = null;
        if (this.getSubType() == 1) {
            ret = CircleManager.getInstance().loadCircleFromDb(this.getPeerEntityId());
        }

        if (this.getSubType() == 2) {
            ret = this.getUserPeer();
        }

        return ret;
    }


    @Override
    public String peerToKey(PeerEntity peer) {
        String peerKey = null;
        if (this.getSubType() == 2) {
            // The cast requires a subtype-2 peer to be an RpCircleEntity; any other PeerEntity
            // throws ClassCastException. Other subtypes get a null key.
            peerKey = RpCircleEntity.toJson((RpCircleEntity) peer);
        }
        return peerKey;
    }


    @Override
    public PeerEntity keyToPeer(String peerKey) {
        PeerEntity ret = null;
        if (this.getSubType() == 2) {
            // Inverse of peerToKey, so a key built there for subtype 2 parses back here; other
            // subtypes get null.
            ret = RpCircleEntity.fromJson(peerKey);
        }
        return ret;
    }

}
