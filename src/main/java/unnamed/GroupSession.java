/*
 * Backs a session whose peer is a group: paging goes through GroupMessageManager, while clearing,
 * counting, the latest message and the group itself come from DbInterface using the session key or
 * peer entity id. DBInitialFailedException is printed and turned into null or 0 everywhere except
 * loadMessages, which passes it to the caller.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;

import java.util.List;

public class GroupSession extends ChatSession {

    private static final long serialVersionUID = -8781138008490510826L;

    public GroupSession() {
        super();
    }

    @Override
    public List<GroupMessageEntity> loadMessages(long msgId, int count) throws DBInitialFailedException {
        // Unlike the other session types, paging goes through GroupMessageManager rather than
        // DbInterface; msgId and count are passed on unchanged.
        List<GroupMessageEntity> msgList = GroupMessageManager.getInstance().getGroupMsgBySection(this, msgId, count);
        return msgList;
    }

    @Override
    public void clearMessages() {
        try {
            DbInterface.getInstance().clearGroupMessagesBySession(this.getKey());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int countMessages() {

        int ret = 0;
        try {
            ret = DbInterface.getInstance().countGroupMessages(this.getKey(),
                    LoginManager2.getInstance().getUserId(), this.getPeerEntityId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public MessageEntity loadLatestMessage() {
        GroupMessageEntity ret = null;
        try {
            ret = DbInterface.getInstance().getGroupMessageBySessionKey(this.getKey());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public PeerEntity loadPeer() {
        GroupEntity group = null;
        try {
            // The peer entity id serves as the group id; a failed lookup returns null.
            group = DbInterface.getInstance().getGroup(this.getPeerEntityId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return group;
    }
}
