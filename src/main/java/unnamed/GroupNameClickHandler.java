/*
 * Opens the rename screen for the current group, reusing the constructor's Intent. Each click
 * retargets it to ChangeGroupNameActivity, attaches the whole group entity and starts it for a
 * result with request code 1080.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.ChangeGroupNameActivity;
import com.renvozo.shanliao.app.chat.groupchat.activity.GroupChatSettingsActivity;

/**
 * Group name click handler
 * Opens the ChangeGroupNameActivity
 */
public class GroupNameClickHandler extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;
    final Intent intent;

    public GroupNameClickHandler(GroupChatSettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onThrottledClick(View v) {
        intent.setClass(
                GroupChatSettingsActivity.getContext(activity),
                ChangeGroupNameActivity.class
        );
        // The cast requires the group entity to implement Parcelable; otherwise a
        // ClassCastException is thrown when the view is clicked.
        intent.putExtra(
                "intent_group_entity",
                (Parcelable) GroupChatSettingsActivity.getGroup(activity)
        );
        activity.startActivityForResult(intent, 1080);
    }
}
