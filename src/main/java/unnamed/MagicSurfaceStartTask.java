/*
 * Runnable that hands the view's background bitmap to the renderer's initBackground, and only
 * after that sets the view's background-loaded flag to true.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

public class MagicSurfaceStartTask implements Runnable {
    final MagicGLSurfaceView glView;

    public MagicSurfaceStartTask(MagicGLSurfaceView glView) {
        this.glView = glView;
    }

    @Override
    public void run() {
        MagicGLSurfaceView.getRenderer(glView).initBackground(MagicGLSurfaceView.getBackgroundBitmap(glView));
        MagicGLSurfaceView.setBackgroundLoaded(glView, true);
    }
}
