/*
 * For each updated texture, calls the view's texture listener with the texture id and transform
 * matrix. It also passes the GL context stored by YuvViewEglContextListener and the last frame
 * size stored by YuvViewFaceDetectListener.
 */
package unnamed;

import com.renvozo.flycamera.SurfaceTexturePlayView10;
import com.renvozo.shanliao.app.videocall.widget.VideoYuvView;

public class YuvViewFrameListener implements SurfaceTexturePlayView10.e {
    final VideoYuvView view;

    public YuvViewFrameListener(VideoYuvView view) {
        this.view = view;
    }

    @Override
    public void onTextureUpdated(int textureId, float[] transformMatrix) {
        VideoYuvView.getTextureListener(this.view).onDrawFrame(textureId,
                VideoYuvView.getGlContext(this.view), VideoYuvView.getWidth(this.view), VideoYuvView.getHeight(this.view), transformMatrix);
    }
}
