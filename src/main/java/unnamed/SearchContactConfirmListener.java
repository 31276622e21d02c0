/*
 * Click handler with no throttling: each click calls submitSelection on the search activity, which
 * acts on the contacts chosen so far.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;

public class SearchContactConfirmListener implements View.OnClickListener {
    final SearchContactToCreateGroupActivity activity;

    public SearchContactConfirmListener(SearchContactToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SearchContactToCreateGroupActivity.submitSelection(this.activity);
    }
}
