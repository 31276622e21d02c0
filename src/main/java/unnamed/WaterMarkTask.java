/*
 * Must run on the GL thread, since it calls GLES20 directly. The first run fills the view's
 * one-slot extraTextureIds through GlUtils.create2DTextures and later runs reuse that id, each
 * upload replacing the texture's level-0 image with the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.renvozo.flycamera.SurfaceTexturePlayView;

/**
 * Render-thread step of setWaterMark: uploads the watermark bitmap into the view's extra texture.
 */
public class WaterMarkTask implements Runnable {
    final SurfaceTexturePlayView view;
    final Bitmap bitmap;

    public WaterMarkTask(SurfaceTexturePlayView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (view.extraTextureIds == null) {
            view.extraTextureIds = new int[1];
            GlUtils.create2DTextures(view.extraTextureIds);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, view.extraTextureIds[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }
}
