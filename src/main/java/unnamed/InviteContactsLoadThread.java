package unnamed;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.chat.groupchat.activity.InviteContactsToGroupActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Background thread that loads contacts and recent sessions
 */
public class InviteContactsLoadThread extends Thread {

    final InviteContactsToGroupActivity activity;

    public InviteContactsLoadThread(InviteContactsToGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InviteContactsToGroupActivity.getContacts(activity).clear();

        // Get local friends
        List<UserEntity> users = FriendManager.getInstance().getFriends();

        // Filter the contact list
        users = InviteContactsToGroupActivity.filterContacts(activity, users);

        // Sort users, then move those under the "#" section to the end
        ContactSorter.sortUsers(users);

        // The list is copied so items can be moved while iterating over the original without
        // concurrent modification.
        List<UserEntity> temp = new ArrayList<>(users);
        for (UserEntity user : users) {
            // Users tagged "#" are removed and added back at the tail in sorted order; the others
            // keep their positions.
            if (user.getSectionTag().equals("#")) {
                temp.remove(user);
                temp.add(user);
            }
        }

        InviteContactsToGroupActivity.getContacts(activity).addAll(temp);

        // Load recent contact sessions
        List<ChatSession> allSessions = SessionManager.getInstance().getAllSessions();
        // The list is sorted before the null check below, so sortSessions gets called even with
        // null.
        ContactSorter.sortSessions(allSessions);

        List<ChatSession> single = new ArrayList<>();

        if (null != allSessions) {
            for (ChatSession session : allSessions) {
                if (session.getSessionType() == SessionType.SESSION_TYPE_SINGLE) {
                    UserEntity peer = (UserEntity) session.getPeer();
                    // Single chats whose peer is null or has id 10000 are skipped.
                    if (null != peer && peer.getPeerId() != 10000) {
                        single.add(session);
                        // At most 10 recent single chats are kept, in sorted order.
                        if (single.size() >= 10) {
                            break;
                        }
                    }
                }
            }
        }
        
        InviteContactsToGroupActivity.loadRecentUsers(activity, single);

        // The recent users go at the front, after the friends, so they come first in the list.
        InviteContactsToGroupActivity.getContacts(activity).addAll(0, InviteContactsToGroupActivity.getRecentUsers(activity));
        // Message 12 tells the handler the data is ready; the list was filled on this worker
        // thread.
        InviteContactsToGroupActivity.getHandler(activity).sendEmptyMessage(12);
    }
}
