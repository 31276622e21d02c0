/*
 * Click handler that calls SearchContactActivity.refreshSearchResults on the held activity for
 * every click, whichever view raised it and whatever that view's state.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchContactActivity;

public class SearchContactRefreshClickListener implements View.OnClickListener {
    final SearchContactActivity activity;

    public SearchContactRefreshClickListener(SearchContactActivity searchContactActivity) {
        this.activity = searchContactActivity;
    }

    public void onClick(View view) {
        SearchContactActivity.refreshSearchResults(this.activity);
    }
}
