/*
 * Runnable that adds one point at (x, y) to the view's renderer, which is looked up only when the
 * task runs.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

public class PointDrawTask implements Runnable {

    final MagicGLSurfaceView view;

    final float x;
    final float y;

    public PointDrawTask(MagicGLSurfaceView view, float x, float y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        MagicGLSurfaceView.getRenderer(view).addPoint(x,y);
    }
}
