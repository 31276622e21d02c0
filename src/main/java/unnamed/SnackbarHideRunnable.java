package unnamed;

/**
 * Runnable that calls the fragment's static helper with the fragment of the CameraThread it holds.
 */
class SnackbarHideRunnable implements Runnable {
    final BaseCameraFragment.CameraThread owner;

    SnackbarHideRunnable(BaseCameraFragment.CameraThread thread) {
        this.owner = thread;
    }

    @Override
    public void run() {
        BaseCameraFragment.access$19800(this.owner.fragment);
    }
}
