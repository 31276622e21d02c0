/*
 * When the play view creates its GL context, stores it on the VideoYuvView and then passes it to
 * the view's texture listener if one is set. YuvViewFrameListener reads the stored context for
 * each frame.
 */
package unnamed;

import com.renvozo.flycamera.SurfaceTexturePlayView10;
import com.renvozo.shanliao.app.videocall.widget.VideoYuvView;

import javax.microedition.khronos.egl.EGLContext;

public class YuvViewEglContextListener implements SurfaceTexturePlayView10.a {
    final VideoYuvView view;

    public YuvViewEglContextListener(VideoYuvView view) {
        this.view = view;
    }

    @Override
    public void onGLContextCreated(EGLContext context) {
        VideoYuvView.setGlContext(this.view, context);
        if (VideoYuvView.getTextureListener(this.view) != null) {
            VideoYuvView.getTextureListener(this.view).onContextCreated(context);
        }
    }
}
