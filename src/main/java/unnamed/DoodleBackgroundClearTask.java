/*
 * Runnable that, when run, sets the doodle view's background colour to 0, which as an ARGB int is
 * fully transparent.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

public class DoodleBackgroundClearTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;

    public DoodleBackgroundClearTask(DoodleGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void run() {
        surfaceView.setBackgroundColor(0);
    }
}
