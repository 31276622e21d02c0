/*
 * Unthrottled click handler that behaves the same as SearchContactConfirmListener: each click
 * calls submitSelection on the search activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;

public class SearchContactConfirmListenerAlt implements View.OnClickListener {
    final SearchContactToCreateGroupActivity activity;

    public SearchContactConfirmListenerAlt(SearchContactToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SearchContactToCreateGroupActivity.submitSelection(this.activity);
    }
}
