/*
 * Draws a shader filter loaded from an asset file that blends three mask images, bound to texture
 * units 1 to 3, with a uniform alpha. onInit looks up the attribute and uniform locations and
 * hands a MaskFilterRunnable to runOnDraw, which calls prepareTextures to upload each mask once.
 * applyFrame then sets alpha, binds the masks and points the texture coordinate attribute at the
 * buffer built by setupVertices. onDestroy deletes the masks and resets their ids to -1, so a
 * later prepareTextures loads them again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ContextFilterH extends AssetShaderFilter {

    private Context context;
    private ByteBuffer vertexBuffer;

    private int alphaLocation;
    private int textureCoordLocation;
    /**
     * Uniform locations of the three mask samplers, in the same order as maskTextures.
     */
    private int[] maskLocations = new int[3];
    /**
     * Texture ids of the masks; -1 marks a slot not yet loaded, which is what loadMaskTextures
     * checks.
     */
    private int[] maskTextures = {-1, -1, -1};

    private float alphaValue;

    public ContextFilterH(Context context) {
        super("assets/real_filter/shader/Shader_YunDuan.mtsl2");

        this.context = context;
        setupVertices(Rotation.NORMAL, false, false);
    }

    @Override
    public synchronized void setFrame(FilterParams params) {
        if (params != null) {

            // Only a value of 0 or above replaces the alpha; the default Bounds has xMin -1, so
            // plain FilterParams keep the previous alpha.
            if (params.bounds.xMin >= 0.f) {
                alphaValue = params.bounds.xMin;
            }
        }
    }

    @Override
    public void onInit(int programId) {
        super.onInit(programId);

        textureCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
        maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_2");
        alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        // The texture uploads go through runOnDraw, with the matching runnable in
        // MaskFilterRunnable, instead of being done in this method.
        runOnDraw(new MaskFilterRunnable(this));
    }

    /* 在绘制时执行，加载遮罩纹理 */
    @Override
    public synchronized void prepareTextures() {
        loadMaskTextures();
    }

    /* 加载特效图 */
    private void loadMaskTextures() {

        // Each slot is loaded only while it is still -1, so repeated calls upload nothing new; the
        // bitmap is recycled right after the upload and must not be used again.
        if (maskTextures[0] == -1) {
            Bitmap mBitmap1 = AssetBitmapLoader.loadAssetBitmap(context, "style/sucai3.jpg");

            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            maskTextures[0] = TextureUtils.loadTexture(mBitmap1, -1, false);
            mBitmap1.recycle();
        }

        if (maskTextures[1] == -1) {
            Bitmap mBitmap2 = AssetBitmapLoader.loadAssetBitmap(context, "style/chengguang.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            maskTextures[1] = TextureUtils.loadTexture(mBitmap2, -1, false);
            mBitmap2.recycle();
        }

        if (maskTextures[2] == -1) {
            Bitmap mBitmap3 = AssetBitmapLoader.loadAssetBitmap(context, "style/overlayMap.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            maskTextures[2] = TextureUtils.loadTexture(mBitmap3, -1, false);
            mBitmap3.recycle();
        }
    }

    /**
     * Sampler uniforms take the unit number, not the texture id: mask 0 on unit 1, mask 1 on unit
     * 2 and mask 2 on unit 3; unit 0 is not touched here.
     */
    private void bindUniforms() {
        GLES20.glUniform1f(alphaLocation, alphaValue);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[1]);
        GLES20.glUniform1i(maskLocations[1], 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[2]);
        GLES20.glUniform1i(maskLocations[2], 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the ids to -1 after deletion lets a later prepareTextures reload all three
        // masks.
        GLES20.glDeleteTextures(3, maskTextures, 0);
        maskTextures[0] = -1;
        maskTextures[1] = -1;
        maskTextures[2] = -1;

    }

    @Override
    protected void applyFrame(FilterParams params) {
        if (params != null) {

            if (params.bounds.xMin >= 0.0f) {
                alphaValue = params.bounds.xMin;
            }
        }

        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        bindUniforms();
        // The position is rewound before the pointer call because GL reads the client array from
        // the buffer's current position.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    /* 计算纹理坐标 */
    public void setupVertices(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        final float[] textureCoordinates = TextureCoordinates.getRotatedTexture(rotation, flipHorizontal, flipVertical);

        // 32 bytes hold 8 floats, two coordinates for each of four corners, in native byte order
        // as GL expects for client-side arrays.
        ByteBuffer buffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = buffer.asFloatBuffer();
        floatBuffer.put(textureCoordinates);
        floatBuffer.flip();
        vertexBuffer = buffer;
    }
}
