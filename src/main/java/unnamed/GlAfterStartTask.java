/*
 * Runnable that calls onPreviewStarted on its camera fragment when run, so that call can be posted
 * to a handler instead of made in place.
 */
package unnamed;

/** Runs the fragment's started-preview step on its handler once a GL preview is up. */
class GlAfterStartTask implements Runnable {
    final BaseCameraFragment fragment;

    GlAfterStartTask(BaseCameraFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.onPreviewStarted();
    }
}
