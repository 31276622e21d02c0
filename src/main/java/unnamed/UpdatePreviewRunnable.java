/*
 * Runs the fragment's initOrientationListener; FirstFrameListener posts it once the first frame
 * has rendered.
 */
package unnamed;

class UpdatePreviewRunnable implements Runnable {
    final VideoPreviewFragment fragment;

    UpdatePreviewRunnable(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.initOrientationListener();
    }
}
