/*
 * Posted by PreviewDoodleCallback.onStrokeFinished. It sets the fragment's overlay layout back to
 * VISIBLE (0), undoing TouchBeganRunnable.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

class TouchUpRunnable implements Runnable {
    final PreviewDoodleCallback callback;

    TouchUpRunnable(PreviewDoodleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger3.debug("preview_image_fragment", "onTouchUp");
        PreviewImageFragment.getOverlayLayout(this.callback.fragment).setVisibility(0);
    }
}
