/*
 * Runnable that passes one point at (x, y) to the renderer's addPoint, looking up the renderer
 * when the task runs.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

public class PointMoveTask implements Runnable {
    final MagicGLSurfaceView view;

    final float x;
    final float y;

    public PointMoveTask(MagicGLSurfaceView view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        MagicGLSurfaceView.getRenderer(view).addPoint(x,y);
    }
}
