/*
 * Closes the group chat settings screen when clicked, by calling finish() on the activity stored
 * at construction from the onThrottledClick hook.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.GroupChatSettingsActivity;

/**
 * Back button click handler
 * Finishes the Activity
 */
public class GroupSettingsBackClickHandler extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;

    public GroupSettingsBackClickHandler(GroupChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.finish();
    }
}
