/*
 * Starts a load-more when a chat list is scrolled toward its top with the first item fully
 * visible, unless the list reports a load already running.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.renvozo.shanliao.app.chat.view.AutoLoadRecyclerView;

public class AutoLoadScrollListener extends RecyclerView.OnScrollListener {
    final AutoLoadRecyclerView recyclerView;

    public AutoLoadScrollListener(AutoLoadRecyclerView view) {
        this.recyclerView = view;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // scrolling up while the first item is fully visible triggers loading more
        if (AutoLoadRecyclerView.layoutManagerOf(this.recyclerView).findFirstCompletelyVisibleItemPosition() == 0 && dy < 0) {
            // The list's loading flag is the only guard against duplicates: onScrolled fires for
            // each scroll step, so without this check every step at the top would queue another
            // load.
            if (AutoLoadRecyclerView.isLoadingMoreOf(this.recyclerView)) {
                Logger3.debug(AutoLoadRecyclerView.getLogTag(), "ignore manually update!");
            } else {
                // Posting defers onLoadMore until this scroll callback has returned.
                this.recyclerView.post(new AutoLoadRunnable(this));
            }
        }

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }
}
