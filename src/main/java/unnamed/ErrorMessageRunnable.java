/*
 * Main-thread failure step for the avatar upload: it closes the upload dialog, then shows the
 * server message, or the change-failure toast when the message is null or empty.
 */
package unnamed;

import android.text.TextUtils;

class ErrorMessageRunnable implements Runnable {
    final RoleSettingsCallback callback;
    final String message;

    ErrorMessageRunnable(RoleSettingsCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        this.callback.presenter.view.closeUploadDialog();
        if (!TextUtils.isEmpty(this.message)) {
            this.callback.presenter.view.showError(this.message);
        } else {
            this.callback.presenter.view.showChangeFailure();
        }
    }
}
