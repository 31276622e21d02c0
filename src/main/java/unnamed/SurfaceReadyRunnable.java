/*
 * After a surface change, enables the fragment's doodle save control only when the GL view still
 * holds doodle points; with none, the state is left unchanged.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

class SurfaceReadyRunnable implements Runnable {
    final DecoratePreviewCallback callback;

    SurfaceReadyRunnable(DecoratePreviewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (DecoratePreviewImageFragment.getGlView(callback.fragment).getDoodlePointsSize() > 0) {
            callback.fragment.setDoodleSaveEnabled(true);
        }
    }
}
