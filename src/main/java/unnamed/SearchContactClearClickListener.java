/*
 * Click handler that empties the contact search input in place by clearing its Editable; any text
 * watcher on that field then sees the change.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchContactActivity;

public class SearchContactClearClickListener implements View.OnClickListener {
    final SearchContactActivity activity;

    public SearchContactClearClickListener(SearchContactActivity searchContactActivity) {
        this.activity = searchContactActivity;
    }

    public void onClick(View view) {
        SearchContactActivity.getSearchInput(this.activity).getText().clear();
    }
}
