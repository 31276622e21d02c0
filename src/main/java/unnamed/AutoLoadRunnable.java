/*
 * AutoLoadScrollListener posts this runnable; when it runs, it gets the load-more listener of that
 * listener's list view and calls onLoadMore on it.
 */
package unnamed;

import com.renvozo.shanliao.app.chat.view.AutoLoadRecyclerView;

class AutoLoadRunnable implements Runnable {
    final AutoLoadScrollListener scrollListener;

    AutoLoadRunnable(AutoLoadScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void run() {
        AutoLoadRecyclerView.loadMoreListenerOf(this.scrollListener.recyclerView).onLoadMore();
    }
}
