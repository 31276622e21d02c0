/*
 * Main-thread handler for an activation error reported by the server. It closes the loading dialog
 * and shows the message as a toast, and that message may be null.
 */
package unnamed;

class SwitchRoleErrorRunnable implements Runnable {
    final SwitchRoleCallbackImpl callback;
    final String message;

    SwitchRoleErrorRunnable(SwitchRoleCallbackImpl callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    public void run() {
        callback.presenter.view.hideLoading();
        callback.presenter.view.showToast(message);
    }
}
