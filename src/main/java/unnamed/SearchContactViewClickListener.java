/*
 * Throttled click handler that calls submitSelection on the search activity, the same action the
 * two unthrottled confirm handlers perform.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;

public class SearchContactViewClickListener extends ThrottledClickListener {
    final SearchContactToCreateGroupActivity activity;

    public SearchContactViewClickListener(SearchContactToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        SearchContactToCreateGroupActivity.submitSelection(this.activity);
    }
}
