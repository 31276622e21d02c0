/*
 * Forwards a render surface's four lifecycle callbacks to the SurfaceTexturePlayView it was made
 * for; the destroyed callback ends in the view's onDestroy.
 */
package unnamed;

import com.renvozo.flycamera.SurfaceTexturePlayView;

/**
 * The play view's own render callback: it takes the leading place in the view's target callbacks
 * and hands the render thread's lifecycle to the view.
 */
public class DefaultViewRenderer implements SurfaceCallback {
    final SurfaceTexturePlayView view;

    public DefaultViewRenderer(SurfaceTexturePlayView view) {
        this.view = view;
        // Registering in the constructor means that creating the object is what hooks it up; index
        // 0 puts it before callbacks added earlier.
        view.targetCallbacks.add(0, this);
    }

    @Override
    public void onSurfaceCreated() {
        view.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        view.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame() {
        view.drawFrame();
    }

    @Override
    public void onSurfaceDestroyed() {
        view.onDestroy();
    }
}
