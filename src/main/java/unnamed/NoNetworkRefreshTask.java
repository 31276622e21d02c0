/*
 * Main-thread task posted by showNoNetwork. It hides the loading bar, stops the pull-to-refresh
 * spinner and shows a gray toast with the no-network message.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class NoNetworkRefreshTask implements Runnable {
    final MyCirclesMomentFragment fragment;

    NoNetworkRefreshTask(MyCirclesMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingBar.setVisibility(View.GONE);
        fragment.recyclerView.setRefreshing(false);
        ToastUtils.showGrayToastRes(fragment.context, R.string.my_circles_no_network);
    }
}
