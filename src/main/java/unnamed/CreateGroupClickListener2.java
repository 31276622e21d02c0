/*
 * Throttled click handler that acts on the size of the activity's selected-contacts list. One
 * entry opens a direct chat with it. Two open a chat with the entry that is not the current user.
 * Three or more show a loading indicator and ask GroupManager to create a group from the list.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

public class CreateGroupClickListener2 extends ThrottledClickListener {
    final SelectContactsToCreateGroupActivity activity;

    public CreateGroupClickListener2(SelectContactsToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        int count = SelectContactsToCreateGroupActivity.getSelectedContacts(this.activity).size();
        if (count == 1) {
            SelectContactsToCreateGroupActivity.openChat(this.activity, (UserEntity) SelectContactsToCreateGroupActivity.getSelectedContacts(this.activity).get(0));
        } else if (count == 2) {
            // The loop ends holding the last entry whose main name differs from the current user
            // name: [self, B] gives B, [A, self] gives A, [A, B] gives B, and two matches leave
            // null.
            UserEntity peer = null;
            for (int i = 0; i < count; i++) {
                UserEntity temp = (UserEntity) SelectContactsToCreateGroupActivity.getSelectedContacts(this.activity).get(i);
                if (temp.getMainName().equals(UserManager.getInstance().getUserName())) {
                    temp = peer;
                }
                peer = temp;
            }
            SelectContactsToCreateGroupActivity.openChat(this.activity, peer);
        } else if (count >= 3) {
            SelectContactsToCreateGroupActivity.showLoading(this.activity, SelectContactsToCreateGroupActivity.getContext(this.activity), R.string.create_group_name_loading);
            GroupManager.getInstance().createGroup(SelectContactsToCreateGroupActivity.getSelectedContacts(this.activity));
        } else {
            // Reached only when the selection is empty, since a list size cannot be negative.
            AssertHelper.fail("It should not here");
        }
    }
}
