/*
 * Handles an activation failure that carried no message. It closes loading and shows a generic
 * try-again toast, and the current role and list stay untouched.
 */
package unnamed;

import com.renvozo.shanliao.R;

class SwitchRoleRetryRunnable implements Runnable {
    final SwitchRoleCallbackImpl callback;

    SwitchRoleRetryRunnable(SwitchRoleCallbackImpl callback) {
        this.callback = callback;
    }

    public void run() {
        callback.presenter.view.hideLoading();
        callback.presenter.view.showToast(callback.presenter.context.getString(R.string.register_role_signature_create_role_try_again));
    }
}
