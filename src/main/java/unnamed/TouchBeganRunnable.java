/*
 * Posted by PreviewDoodleCallback.onTouchDown. It logs a debug line, then sets the fragment's
 * overlay layout to INVISIBLE (4) while a stroke is drawn.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

class TouchBeganRunnable implements Runnable {
    final PreviewDoodleCallback callback;

    TouchBeganRunnable(PreviewDoodleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger3.debug("preview_image_fragment", "onTouchBegan");
        PreviewImageFragment.getOverlayLayout(this.callback.fragment).setVisibility(4);
    }
}
