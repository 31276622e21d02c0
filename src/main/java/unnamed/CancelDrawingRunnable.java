/*
 * Runs after a doodle reset, posted by PreviewDoodleCallback.onReset. It re-enables saving when
 * the GL view still holds strokes.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

class CancelDrawingRunnable implements Runnable {
    final PreviewDoodleCallback callback;

    CancelDrawingRunnable(PreviewDoodleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger3.debug("preview_image_fragment", "onCancelDrawing");
        // This only turns saving on. With zero points the save state is left as it was.
        if (PreviewImageFragment.getMagicGlView(this.callback.fragment).getDoodlePointsSize() > 0) {
            this.callback.fragment.setDoodleSaveEnabled(true);
        }
    }
}
