/*
 * Runnable holding the camera fragment. When it runs, it reads the fragment's previewCallback at
 * that moment and registers it with the CameraController singleton.
 */
package unnamed;

/** For devices that need it, hands the buffered preview callback to the camera after the preview started. */
class PreviewDelayTask implements Runnable {
    final BaseCameraFragment fragment;

    PreviewDelayTask(BaseCameraFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        CameraController.getInstance().setPreviewCallbackWithBuffer(fragment.previewCallback);
    }
}
