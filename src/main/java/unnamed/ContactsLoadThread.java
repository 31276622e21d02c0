/*
 * Builds the candidate list for group creation on a worker thread. It takes the friends, drops the
 * current user, sorts them and moves "#" entries last. Then it puts up to ten recent single-chat
 * peers in front. It writes straight into the activity's candidate list and signals completion by
 * sending message 12 to the activity's handler.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactsLoadThread extends Thread {
    final SelectContactsToCreateGroupActivity activity;

    public ContactsLoadThread(SelectContactsToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing first makes a repeated run replace the earlier results instead of appending to
        // them.
        SelectContactsToCreateGroupActivity.getCandidates(this.activity).clear();
        List<UserEntity> friends = FriendManager.getInstance().getFriends();
        List<UserEntity> users = SelectContactsToCreateGroupActivity.removeSelf(this.activity, friends);
        ContactSorter.sortUsers(users);
        List<UserEntity> friendsList = new ArrayList(users);
        // entries filed under "#" are moved to the end
        for (UserEntity user : users) {
            if (user.getSectionTag().equals("#")) {
                // Removing from the copy while looping over users keeps the iterated list
                // unchanged; remove-then-add preserves the sorted order of "#" entries, e.g. [#a,
                // B, #c] becomes [B, #c, #a] after #a, then [B, #a, #c] after #c.
                friendsList.remove(user);
                friendsList.add(user);
            }
        }
        SelectContactsToCreateGroupActivity.getCandidates(this.activity).addAll(friendsList);
        List<ChatSession> allSessions = SessionManager.getInstance().getAllSessions();
        List<ChatSession> sessions = new ArrayList();
        if (allSessions != null) {
            for (ChatSession s : allSessions) {
                if (s.getSessionType() == SessionType.SESSION_TYPE_SINGLE) {
                    UserEntity peer = (UserEntity) s.getPeer();
                    // Only single sessions with a non-null peer whose id is not 10000 are kept, in
                    // getAllSessions order, and collection stops at ten before any sorting.
                    if (!(peer == null || peer.getPeerId() == 10000)) {
                        sessions.add(s);
                        if (sessions.size() >= 10) {
                            break;
                        }
                    }
                }
            }
            // Only the kept sessions are sorted; when getAllSessions returns null an empty list
            // still reaches loadRecentContacts.
            ContactSorter.sortSessions(sessions);
        }
        SelectContactsToCreateGroupActivity.loadRecentContacts(this.activity, sessions);
        // Recent contacts are inserted at index 0, so they come before the sorted friend list.
        SelectContactsToCreateGroupActivity.getCandidates(this.activity).addAll(0, SelectContactsToCreateGroupActivity.getRecentContacts(this.activity));
        SelectContactsToCreateGroupActivity.getHandler(this.activity).sendEmptyMessage(12);
    }
}
