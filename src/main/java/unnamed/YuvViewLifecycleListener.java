/*
 * Ties the makeup renderer to the play view's GL surface. It calls init each time the surface is
 * created and release each time it is destroyed, so a recreated surface gets a freshly initialized
 * renderer.
 */
package unnamed;

import com.renvozo.flycamera.SurfaceTexturePlayView10;
import com.renvozo.shanliao.app.videocall.widget.VideoYuvView;

public class YuvViewLifecycleListener implements SurfaceTexturePlayView10.b {
    final VideoYuvView view;

    public YuvViewLifecycleListener(VideoYuvView view) {
        this.view = view;
    }

    @Override
    public void onGLSurfaceCreated() {
        VideoYuvView.getMakeupRenderer(this.view).init();
    }

    @Override
    public void onGLSurfaceDestroyed() {
        VideoYuvView.getMakeupRenderer(this.view).release();
    }
}
