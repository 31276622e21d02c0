package unnamed;

/**
 * Moves every role-list result onto the main thread before it touches the view.
 */
class RoleListCallbackImpl implements RoleApi.RoleListCallback {
    final RoleSwitchPresenterImpl presenter;

    RoleListCallbackImpl(RoleSwitchPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void onSuccess(int roleLimit) {
        RunnableHelper.postToMain(new RoleLimitRunnable(this, roleLimit));
    }

    public void onError(String errorMsg) {
        RunnableHelper.postToMain(new RoleListErrorRunnable(this, errorMsg));
    }

    public void onRetryError() {
        RunnableHelper.postToMain(new RoleListRetryRunnable(this));
    }

    public void onNetworkUnavailable() {
        RunnableHelper.postToMain(new RoleListNetworkRunnable(this));
    }
}
