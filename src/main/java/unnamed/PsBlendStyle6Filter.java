/*
 * Shader filter that blends the input with two mask images, loaded at the filter's current size
 * and weighted by an intensity sent as the alpha uniform. onInit resolves the uniform locations
 * and queues loadTextures with runOnDraw. Loading the second mask records its size and calls
 * onLayoutChanged, which computes fitted texture coordinates from that size, the output size, the
 * first blend mode and textureRect. Each applyFrame sets intensity and fixed width and height
 * uniforms, binds the masks to units 1 and 2, and feeds the fitted coordinates to the inherited
 * attribute.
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
public class PsBlendStyle6Filter extends AssetShaderFilter {

    private Context context;

    private String maskPath1 = null;
    private String maskPath2 = null;
    /**
     * Size of the second mask; it stays 0 until that mask decodes to a bitmap and is read only by
     * onLayoutChanged.
     */
    private int width3;
    private int height3;
    private float intensity;
    private int widthLocation;
    private int heightLocation;
    private int alphaLocation;
    private int blendMode = 0;

    private int[] maskLocations = new int[2];
    private int[] textures = new int[]{-1, -1};

    /**
     * Built only in onLayoutChanged, then read by applyFrame on every frame.
     */
    private ByteBuffer vertexBuffer;

    public PsBlendStyle6Filter(Context context,String path1, String path2,int[] blendModes) {
        super("assets/real_filter/shader/Shader_PSBlendStyle6.mtsl2");
        this.context = context;
        this.maskPath1 = path1;
        this.maskPath2 = path2;
        // Only the first blend mode is used, so the array must have at least one entry.
        this.blendMode = blendModes[0];
    }

    @Override
    public synchronized void updateFrame(FilterParams param) {
        if (null != param && param.param.value >= 0) {
            // A negative value keeps the previous intensity.
            intensity = param.param.value;
        }
    }

    @Override
    public void onInit(int width) {
        super.onInit(width);
        maskLocations[0] = glGetUniformLocation(getProgram(), "mt_mask_0");
        maskLocations[1] = glGetUniformLocation(getProgram(), "mt_mask_1");
        widthLocation = glGetUniformLocation(getProgram(), "width");
        heightLocation = glGetUniformLocation(getProgram(), "height");
        alphaLocation = glGetUniformLocation(getProgram(), "alpha");
        runOnDraw(new PsBlendStyle6Loader(this));
    }

    /**
     * Each mask is uploaded only while its slot is -1; onDestroy resets both slots so they reload.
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
            if(bitmap != null){
                // The size is saved before onLayoutChanged runs, so the coordinates fit this mask
                // rather than the previous values.
                width3 = bitmap.getWidth();
                height3 = bitmap.getHeight();
                onLayoutChanged();
            }
            glActiveTexture(GLES20.GL_TEXTURE2);
            textures[1] = TextureUtils.loadTexture(bitmap, -1, false);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

    }

    private void bindTextures() {
        // The intensity field feeds the shader's alpha uniform.
        glUniform1f(alphaLocation, intensity);
        glActiveTexture(GLES20.GL_TEXTURE1);
        glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        glUniform1i(maskLocations[0], 1);

        glActiveTexture(GLES20.GL_TEXTURE2);
        glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        // Unit indices 1 and 2 match the units activated in loadTextures.
        glUniform1i(maskLocations[1], 2);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        glDeleteTextures(2, textures, 0);
        textures[0] = -1;
        textures[1] = -1;
    }

    @Override
    protected void applyFrame(FilterParams param) {
        if (null != param && param.param.value >= 0) {
            intensity = param.param.value;
        }

        // These two uniforms get the same literal values on every frame, whatever the output size
        // is.
        setFloatUniform(widthLocation, 0.0055555557f);
        setFloatUniform(heightLocation, 0.004166667f);
        // The inherited texture-coordinate attribute is redirected to the fitted buffer below.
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
        // Rebuilt on every layout change and whenever the second mask loads, since the result
        // depends on both the output size and the mask size.
        float[] coordinate = TextureCoordinates.calculateTextureCoords(width3, height3, getWidth(), getHeight(),blendMode, textureRect);

        // 32 bytes hold four two-float coordinates in native order.
        ByteBuffer bb = ByteBuffer.allocateDirect(32);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coordinate);
        ((Buffer) fb).flip();

        vertexBuffer = bb;
    }
}
