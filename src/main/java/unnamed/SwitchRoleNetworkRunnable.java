/*
 * Offline path of a role switch. It closes the loading dialog and shows the network-disabled
 * string, and the role list and ranks stay unchanged.
 */
package unnamed;

import com.renvozo.shanliao.R;

class SwitchRoleNetworkRunnable implements Runnable {
    final SwitchRoleCallbackImpl callback;

    SwitchRoleNetworkRunnable(SwitchRoleCallbackImpl callback) {
        this.callback = callback;
    }

    public void run() {
        callback.presenter.view.hideLoading();
        callback.presenter.view.showToast(callback.presenter.context.getString(R.string.common_network_disable));
    }
}
