package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

/**
 * Asks the view's renderer to release the pen and its drawing.
 */
public class FlushTask implements Runnable {

    final MagicGLSurfaceView view;

    public FlushTask(MagicGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        MagicGLSurfaceView.getRenderer(view).hasStroke();
    }
}
