/*
 * Carries a new frame size to the render thread as a Runnable.
 */
package unnamed;

import com.renvozo.flycamera.SurfaceTexturePlayView;

/**
 * Render-thread step of setSurfaceTextureSize: records the camera frame size and recomputes the
 * clipping rect.
 */
public class SizeChangeTask implements Runnable {
    final SurfaceTexturePlayView view;
    final int width;
    final int height;

    public SizeChangeTask(SurfaceTexturePlayView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // Both sizes are stored before calculateViewport runs, so the new rect is computed from
        // this width and height.
        view.viewWidth = width;
        view.viewHeight = height;
        view.calculateViewport();
    }
}
