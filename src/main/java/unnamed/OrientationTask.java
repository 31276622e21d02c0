/*
 * run calls handleOrientationChanged directly on whichever thread executes it, so the task must be
 * posted to the view's render thread.
 */
package unnamed;

import com.renvozo.flycamera.SurfaceTexturePlayView;

/**
 * Render-thread step of an orientation change: rebuilds the view's oriented size and matrices.
 */
public class OrientationTask implements Runnable {
    final SurfaceTexturePlayView view;

    public OrientationTask(SurfaceTexturePlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.handleOrientationChanged();
    }
}
