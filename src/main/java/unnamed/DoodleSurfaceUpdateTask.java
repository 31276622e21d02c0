package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

/**
 * Clears the surface, then draws the given strokes in the same [stroke][axis][point] layout that
 * buildPointArrayOf produces.
 */
public class DoodleSurfaceUpdateTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;
    final float[][][] pointsArray;

    public DoodleSurfaceUpdateTask(DoodleGLSurfaceView surfaceView, float[][][] pointsArray) {
        this.surfaceView = surfaceView;
        this.pointsArray = pointsArray;
    }

    @Override
    public void run() {
        DoodleGLSurfaceView.getRenderer(surfaceView).isReady();
        DoodleGLSurfaceView.getRenderer(surfaceView).setPoints(pointsArray);
    }
}
