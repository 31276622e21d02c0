/*
 * Runnable that adds one point at (x, y) to the renderer of the view owned by the given animation
 * thread; the view is read when the task runs.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

public class InnerPointTask implements Runnable{

    final MagicGLSurfaceView.AnimationThread owner;
    final float x;
    final float y;

    public InnerPointTask(MagicGLSurfaceView.AnimationThread owner, float x, float y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        MagicGLSurfaceView.getRenderer(owner.view).addPoint(x, y);
    }
}
