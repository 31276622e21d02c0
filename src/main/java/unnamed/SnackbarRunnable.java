/*
 * Runnable that calls onPreviewStarted on the given BaseCameraFragment when run.
 */
package unnamed;

class SnackbarRunnable implements Runnable {
    final BaseCameraFragment owner;

    SnackbarRunnable(BaseCameraFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        this.owner.onPreviewStarted();
    }
}
