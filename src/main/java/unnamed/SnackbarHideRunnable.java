package unnamed;

/**
 * Runnable that starts the preview of the CameraThread's fragment, as its PreviewStartTask does.
 */
class SnackbarHideRunnable implements Runnable {
    final BaseCameraFragment.CameraThread owner;

    SnackbarHideRunnable(BaseCameraFragment.CameraThread thread) {
        this.owner = thread;
    }

    @Override
    public void run() {
        this.owner.fragment.new PreviewStartTask(this.owner).run();
    }
}
