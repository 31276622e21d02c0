/*
 * Reads the invitations from FriendManager synchronously, on the calling thread, so start waits
 * for that read.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;

import java.util.ArrayList;
import java.util.List;

/**
 * Data side of the relation notification page: the relation notices the IM server pushed
 * (FriendManager.handleRelationPush keeps each invitation in the invitation table).
 */
public class RelationNotificationRepository {

    public List<GroupInvite> loadNotices() {
        try {
            // A database that failed to open gives an empty list instead of an exception, so the
            // page shows its empty view.
            return FriendManager.getInstance().getInvitations();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            return new ArrayList<GroupInvite>();
        }
    }

    /** Accepts the invitation the way the new friends list does; the answer comes as an InviteEvent. */
    public void accept(GroupInvite notice) {
        UserManager.getInstance().updateNickName(notice.getUsername());
    }
}
