/*
 * Filter callback for contact search that shows the result list only when the query it was built
 * with is non-empty, and shows the no-result text exactly when the filter returned zero items.
 */
package unnamed;

import android.widget.Filter;

import com.renvozo.shanliao.app.contact.activity.SearchContactActivity;

public class SearchContactFilterListener implements Filter.FilterListener {
    final CharSequence query;
    final SearchContactActivity activity;

    public SearchContactFilterListener(SearchContactActivity searchContactActivity, CharSequence charSequence) {
        this.activity = searchContactActivity;
        this.query = charSequence;
    }

    public void onFilterComplete(int i) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        SearchContactActivity.getResultList(this.activity).setVisibility(this.query.length() > 0 ? 0 : 8);
        SearchContactActivity.getNoResultText(this.activity).setVisibility(i > 0 ? 8 : 0);
    }
}
