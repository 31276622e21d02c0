/*
 * Connects the TRecyclerView's load-more callbacks to the fragment. Reaching the load-more point
 * calls the fragment's loadMore, while a retry request is only logged and starts no load.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.renvozo.shanliao.widget.trecyclerview.TRecyclerView;

class MomentLoadMoreScrollListener implements TRecyclerView.OnLoadMoreListener {
        final NewMessageFragment fragment;
         MomentLoadMoreScrollListener(NewMessageFragment fragment) {
             this.fragment = fragment;
         }

        @Override
        public void onLoadMore(RecyclerView recyclerView) {
            Logger3.warn(NewMessageFragment.TAG, "---------onScroll LoadMore---------");
            fragment.loadMore();
        }

        @Override
        public void onLoadMoreRetry(RecyclerView recyclerView) {
            Logger3.warn(NewMessageFragment.TAG, "---------onLoading---------");
        }
}
