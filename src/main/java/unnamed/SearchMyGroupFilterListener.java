/*
 * Filter callback for group search: the group list is visible only if the query it was built with
 * is non-empty, and the empty view shows exactly when the filter matched zero groups.
 */
package unnamed;

import android.widget.Filter;

import com.renvozo.shanliao.app.contact.activity.SearchMyGroupActivity;

public class SearchMyGroupFilterListener implements Filter.FilterListener {
    final CharSequence query;
    final SearchMyGroupActivity activity;

    public SearchMyGroupFilterListener(SearchMyGroupActivity searchMyGroupActivity, CharSequence charSequence) {
        this.activity = searchMyGroupActivity;
        this.query = charSequence;
    }

    public void onFilterComplete(int i) {
        SearchMyGroupActivity.getGroupListView(this.activity).setVisibility(this.query.length() > 0 ? 0 : 8);
        // 8 is View.GONE and 0 is View.VISIBLE.
        SearchMyGroupActivity.getEmptyView(this.activity).setVisibility(i > 0 ? 8 : 0);
    }
}
