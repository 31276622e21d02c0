/*
 * Runnable that keeps the touch-down coordinates given at construction and, when run, passes them
 * to the view renderer's moveTo.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

public class DoodleTouchDownTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;
    final float touchX;
    final float touchY;

    public DoodleTouchDownTask(DoodleGLSurfaceView surfaceView, float touchX, float touchY) {
        this.surfaceView = surfaceView;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public void run() {
        DoodleGLSurfaceView.getRenderer(surfaceView).moveTo(touchX, touchY);
    }
}
