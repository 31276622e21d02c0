/*
 * Runnable that calls the view's onCreated only when isSurfaceReady reports false, so it does
 * nothing on a ready surface.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

public class MagicSurfaceIdleTask implements Runnable {
    final MagicGLSurfaceView glView;

    public MagicSurfaceIdleTask(MagicGLSurfaceView glView) {
        this.glView = glView;
    }

    @Override
    public void run() {
        if (!MagicGLSurfaceView.isSurfaceReady(glView)) {
            glView.onCreated();
        }
    }
}
