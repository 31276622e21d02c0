/*
 * Fills the create-group search screen's candidate list on a background thread. Friends other than
 * the current user are sorted with the "#" section moved last and added first. Up to ten recent
 * one-to-one contacts are then inserted ahead of them, and finally message 12 is sent through the
 * activity's presenter.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Background thread that loads initial contacts and recent sessions
 */
public class SearchContactsLoadThread extends Thread {

    final SearchContactToCreateGroupActivity activity;

    public SearchContactsLoadThread(SearchContactToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared first, so running the thread again does not append duplicates.
        SearchContactToCreateGroupActivity.getCandidates(activity).clear();

        // Get local friends
        List<UserEntity> users = FriendManager.getInstance().getFriends();

        // Remove the current user ID
        users = SearchContactToCreateGroupActivity.removeSelf(activity, users);

        // Sort users, then move those under the "#" section to the end
        ContactSorter.sortUsers(users);

        // Iterating the sorted list and moving each "#" user to the end of a copy keeps their
        // relative order. For example, [#1, a, #2, b] becomes [a, b, #1, #2].
        List<UserEntity> temp = new ArrayList<>(users);
        for (UserEntity user : users) {
            if (user.getSectionTag().equals("#")) {
                temp.remove(user);
                temp.add(user);
            }
        }

        SearchContactToCreateGroupActivity.getCandidates(activity).addAll(temp);

        // Load recent contact sessions
        List<ChatSession> allSessions = SessionManager.getInstance().getAllSessions();
        ContactSorter.sortSessions(allSessions);

        List<ChatSession> single = new ArrayList<>();

        // Only single-type sessions with a non-null peer whose id is not 10000 count, and the loop
        // stops once ten are collected.
        if (null != allSessions) {
            for (ChatSession session : allSessions) {
                if (session.getSessionType() == SessionType.SESSION_TYPE_SINGLE) {
                    UserEntity peer = (UserEntity) session.getPeer();
                    if (null != peer && peer.getPeerId() != 10000) {
                        single.add(session);
                        if (single.size() >= 10) {
                            break;
                        }
                    }
                }
            }
        }

        SearchContactToCreateGroupActivity.loadRecentContacts(activity, single);
        // Inserting at index 0 places the recent contacts before all friends.
        SearchContactToCreateGroupActivity.getCandidates(activity).addAll(0, SearchContactToCreateGroupActivity.getRecentContacts(activity));
        SearchContactToCreateGroupActivity.getPresenter(activity).sendEmptyMessage(12);
    }
}
