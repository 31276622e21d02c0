/*
 * Runs after scheduleReadyFlag's delay and marks the preview ready, which allows capture and touch
 * focus.
 */
package unnamed;

class PreviewReadyReset implements Runnable {
    final BaseCameraFragment fragment;

    PreviewReadyReset(BaseCameraFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.previewReady = true;
    }
}
