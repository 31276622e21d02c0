/*
 * Moves each role-list outcome onto the main thread by posting a matching runnable, so view work
 * runs there whichever thread delivers the callback. The runnables reach the view through this
 * object's presenter field.
 */
package unnamed;

class RoleListCallbackImpl implements RoleApi.RoleListCallback {
    final RoleSwitchPresenterImpl presenter;

    RoleListCallbackImpl(RoleSwitchPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void onSuccess(int roleLimit) {
        ThreadHelper.getInstance().postToMain(new RoleLimitRunnable(this, roleLimit));
    }

    public void onError(String errorMsg) {
        ThreadHelper.getInstance().postToMain(new RoleListErrorRunnable(this, errorMsg));
    }

    public void onRetryError() {
        ThreadHelper.getInstance().postToMain(new RoleListRetryRunnable(this));
    }

    public void onNetworkUnavailable() {
        ThreadHelper.getInstance().postToMain(new RoleListNetworkRunnable(this));
    }
}
