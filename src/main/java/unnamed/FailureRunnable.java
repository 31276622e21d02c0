/*
 * Main-thread failure step for saving role text: it hides the loading dialog, then shows the
 * parsed server message, falling back to showFailure when parseMessage gave null or an empty
 * string.
 */
package unnamed;

import android.text.TextUtils;

class FailureRunnable implements Runnable {
    final RoleNameResultCallback callback;

    final String message;

    FailureRunnable(RoleNameResultCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        this.callback.presenter.view.hideLoading();

        if (!TextUtils.isEmpty(this.message)) {
            this.callback.presenter.view.showError(this.message, true);
        } else {
            this.callback.presenter.view.showFailure();
        }
    }
}
