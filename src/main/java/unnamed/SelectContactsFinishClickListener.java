/*
 * Throttled click handler that closes the contact selection activity by calling finish on it.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

public class SelectContactsFinishClickListener extends ThrottledClickListener {
    final SelectContactsToCreateGroupActivity activity;

    public SelectContactsFinishClickListener(SelectContactsToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        this.activity.finish();
    }
}
