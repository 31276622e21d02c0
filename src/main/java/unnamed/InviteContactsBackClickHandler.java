/*
 * Leaves the invite contacts screen when clicked, by calling finish() on the activity given to the
 * constructor, without inviting any of the users selected so far.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.InviteContactsToGroupActivity;

/**
 * Click handler for the back button
 * Closes the activity
 */
public class InviteContactsBackClickHandler extends ThrottledClickListener {

    final InviteContactsToGroupActivity activity;

    public InviteContactsBackClickHandler(InviteContactsToGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.finish();
    }
}
