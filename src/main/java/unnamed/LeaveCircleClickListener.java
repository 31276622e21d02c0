/*
 * Leave-circle item of the more popup, which checks the network before anything else: offline it
 * toasts an error and leaves the popup open; online it closes the popup and shows the leave
 * dialog.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class LeaveCircleClickListener implements View.OnClickListener {
    final MorePopupClickListener owner;

    LeaveCircleClickListener(MorePopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final boolean networkStatus = NetworkUtils.isNetworkAvailable(owner.owner.context);
        if (!networkStatus) {
            ToastUtils.showGrayToastRes(owner.owner.context, R.string.common_network_disable);
        } else {
            owner.owner.dismissLoadingDialog();
            owner.owner.showLeaveDialog();
        }
    }
}
