/*
 * Applies a shader filter that blends its input with two image textures. Construction picks the
 * shader asset and builds the default coordinate buffer. onInit resolves aTextCoord and the
 * mt_mask_0 and mt_mask_1 samplers, then queues a ManHuaFilterRunner through runOnDraw, and that
 * runner's prepareTextures uploads the images. On each frame, onApplyFrame binds them to units 1
 * and 2 and supplies the coordinates. A slot value of -1 means "load me", and onDestroy restores
 * that state after deleting the textures.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ManHuaFilter extends AssetShaderFilter {
    /**
     * Uniform locations for mt_mask_0 and mt_mask_1, aligned with textures by index.
     */
    private int[] maskHandles = new int[2];
    private int[] textures = new int[]{-1, -1};
    private Context context;
    private int textCoordHandle;
    private ByteBuffer textCoordBuffer;

    public ManHuaFilter(Context context) {
        super("assets/real_filter/shader/Shader_ManHua2.mtsl2");
        this.context = context;
        this.setTextureCoords(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit(int VPW) {
        super.onInit(VPW);
        // Looked up after super.onInit, from the program that getProgram returns.
        this.textCoordHandle = GLES20.glGetAttribLocation(this.getProgram(), "aTextCoord");
        this.maskHandles[0] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_0");
        this.maskHandles[1] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_1");
        GLES20.glEnableVertexAttribArray(this.textCoordHandle);
        this.runOnDraw(new ManHuaFilterRunner(this));
    }

    @Override
    public synchronized void prepareTextures() {
        this.loadTextures();
    }

    private void loadTextures() {
        Bitmap bmp;
        // The -1 check makes repeated prepareTextures calls skip slots that already hold a
        // texture.
        if (this.textures[0] == -1) {
            bmp = AssetBitmapLoader.loadAssetBitmap(this.context, "style/sucai19.png");
            // Makes unit 2's neighbour, unit 1, active: the same unit that bindTextures pairs with
            // textures[0].
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            this.textures[0] = TextureUtils.loadTexture(bmp, -1, false);
            // The bitmap is recycled once its pixels are in GL, which frees its memory.
            bmp.recycle();
        }

        if (this.textures[1] == -1) {
            bmp = AssetBitmapLoader.loadAssetBitmap(this.context, "style/manhua2.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            this.textures[1] = TextureUtils.loadTexture(bmp, -1, false);
            bmp.recycle();
        }
    }

    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
        // The sampler receives the unit number 1, not the texture name.
        GLES20.glUniform1i(this.maskHandles[0], 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[1]);
        GLES20.glUniform1i(this.maskHandles[1], 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both names are deleted, then set back to -1 so the next load recreates them.
        GLES20.glDeleteTextures(2, this.textures, 0);
        this.textures[0] = -1;
        this.textures[1] = -1;
    }

    @Override
    protected void onApplyFrame() {
        GLES20.glEnableVertexAttribArray(this.textCoordHandle);
        this.bindTextures();
        ((Buffer) this.textCoordBuffer).position(0);
        GLES20.glVertexAttribPointer(this.textCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.textCoordBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    public void setTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCoords = TextureCoordinates.getRotatedTexture(rotation, flipHorizontal, flipVertical);
        // 32 bytes is 8 floats, enough for four (s, t) pairs; a larger coordinate array would
        // overflow.
        ByteBuffer bb = ByteBuffer.allocateDirect(32);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer textureBuffer = bb.asFloatBuffer();
        textureBuffer.put(textureCoords);
        ((Buffer) textureBuffer).flip();
        this.textCoordBuffer = bb;
    }
}
