/*
 * Runnable for a touch move: run passes the stored point first to the renderer's lineTo and then
 * to its moveTo.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

public class DoodleTouchMoveTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;

    final float touchX;
    final float touchY;

    public DoodleTouchMoveTask(DoodleGLSurfaceView surfaceView, float touchX, float touchY) {
        this.surfaceView = surfaceView;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public void run() {
        DoodleGLSurfaceView.getRenderer(surfaceView).lineTo(this.touchX, this.touchY);
        // The same point goes to moveTo after lineTo, so the next move task starts from this
        // point.
        DoodleGLSurfaceView.getRenderer(surfaceView).moveTo(this.touchX, this.touchY);
    }
}
