/*
 * Applies a shader filter that samples five extra image textures alongside its input. The
 * constructor fixes the shader asset and builds a default texture-coordinate buffer. onInit looks
 * up the coordinate attribute and five sampler uniforms, then hands a LouGuangFilterRunner to
 * runOnDraw, which later calls prepareTextures to decode and upload the images. On each frame,
 * onApplyFrame binds the textures to units 1 to 5 and points aTextCoord at the coordinate buffer.
 * The textures array doubles as load state: -1 marks a slot still to load, and onDestroy deletes
 * the textures and resets every slot so they can be loaded again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class LouGuangFilter extends AssetShaderFilter {
    /**
     * Sampler uniform locations for mt_mask_0 to mt_mask_4, index-aligned with textures; if the
     * shader lacks a name the location is -1, and GL ignores glUniform1i calls on location -1.
     */
    private int[] maskHandles = new int[5];
    /**
     * GL texture names, where slot i is bound to unit i+1 for mt_mask_i; -1 means the slot is not
     * loaded.
     */
    private int[] textures = new int[]{-1, -1, -1, -1, -1};
    private Context context;
    private int textCoordHandle;
    private ByteBuffer textCoordBuffer;

    public LouGuangFilter(Context context) {
        super("assets/real_filter/shader/Shader_LouGuang.mtsl2");
        this.context = context;
        // Fills textCoordBuffer at construction, so onApplyFrame has a buffer even if
        // setTextureCoords is never called again.
        this.setTextureCoords(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit(int VPW) {
        super.onInit(VPW);
        // Handles are read from getProgram after super.onInit has run.
        this.textCoordHandle = GLES20.glGetAttribLocation(this.getProgram(), "aTextCoord");
        this.maskHandles[0] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_0");
        this.maskHandles[1] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_1");
        this.maskHandles[2] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_2");
        this.maskHandles[3] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_3");
        this.maskHandles[4] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_4");
        GLES20.glEnableVertexAttribArray(this.textCoordHandle);
        // Texture loading is deferred to the runner passed to runOnDraw instead of being done
        // inside onInit.
        this.runOnDraw(new LouGuangFilterRunner(this));
    }

    @Override
    public synchronized void prepareTextures() {
        this.loadTextures();
    }

    /**
     * A slot is loaded only while it still holds -1, so calling this twice uploads nothing new the
     * second time.
     */
    private void loadTextures() {
        Bitmap bmp;
        if (this.textures[0] == -1) {
            bmp = AssetBitmapLoader.loadAssetBitmap(this.context, "style/LouGuang1.jpg");
            // Makes unit 1 active before the upload, the same unit bindTextures uses for
            // textures[0].
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            this.textures[0] = TextureUtils.loadTexture(bmp, -1, false);
            // GL has received the pixels by this point, so the bitmap's memory is released at
            // once.
            bmp.recycle();
        }

        if (this.textures[1] == -1) {
            bmp = AssetBitmapLoader.loadAssetBitmap(this.context, "style/LouGuang2.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            this.textures[1] = TextureUtils.loadTexture(bmp, -1, false);
            bmp.recycle();
        }

        if (this.textures[2] == -1) {
            bmp = AssetBitmapLoader.loadAssetBitmap(this.context, "style/LouGuang3.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            this.textures[2] = TextureUtils.loadTexture(bmp, -1, false);
            bmp.recycle();
        }

        if (this.textures[3] == -1) {
            bmp = AssetBitmapLoader.loadAssetBitmap(this.context, "style/overlayMap.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            this.textures[3] = TextureUtils.loadTexture(bmp, -1, false);
            bmp.recycle();
        }

        if (this.textures[4] == -1) {
            bmp = AssetBitmapLoader.loadAssetBitmap(this.context, "style/PSScreen.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            this.textures[4] = TextureUtils.loadTexture(bmp, -1, false);
            bmp.recycle();
        }

    }

    /**
     * For each slot the order matters: glActiveTexture picks the unit, glBindTexture attaches the
     * texture to it, and glUniform1i tells the sampler which unit to read. For example, mt_mask_3
     * is set to 4, the unit holding textures[3].
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
        GLES20.glUniform1i(this.maskHandles[0], 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[1]);
        GLES20.glUniform1i(this.maskHandles[1], 2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[2]);
        GLES20.glUniform1i(this.maskHandles[2], 3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[3]);
        GLES20.glUniform1i(this.maskHandles[3], 4);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[4]);
        GLES20.glUniform1i(this.maskHandles[4], 5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All five names are deleted in one call, and the slots are reset to -1 so that a later
        // loadTextures reloads them.
        GLES20.glDeleteTextures(5, this.textures, 0);
        this.textures[0] = -1;
        this.textures[1] = -1;
        this.textures[2] = -1;
        this.textures[3] = -1;
        this.textures[4] = -1;
    }

    @Override
    protected void onApplyFrame() {
        GLES20.glEnableVertexAttribArray(this.textCoordHandle);
        this.bindTextures();
        ((Buffer) this.textCoordBuffer).position(0);
        // Two floats per vertex, not normalized, with stride 0 for tightly packed pairs.
        GLES20.glVertexAttribPointer(this.textCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.textCoordBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    /**
     * Replaces textCoordBuffer with a new direct buffer. Its 32 bytes hold 8 floats of 4 bytes,
     * which is four 2-component coordinates, so a longer coordinate array would overflow on put.
     */
    public void setTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCoords = TextureCoordinates.getRotatedTexture(rotation, flipHorizontal, flipVertical);
        ByteBuffer bb = ByteBuffer.allocateDirect(32);
        // Native byte order, so GL reads the floats in the platform's own layout.
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer textureBuffer = bb.asFloatBuffer();
        textureBuffer.put(textureCoords);
        ((Buffer) textureBuffer).flip();
        this.textCoordBuffer = bb;
    }
}
