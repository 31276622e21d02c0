/*
 * Closes the group member screen when clicked, by calling finish() on the activity passed to the
 * constructor from the onThrottledClick hook.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.GroupMemberActivity;

/**
 * Back button click handler
 * Finishes the Activity
 */
public class GroupMemberBackClickHandler extends ThrottledClickListener {

    final GroupMemberActivity activity;

    public GroupMemberBackClickHandler(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.finish();
    }
}
