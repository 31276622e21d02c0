/*
 * Bridges the list's load-more trigger to the footer and the presenter; the retry callback only
 * logs.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.renvozo.shanliao.widget.trecyclerview.TRecyclerView;

class LoadMoreListener implements TRecyclerView.OnLoadMoreListener {

    final OnePostsFragment fragment;

    LoadMoreListener(OnePostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(RecyclerView v) {
        Logger3.warn(OnePostsFragment.TAG, "---------onLoadMore---------");
        // The footer switches to its loading state before the request, so it shows while the next
        // page is fetched.
        fragment.footerPresenter.onLoadMore();//showLoading
        // The adapter's last item id is passed as the timeline value of the next request.
        long minTimeline = fragment.adapter.getLastItemId();
        fragment.presenter.requestMomentsByTime(minTimeline);
    }

    @Override
    public void onLoadMoreRetry(RecyclerView v) {
        Logger3.error(OnePostsFragment.TAG, "---------onLoading---------");
    }
}
