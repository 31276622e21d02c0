package unnamed;

import android.content.Context;

import com.syvovel.android.extension.opengl.GLES20EncryptImageResourceTexture;

/**
 * A texture laid over a video or camera frame by the video view's renderer, at the given
 * strength (alpha 0..1, full by default).
 */
public class TextureOverlay {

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
