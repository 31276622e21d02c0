/*
 * After a search filter pass, shows the no-results view when zero contacts match and hides it
 * otherwise.
 */
package unnamed;

import android.view.View;
import android.widget.Filter;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

class SearchFilterListener implements Filter.FilterListener {
    final SearchTextWatcher owner;

    SearchFilterListener(SearchTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onFilterComplete(int count) {
        // The view is found through the owning watcher's activity, so this listener keeps no
        // activity of its own.
        View view = ChooseContactsActivity.getSearchEmptyView(owner.activity);
        int visibility;
        if (count == 0)
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;
        view.setVisibility(visibility);
    }
}
