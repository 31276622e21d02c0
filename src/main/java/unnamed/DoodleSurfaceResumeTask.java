/*
 * Runnable whose run makes a single isFinished call on the view's renderer, which must be non-null
 * at that moment.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

/**
 * Releases the renderer on the GL thread.
 */
public class DoodleSurfaceResumeTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;

    public DoodleSurfaceResumeTask(DoodleGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void run() {
        DoodleGLSurfaceView.getRenderer(surfaceView).isFinished();
    }
}
