/*
 * Builds the contact list off the main thread: it loads and sorts friends, moves the "#" section
 * to the end, puts up to 15 recent contacts tagged as a recent section in front, seeds the
 * selection from the preselected list, then messages the UI handler so the screen can refresh.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LoadContactsThread extends Thread {
    final ChooseContactsActivity activity;

    public LoadContactsThread(ChooseContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        int i = 0;
        // Emptied first so that a reload replaces the list instead of appending to it.
        ChooseContactsActivity.getContactList(activity).clear();
        List friends = FriendManager.getInstance().getFriends();
        ContactSorter.sortUsers(friends);
        List contacts = new ArrayList<>(friends);

        // contacts in the "#" section are moved to the end
        for (UserEntity user : (List<UserEntity>) friends) {
            // The loop walks the untouched friends list while editing the copy, so each "#"
            // contact moves to the end in sorted order; for example, [A, #1, B, #2] becomes [A, B,
            // #1, #2].
            if (user.getSectionTag().equals("#")) {
                contacts.remove(user);
                contacts.add(user);
            }
        }

        ChooseContactsActivity.getContactList(activity).addAll(contacts);
        // The total counts only friends, before any recent entries are added.
        ChooseContactsActivity.setTotalContactCount(activity, contacts.size());
        Set<String> recentNames = UserPreferences.getRecentContact(UserManager.getInstance().getUserId());
        if (recentNames != null) {
            for (String name : recentNames) {
                UserEntity recentUser = FriendManager.getInstance().loadUserByName(name);
                // Names with no stored user are skipped, and the section override below is applied
                // to the copies added here.
                if (recentUser != null)
                    ChooseContactsActivity.getRecentUsers(activity).add(recentUser.copy());
            }
        }
        // Keeps the first 15 recent users through setRecentContacts; with 20 loaded, entries 0 to
        // 14 remain.
        if (ChooseContactsActivity.getRecentUsers(activity).size() > 15)
            ChooseContactsActivity.setRecentContacts(activity, ChooseContactsActivity.getRecentUsers(activity).subList(0, 15));
        for (UserEntity recentUser : (List<UserEntity>) ChooseContactsActivity.getRecentUsers(activity))
            recentUser.setSectionOverride(activity.getString(R.string.choose_recent));

        ContactSorter.sortUsers(ChooseContactsActivity.getRecentUsers(activity));
        // Inserted at index 0, so recent users come before every friend.
        ChooseContactsActivity.getContactList(activity).addAll(0, ChooseContactsActivity.getRecentUsers(activity));
        if (ChooseContactsActivity.getPreselectedList(activity) != null) {
            int count = ChooseContactsActivity.getPreselectedList(activity).size();
            for (; i < count; i++) {
                UserEntity preselected = (UserEntity) ChooseContactsActivity.getPreselectedList(activity).get(i);
                ChooseContactsActivity.getSelectedUsers(activity).put(preselected.getMainName(), preselected);
            }
        }
        ChooseContactsActivity.updateSelectedCount(activity, ChooseContactsActivity.getSelectedUsers(activity).size());
        // Sent only after the list, the count and the selection are complete.
        ChooseContactsActivity.getUiHandler(activity).sendEmptyMessage(12);
    }
}
