/*
 * When the play view creates its SurfaceTexture, installs face detection if the view's GL context
 * flag is on and makes every new frame request a render. It also stores the surface on the view
 * under the camera lock. If the camera is already open, the prepared listener gets the surface at
 * once, so the camera and the surface may become ready in either order. Release clears the stored
 * surface.
 */
package unnamed;

import android.graphics.SurfaceTexture;

import com.renvozo.flycamera.SurfaceTexturePlayView10;
import com.renvozo.shanliao.app.videocall.widget.VideoYuvView;

public class YuvViewTextureListener implements SurfaceTexturePlayView10.d {
    final VideoYuvView view;

    public YuvViewTextureListener(VideoYuvView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureCreated(SurfaceTexture surface) {
        if (VideoYuvView.isGlContextEnabled(this.view)) {
            this.view.setYUVDataCallback(new YuvViewFaceDetectListener(this));
        }

        surface.setOnFrameAvailableListener(new TextureFrameListener(this));
        synchronized (VideoYuvView.getCameraLock(this.view)) {
            VideoYuvView.setSurfaceTexture(this.view, surface);
            if (VideoYuvView.isCameraOpened(this.view) && VideoYuvView.getPreparedListener(this.view) != null) {
                VideoYuvView.getPreparedListener(this.view).onFrameAvailable(surface);
            }
        }
    }

    @Override
    public void onSurfaceTextureReleased() {
        VideoYuvView.setSurfaceTexture(this.view, (SurfaceTexture) null);
    }
}
