/*
 * Serves a session whose data source is picked at run time by subtype: subtype 3 uses
 * DbInterface's session message queries, subtype 4 its circle message queries, with counts and the
 * subtype-3 clear scoped to the logged-in user id. loadLatestMessage instead picks its source by
 * comparing the session key with SessionManager's notify and like session keys. Every method
 * except loadMessages catches DBInitialFailedException and falls back to null or 0, and any
 * subtype other than 3 or 4 gets the same fallback.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;

import java.util.List;

public class AnonymousSession extends ChatSession {

    private static final long serialVersionUID = -4774172225972175960L;

    public AnonymousSession() {
        super();
    }

    @Override
    public PeerEntity loadPeer() {
        // No peer is loaded for this session, so callers always get null.
        return null;
    }

    @Override
    public List<? extends MessageEntity> loadMessages(long msgId, int count) throws DBInitialFailedException {
        // Stays null for subtypes other than 3 and 4; a DBInitialFailedException is not caught
        // here and reaches the caller.
        List<? extends MessageEntity> ret = null;
        if (this.getSubType() == 3) {
            ret = DbInterface.getInstance().getSessionMessagesBySection(this, msgId, count);
        } else if (this.getSubType() == 4) {
            ret = DbInterface.getInstance().getRpCircleMessagesBySection(this, msgId, count);
        }
        return ret;
    }

    @Override
    public void clearMessages() {

        try {
            if (this.getSubType() == 3) {
                DbInterface.getInstance().markSessionMessagesDisplayed(this.getKey(),
                        LoginManager2.getInstance().getUserId());
            } else if (this.getSubType() == 4) {
                DbInterface.getInstance().clearRpCircleMessageCache(this.getKey());
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int countMessages() {

        // Returns 0 both for an unhandled subtype and when the database call throws, so a failure
        // looks like an empty session.
        int ret = 0;
        try {
            if (this.getSubType() == 3) {
                ret = DbInterface.getInstance().countUndisplayedMessages(this.getKey(),
                        LoginManager2.getInstance().getUserId());
            } else if (this.getSubType() == 4) {
                ret = DbInterface.getInstance().countRpCircleMessagesOf(this.getKey(),
                        LoginManager2.getInstance().getUserId());
            }

        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public MessageEntity loadLatestMessage() {
        MessageEntity ret = null;

        try {

            // Chosen by key, not subtype: a key matching neither SessionManager key yields null.
            if (this.getKey().equals(SessionManager.getInstance().getNotifySessionKey())) {
                ret = DbInterface.getInstance().getLastMessageBySession(this.getKey());
            } else if (this.getKey().equals(SessionManager.getInstance().getLikeSessionKey())) {
                ret = DbInterface.getInstance().getRpCircleMessageBySessionKey(this.getKey());
            }

        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
