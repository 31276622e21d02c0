/*
 * On pull-to-refresh, asks the presenter for the newest moments and hides the footer.
 * RefreshMomentsTask later sets the footer to THE_END for a short page.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.mycircles.widget.recyclerview.LoadMoreFooterView;

class PullRefreshListener implements OnRefreshListener {
    final MyCirclesMomentFragment fragment;

    PullRefreshListener(MyCirclesMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadingBar.setVisibility(View.GONE);
        fragment.presenter.refreshLatest();
        fragment.footerView.setStatus(LoadMoreFooterView.Status.GONE);
    }
}
