/*
 * Points the view's render queue at the GL thread of the current shared context: it is set on
 * creation and cleared on release. Both steps hold the view's makeup lock, so code that takes that
 * lock sees a consistent queue. On creation, the view's GL-thread listener, if present, is started
 * inside the same lock.
 */
package unnamed;

import com.renvozo.flycamera.SurfaceTexturePlayView10;
import com.renvozo.shanliao.app.videocall.widget.VideoYuvView;

public class YuvViewRenderListener implements SurfaceTexturePlayView10.c {
    final VideoYuvView view;

    public YuvViewRenderListener(VideoYuvView view) {
        this.view = view;
    }

    @Override
    public void onSharedContextCreated(GLThread10 glThread) {
        synchronized (VideoYuvView.getMakeupLock(this.view)) {
            VideoYuvView.setRenderQueue(this.view, glThread);
            if (VideoYuvView.getGlThreadListener(this.view) != null) {
                VideoYuvView.getGlThreadListener(this.view).onStart();
            }
        }
    }

    @Override
    public void onSharedContextRelease() {
        synchronized (VideoYuvView.getMakeupLock(this.view)) {
            VideoYuvView.setRenderQueue(this.view, (GLThread10) null);
        }
    }
}
