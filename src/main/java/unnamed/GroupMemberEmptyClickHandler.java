/*
 * Click handler for the group member screen whose onThrottledClick has an empty body, so a view
 * given this listener takes no action when clicked.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.GroupMemberActivity;

/**
 * Click handler that does nothing
 */
public class GroupMemberEmptyClickHandler extends ThrottledClickListener {

    final GroupMemberActivity activity;

    public GroupMemberEmptyClickHandler(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // no-op
    }
}
