/*
 * Shader filter that blends the input with three mask images, loaded at the filter's current size
 * and scaled by an alpha uniform. onInit resolves the locations and queues loadTextures with
 * runOnDraw. Loading the second mask records its size and calls onLayoutChanged. onLayoutChanged
 * computes texture coordinates that fit that mask to the output according to the first blend mode
 * and textureRect. Each applyFrame refreshes alpha, binds the masks to units 1 to 3, and points
 * the inherited texture-coordinate attribute at those fitted coordinates.
 */
package unnamed;

import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Build;

import com.renvozo.core.NativeLibrary;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PsBlendStyle2Filter extends AssetShaderFilter {

    private Context context;

    private String maskPath1 = null;
    private String maskPath2 = null;
    private String maskPath3 = null;
    /**
     * Size of the second mask, used by onLayoutChanged. Both values stay 0 until that mask decodes
     * to a bitmap.
     */
    private int width2;
    private int height2;
    private float alpha;
    private int alphaLocation;
    private int blendMode = 0;

    private int[] maskLocations = new int[4];
    private int[] textures = new int[]{-1, -1, -1, -1};

    /**
     * Assigned only in onLayoutChanged; applyFrame reads it on every frame.
     */
    private ByteBuffer vertexBuffer;

    public PsBlendStyle2Filter(Context context, String path1, String path2, String path3, int[] blendModes) {
        super("assets/real_filter/shader/Shader_PSBlendStyle2.mtsl2");
        this.context = context;
        this.maskPath1 = path1;
        this.maskPath2 = path2;
        this.maskPath3 = path3;
        // Only the first blend mode is kept, so the array needs at least one entry.
        this.blendMode = blendModes[0];
    }

    @Override
    public synchronized void updateFrame(FilterParams param) {
        // A negative value keeps the previous alpha.
        if (null != param && param.param.value >= 0) {
            alpha = param.param.value;
        }
    }

    @Override
    public void onInit(int width) {
        super.onInit(width);
        maskLocations[0] = glGetUniformLocation(getProgram(), "mt_mask_0");
        maskLocations[1] = glGetUniformLocation(getProgram(), "mt_mask_1");
        maskLocations[2] = glGetUniformLocation(getProgram(), "mt_mask_2");
        alphaLocation = glGetUniformLocation(getProgram(), "alpha");
        runOnDraw(new PsBlendStyle2Loader(this));
    }

    /**
     * Each slot is uploaded only while it holds -1, so repeated runs do no extra work.
     */
    final void loadTextures() {
        if (textures[0] == -1) {
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath1, getWidth(), getHeight(), 0);
            glActiveTexture(GLES20.GL_TEXTURE1);
            textures[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textures[1] == -1) {
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath2, getWidth(), getHeight(), 0);
            // The size is stored before onLayoutChanged so that the recomputed coordinates use the
            // actual dimensions of this mask.
            if(bitmap != null){
                width2 = bitmap.getWidth();
                height2 = bitmap.getHeight();
                onLayoutChanged();
            }
            glActiveTexture(GLES20.GL_TEXTURE2);
            textures[1] = TextureUtils.loadTexture(bitmap, -1, false);
            if(bitmap != null){
                bitmap.recycle();
            }
        }

        if (textures[2] == -1) {
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath3, getWidth(), getHeight(), 0);
            glActiveTexture(GLES20.GL_TEXTURE3);
            textures[2] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
    }

    /**
     * Units 1 to 3 match the units activated during loading, and each sampler gets its unit index,
     * not the texture name.
     */
    private void bindTextures() {
        glUniform1f(alphaLocation, alpha);

        glActiveTexture(GLES20.GL_TEXTURE1);
        glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        glUniform1i(maskLocations[0], 1);

        glActiveTexture(GLES20.GL_TEXTURE2);
        glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        glUniform1i(maskLocations[1], 2);

        glActiveTexture(GLES20.GL_TEXTURE3);
        glBindTexture(GLES20.GL_TEXTURE_2D, textures[2]);
        glUniform1i(maskLocations[2], 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        glDeleteTextures(4, textures, 0);
        // Slots 0 to 2 are reset to -1 so the next loadTextures uploads all three masks again.
        textures[0] = -1;
        textures[1] = -1;
        textures[2] = -1;
    }

    @Override
    protected void applyFrame(FilterParams param) {
        if (null != param && param.param.value >= 0) {
            alpha = param.param.value;
        }

        // The inherited texCoordLocation attribute now reads the fitted coordinates instead of the
        // base ones.
        glEnableVertexAttribArray(texCoordLocation);

        bindTextures();

        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    @Override
    protected void onLayoutChanged() {
        super.onLayoutChanged();

        // The coordinates depend on the mask size, the output size, blendMode and textureRect, so
        // they are rebuilt on every layout change and again once the second mask is known.
        float[] coordinate = TextureCoordinates.calculateTextureCoords(width2, height2, getWidth(), getHeight(),blendMode, textureRect);

        // 32 bytes are room for four (x, y) float pairs, stored in native order for GL.
        ByteBuffer bb = ByteBuffer.allocateDirect(32);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coordinate);
        ((Buffer) fb).flip();

        vertexBuffer = bb;

    }
}
