/*
 * Runnable that notifies the view's doodle listener, if there is one, of a reset, and then clears
 * the view's locked flag while holding the view's lock.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

public class ResetRunnable implements Runnable {
    final MagicGLSurfaceView view;

    public ResetRunnable(MagicGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (MagicGLSurfaceView.getDoodleListener(view) != null) {
            MagicGLSurfaceView.getDoodleListener(view).onReset();
        }

        // The flag is cleared even when there is no listener.
        synchronized (MagicGLSurfaceView.getLock(view)) {
            MagicGLSurfaceView.setLocked(view, false);
        }
    }
}
