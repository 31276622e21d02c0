/*
 * Filter callback that, once filtering finishes, shows the result list only for a non-empty query
 * and shows the no-result view only when nothing matched.
 */
package unnamed;

import android.widget.Filter;

import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;

public class SearchFilterResultListener implements Filter.FilterListener {
    final SearchContactToCreateGroupActivity activity;
    final CharSequence query;

    public SearchFilterResultListener(SearchContactToCreateGroupActivity activity, CharSequence query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onFilterComplete(int count) {
        // 0 and 8 are View.VISIBLE and View.GONE, so hidden views also give up their space.
        SearchContactToCreateGroupActivity.getResultListView(this.activity).setVisibility(this.query.length() > 0 ? 0 : 8);
        SearchContactToCreateGroupActivity.getNoResultView(this.activity).setVisibility(count <= 0 ? 0 : 8);
    }
}
