/*
 * Ends a center-focus attempt that didn't start within 1000 ms: clears touch focus, lets any
 * pending snapshot proceed, and reports a failed focus.
 */
package unnamed;

class FocusTimeoutTask implements Runnable {
    final BaseCameraFragment fragment;

    FocusTimeoutTask(BaseCameraFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.focusManager.clearTouchFocus();
        fragment.beginSnapshot();
        fragment.cameraModel.setCameraState(CameraController.State.IDLE);
        fragment.focusManager.onAutoFocus(false);
    }
}
