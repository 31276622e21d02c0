/*
 * Runs on the main thread after a role is created. It hides loading, shows the success text as a
 * gray toast, then locks the inputs, which makes CreateRoleFragment finish two seconds later.
 */
package unnamed;

import com.renvozo.shanliao.R;

class RoleCreateSuccessRunnable implements Runnable {
    final RoleCreateCallback callback;

    RoleCreateSuccessRunnable(RoleCreateCallback roleCreateCallback) {
        this.callback = roleCreateCallback;
    }

    @Override
    public void run() {
        this.callback.presenter.view.hideLoading();
        this.callback.presenter.view.showMessage(this.callback.context.getString(R.string.myrole_detail_create_role_success), false);
        this.callback.presenter.view.disableInputs();
    }
}
