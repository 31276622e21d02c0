/*
 * Opens the full member list of the current group from the settings screen, reusing the Intent
 * given to the constructor. Each click retargets that Intent to GroupMemberActivity, puts the
 * group id on it and starts it for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.GroupChatSettingsActivity;
import com.renvozo.shanliao.app.chat.groupchat.activity.GroupMemberActivity;

/**
 * Group members list click handler
 * Opens the GroupMemberActivity
 */
public class GroupMembersClickHandler extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;
    final Intent intent;

    public GroupMembersClickHandler(GroupChatSettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onThrottledClick(View v) {
        intent.setClass(
                GroupChatSettingsActivity.getContext(activity),
                GroupMemberActivity.class
        );
        intent.putExtra(
                "intent_group_id",
                GroupChatSettingsActivity.getGroup(activity).getGroupId()
        );
        // Request code 1082 is also used by the invite screen opened from the avatar grid, so both
        // results arrive under the same code.
        activity.startActivityForResult(intent, 1082);
    }
}
