/*
 * Shader filter that blends the input with one mask image, scaled by an alpha uniform. The mask is
 * loaded through NativeLibrary.loadMaterial at the filter's current size. onInit resolves the
 * uniform locations and queues the texture load with runOnDraw. onApplyFrame sets alpha and binds
 * the mask to unit 1 on every frame. onDestroy deletes the texture and marks slot 0 unloaded so it
 * can be reloaded.
 */
package unnamed;

import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Build;

import com.renvozo.core.NativeLibrary;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PsBlendStyle1RFilter extends AssetShaderFilter {

    private Context context;

    private String maskPath = null;
    private float alpha;
    private int alphaLocation;
    private int blendMode = 0;

    private int[] maskLocations = new int[4];
    private int[] textures = new int[]{-1, -1, -1, -1};

    public PsBlendStyle1RFilter(Context context, String path) {
        super("assets/real_filter/shader/Shader_PSBlendStyle1R.mtsl2");
        this.context = context;
        this.maskPath = path;
    }

    @Override
    public synchronized void updateFrame(FilterParams param) {
        // Negative values are ignored, so the last non-negative alpha stays in place.
        if (null != param && param.param.value >= 0) {
            alpha = param.param.value;
        }
    }

    @Override
    public void onInit(int width) {
        super.onInit(width);
        maskLocations[0] = glGetUniformLocation(getProgram(), "mt_mask_0");
        alphaLocation = glGetUniformLocation(getProgram(), "alpha");
        runOnDraw(new PsBlendStyle1RLoader(this));
    }

    /**
     * Package-private so that PsBlendStyle1RLoader can call it. It uploads only while slot 0 is
     * -1, and it reads getWidth and getHeight when it runs, so the size must already be known
     * then.
     */
    final void loadTextures() {
        if (textures[0] == -1) {
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath, getWidth(), getHeight(), 0);
            glActiveTexture(GLES20.GL_TEXTURE1);
            textures[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
    }

    private void bindTextures() {
        glUniform1f(alphaLocation, alpha);
        glActiveTexture(GLES20.GL_TEXTURE1);
        glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // The sampler gets unit index 1, matching the unit activated for this mask.
        glUniform1i(maskLocations[0], 1);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        glDeleteTextures(4, textures, 0);
        // Only slot 0 ever holds a loaded mask, so only slot 0 is reset.
        textures[0] = -1;
    }

    @Override
    protected void onApplyFrame() {
        bindTextures();
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}
