/*
 * Click handler that empties the group search input by clearing its Editable in place; any text
 * watcher on that field then sees the change.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchMyGroupActivity;

public class SearchMyGroupClearClickListener implements View.OnClickListener {
    final SearchMyGroupActivity activity;

    public SearchMyGroupClearClickListener(SearchMyGroupActivity searchMyGroupActivity) {
        this.activity = searchMyGroupActivity;
    }

    public void onClick(View view) {
        SearchMyGroupActivity.getSearchInput(this.activity).getText().clear();
    }
}
