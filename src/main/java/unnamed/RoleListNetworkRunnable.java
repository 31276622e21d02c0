/*
 * Offline path of the role-list fetch. It closes the loading dialog, shows the network-disabled
 * message and displays the roles cached in UserManager instead.
 */
package unnamed;

import com.renvozo.shanliao.R;

class RoleListNetworkRunnable implements Runnable {
    final RoleListCallbackImpl callback;

    RoleListNetworkRunnable(RoleListCallbackImpl callback) {
        this.callback = callback;
    }

    public void run() {
        callback.presenter.view.hideLoading();
        callback.presenter.view.showToast(callback.presenter.context.getString(R.string.common_network_disable));
        callback.presenter.view.showRoles(UserManager.getInstance().getRoleList());
    }
}
