/*
 * Confirm button of the logout dialog: it shows the destroy progress dialog only when the network
 * is available, and a network toast otherwise.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class LogoutConfirmListener implements View.OnClickListener {
    final MyRoleDetailFragment fragment;

    LogoutConfirmListener(MyRoleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Closed first, so the tip dialog is gone in both branches and never sits under the toast
        // or progress dialog.
        this.fragment.dismissTipDialog();
        if(!NetworkUtils.isNetworkAvailable(this.fragment.context)) {
            ToastUtils.showGrayToastRes(this.fragment.context, R.string.common_network_disable);
        } else {

            this.fragment.showDestroyDialog();
        }
    }
}
