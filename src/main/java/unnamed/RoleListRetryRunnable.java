/*
 * Handles a fetch failure that carried no message. It closes loading, shows a generic try-again
 * string and displays the cached roles, so the list still reflects the last saved state.
 */
package unnamed;

import com.renvozo.shanliao.R;

class RoleListRetryRunnable implements Runnable {
    final RoleListCallbackImpl callback;

    RoleListRetryRunnable(RoleListCallbackImpl callback) {
        this.callback = callback;
    }

    public void run() {
        callback.presenter.view.hideLoading();
        callback.presenter.view.showToast(callback.presenter.context.getString(R.string.register_role_signature_create_role_try_again));
        callback.presenter.view.showRoles(UserManager.getInstance().getRoleList());
    }
}
