/*
 * Relays each outcome of a role activation to the main thread by posting a runnable that holds
 * this object. The runnables read the presenter and the role being activated from its fields. Only
 * success continues the switch, by posting an event. The other outcomes close loading and show a
 * toast.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

class SwitchRoleCallbackImpl implements RoleApi.ActivateRoleCallback {
    final RoleSwitchPresenterImpl presenter;
    final RoleEntity entity;

    SwitchRoleCallbackImpl(RoleSwitchPresenterImpl presenter, RoleEntity entity) {
        this.presenter = presenter;
        this.entity = entity;
    }

    public void onSuccess() {
        ThreadHelper.getInstance().postToMain(new SwitchRoleSuccessRunnable(this));
    }

    public void onError(String errorMsg) {
        ThreadHelper.getInstance().postToMain(new SwitchRoleErrorRunnable(this, errorMsg));
    }

    public void onRetryError() {
        ThreadHelper.getInstance().postToMain(new SwitchRoleRetryRunnable(this));
    }

    public void onNetworkUnavailable() {
        ThreadHelper.getInstance().postToMain(new SwitchRoleNetworkRunnable(this));
    }
}
