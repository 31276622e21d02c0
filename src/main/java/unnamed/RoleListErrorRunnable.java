/*
 * Ends loading after a failed fetch, shows the server's message as a toast and falls back to the
 * role list already cached in UserManager.
 */
package unnamed;

class RoleListErrorRunnable implements Runnable {
    final RoleListCallbackImpl callback;
    final String message;

    RoleListErrorRunnable(RoleListCallbackImpl callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    public void run() {
        callback.presenter.view.hideLoading();
        callback.presenter.view.showToast(message);
        callback.presenter.view.showRoles(UserManager.getInstance().getRoleList());
    }
}
