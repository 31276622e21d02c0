/*
 * Hands each camera texture to the view's makeup renderer for drawing, passing the id, size and
 * rotation unchanged, and returns the renderer's result to the play view.
 */
package unnamed;

import com.renvozo.flycamera.SurfaceTexturePlayView10;
import com.renvozo.shanliao.app.videocall.widget.VideoYuvView;

public class YuvViewDrawListener implements SurfaceTexturePlayView10.f {
    final VideoYuvView view;

    public YuvViewDrawListener(VideoYuvView view) {
        this.view = view;
    }

    @Override
    public boolean modifyTexture(int textureId, int width, int height, int rotation) {
        return VideoYuvView.getMakeupRenderer(this.view).onDrawFrame(textureId, width, height, rotation);
    }
}
