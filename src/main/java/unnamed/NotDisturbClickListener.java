/*
 * Not-disturb item of the more popup. It closes the popup first, so the popup closes even when
 * offline, then either toasts the network error or calls the presenter's loadMore.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class NotDisturbClickListener implements View.OnClickListener {
    final MorePopupClickListener owner;

    NotDisturbClickListener(MorePopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.owner.dismissLoadingDialog();
        final boolean networkStatus = NetworkUtils.isNetworkAvailable(owner.owner.context);
        if (!networkStatus) {
            ToastUtils.showGrayToastRes(owner.owner.context, R.string.common_network_disable);
        } else {
            owner.owner.presenter.loadMore();
        }
    }
}
