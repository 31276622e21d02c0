package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

/**
 * Clears the surface; skips it when the renderer is already null, so it can run after the renderer has been
 * released.
 */
public class DoodleSurfaceSafeStopTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;

    public DoodleSurfaceSafeStopTask(DoodleGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void run() {
        if (DoodleGLSurfaceView.getRenderer(surfaceView) != null) {
            DoodleGLSurfaceView.getRenderer(surfaceView).isReady();
        }
    }
}
