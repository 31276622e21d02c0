package unnamed;

/**
 * Order matters: loading is hidden, then success is shown, then onSaved, which can finish the
 * activity.
 */
class SuccessRunnable implements Runnable {
    final RoleNameResultCallback callback;

    SuccessRunnable(RoleNameResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.presenter.view.hideLoading();
        this.callback.presenter.view.showSuccess();
        // Must run last because onSaved may close the screen.
        this.callback.presenter.view.onSaved(this.callback.name);
    }
}
