/*
 * Answers the list's load-more trigger by asking the presenter for moments older than the last one
 * shown. It only does so when the footer allows it.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.mycircles.widget.recyclerview.LoadMoreFooterView;

class LoadMoreTriggerListener implements OnLoadMoreListener {
    final MyCirclesMomentFragment fragment;

    LoadMoreTriggerListener(MyCirclesMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // The footer decides whether another page may be requested. The adapter's last item id is
        // passed to loadBefore as the paging cursor, and the footer shows LOADING while the
        // request runs.
        if (fragment.footerView.canLoadMore()) {
            fragment.loadingBar.setVisibility(View.GONE);
            fragment.footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            fragment.presenter.loadBefore(fragment.adapter.getLastItemId());
        }
    }
}
