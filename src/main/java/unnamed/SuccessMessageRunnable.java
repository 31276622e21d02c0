/*
 * Main-thread success step for the avatar upload: the view shows the new image from the local
 * path, then closes the upload dialog, then shows the change-success toast.
 */
package unnamed;

class SuccessMessageRunnable implements Runnable {
    final RoleSettingsCallback callback;
    final String data;

    SuccessMessageRunnable(RoleSettingsCallback callback, String data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        this.callback.presenter.view.showSuccess(this.data);
        this.callback.presenter.view.closeUploadDialog();
        this.callback.presenter.view.showChangeSuccess();
    }
}
