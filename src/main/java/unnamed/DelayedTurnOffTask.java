/*
 * Turns focus off on the photo fragment a short time after preview starts, once the camera is
 * known to still be set up.
 */
package unnamed;

class DelayedTurnOffTask implements Runnable {
    final CameraPhotoFragment.CameraStateListener stateListener;

    DelayedTurnOffTask(CameraPhotoFragment.CameraStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void run() {
        // onDestroy nulls cameraConfig, so this check skips the call when the fragment was torn
        // down before the delay ran.
        if (stateListener.fragment.cameraConfig != null
                && stateListener.fragment.previewFrame != null) {
            stateListener.fragment.setFocusEnabled(false);
        }
    }
}
