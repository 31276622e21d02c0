/*
 * A GL shader subclass that keeps the overlay texture and a blend strength; setAlpha only stores
 * the value, which starts at 1, the full strength.
 */
package unnamed;

import android.content.Context;

import com.syvovel.android.extension.opengl.GLES20EncryptImageResourceTexture;
import com.syvovel.android.opengl.GLES20Shader;

/**
 * Plain stand-in for the video filter overlay: a texture that the GL video renderer blends over
 * each frame at a strength from 0 to 1. The renderer that draws it can't be had here, so the
 * overlay only holds its texture and strength.
 */
public class TextureOverlay extends GLES20Shader {
    private final Context context;
    private final GLES20EncryptImageResourceTexture texture;
    private float alpha = 1f;

    public TextureOverlay(Context context, GLES20EncryptImageResourceTexture texture) {
        this.context = context;
        this.texture = texture;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
