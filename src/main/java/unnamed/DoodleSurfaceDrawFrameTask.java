package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

/**
 * Posted to the GL thread to clear the surface.
 */
public class DoodleSurfaceDrawFrameTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;

    public DoodleSurfaceDrawFrameTask(DoodleGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void run() {
        DoodleGLSurfaceView.getRenderer(surfaceView).isReady();
    }
}
