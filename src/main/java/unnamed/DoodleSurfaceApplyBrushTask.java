/*
 * Runnable that calls DoodleGLSurfaceView.applyBrushOf for its view when run, and does nothing
 * else.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

public class DoodleSurfaceApplyBrushTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;

    public DoodleSurfaceApplyBrushTask(DoodleGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void run() {
        DoodleGLSurfaceView.applyBrushOf(surfaceView);
    }
}
