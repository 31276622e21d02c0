/*
 * Runnable whose run calls isReady on the view's renderer without the null check
 * DoodleSurfaceSafeStopTask makes, so the renderer must exist.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

/**
 * Clears the surface, the same as DoodleSurfaceDrawFrameTask.
 */
public class DoodleSurfaceSyncTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;

    public DoodleSurfaceSyncTask(DoodleGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void run() {
        DoodleGLSurfaceView.getRenderer(surfaceView).isReady();
    }
}
