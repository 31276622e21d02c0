/*
 * Runnable that passes 0L to the view renderer's setTimestamp; the renderer must be non-null when
 * it runs.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

public class DoodleSurfaceWaitTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;

    public DoodleSurfaceWaitTask(DoodleGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void run() {
        DoodleGLSurfaceView.getRenderer(surfaceView).setTimestamp(0L);
    }
}
