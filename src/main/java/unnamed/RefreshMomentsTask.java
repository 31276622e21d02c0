/*
 * Main-thread task for showMoments. It replaces the whole list with the new wrapped page, stops
 * both loading indicators and switches between the empty layout and the list.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.mycircles.widget.recyclerview.LoadMoreFooterView;

import java.util.List;

class RefreshMomentsTask implements Runnable {
    final MyCirclesMomentFragment outer;
    final List items;
    final List rawItems;

    RefreshMomentsTask(MyCirclesMomentFragment outer, List items, List rawItems) {
        this.outer = outer;
        this.items = items;
        this.rawItems = rawItems;
    }

    @Override
    public void run() {
        outer.loadingBar.setVisibility(View.GONE);
        outer.adapter.setItems(items);
        outer.recyclerView.setRefreshing(false);
        // Emptiness is judged from the raw moments; a null or zero-length list shows the empty
        // layout.
        outer.setEmptyState(rawItems == null || rawItems.size() == 0);
        // A page of fewer than 20 raw moments marks the end. A page of 20 or more leaves the
        // footer in whatever status it already has.
        if (null != rawItems && rawItems.size() < 20) {
            outer.footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        }
    }
}
