/*
 * Starts a history load when the list is pulled up, and skips it while one is pending; the
 * fragment turns pull refresh off, so onRefresh does nothing.
 */
package unnamed;

import com.renvozo.shanliao.widget.XListView;

class ShakeRefreshListener implements XListView.XListViewListener {
    final ShakeListFragment owner;

    ShakeRefreshListener(ShakeListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (owner.loading) {
            return;
        }
        owner.loading = true;
        owner.loadHistory();
    }
}
