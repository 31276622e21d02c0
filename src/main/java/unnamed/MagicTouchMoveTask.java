/*
 * Runnable that keeps the touch point captured at construction and, when run, passes it to the
 * view renderer's addPoint in a single call.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

public class MagicTouchMoveTask implements Runnable {
    final MagicGLSurfaceView glView;

    final float touchX;
    final float touchY;

    public MagicTouchMoveTask(MagicGLSurfaceView glView, float touchX, float touchY) {
        this.glView = glView;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public void run() {
        MagicGLSurfaceView.getRenderer(glView).addPoint(touchX, touchY);
    }
}
