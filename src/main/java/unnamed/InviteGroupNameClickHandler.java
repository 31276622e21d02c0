/*
 * Sends the invitation for the users chosen on the invite screen to the current group. The loading
 * dialog is shown first, so it is already on screen while GroupManager.inviteMembers runs.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.groupchat.activity.InviteContactsToGroupActivity;

/**
 * Confirm click handler
 * Invites the selected users into the group
 */
public class InviteGroupNameClickHandler extends ThrottledClickListener {

    final InviteContactsToGroupActivity activity;

    public InviteGroupNameClickHandler(InviteContactsToGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // Display the loading indicator
        InviteContactsToGroupActivity.showLoadingDialog(
                activity,
                InviteContactsToGroupActivity.getContext(activity),
                R.string.invite_group_name_loading
        );

        // Invite the selected users
        GroupManager.getInstance().inviteMembers(
                InviteContactsToGroupActivity.getGroup(activity),
                InviteContactsToGroupActivity.getSelectedUsers(activity)
        );
    }
}
