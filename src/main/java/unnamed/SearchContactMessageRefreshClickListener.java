/*
 * Click handler that calls SearchContactActivity.refreshSearchFromMessage on the held activity
 * whenever its view is clicked; the view argument plays no part in the call.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchContactActivity;

public class SearchContactMessageRefreshClickListener implements View.OnClickListener {
    final SearchContactActivity activity;

    public SearchContactMessageRefreshClickListener(SearchContactActivity searchContactActivity) {
        this.activity = searchContactActivity;
    }

    public void onClick(View view) {
        SearchContactActivity.refreshSearchFromMessage(this.activity);
    }
}
