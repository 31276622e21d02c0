/*
 * Applies a shader filter that combines its input with three images, weighted by a float alpha.
 * The images are loaded by NativeLibrary.loadCryptImage from fixed paths, rather than through the
 * Context. The alpha arrives through updateFrame or applyFrame, and each is taken only when it is
 * non-negative. onInit resolves aTextCoord, samplers mt_tempData1 to mt_tempData3 and alpha, then
 * queues a MysticalFilterRunner that calls prepareTextures. Each applyFrame sends alpha, binds the
 * three textures to units 1 to 3 and supplies the coordinates. Slots that hold -1 are loaded on
 * the next prepareTextures, and onDestroy returns every slot to -1.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MysticalFilter extends AssetShaderFilter {
    /**
     * Sampler locations for mt_tempData1 to mt_tempData3; index i is paired with textures[i] and
     * unit i+1.
     */
    private int[] tempDataHandles = new int[3];
    private int[] textures = new int[]{-1, -1, -1};
    private Context context;
    private int textCoordHandle;
    private int alphaHandle;
    private ByteBuffer textCoordBuffer;
    /**
     * Defaults to 0.0. Negative incoming values are rejected, so the last accepted value stays in
     * effect.
     */
    private float alpha;

    public MysticalFilter(Context context) {
        super("assets/real_filter/shader/Shader_Mystical.mtsl2");
        this.context = context;
        this.setTextureCoords(Rotation.NORMAL, false, false);
    }

    @Override
    public synchronized void updateFrame(FilterParams frame) {
        if (frame != null && frame.param.value >= 0.0F) {
            this.alpha = frame.param.value;
        }

    }

    @Override
    public void onInit(int VPW) {
        super.onInit(VPW);
        this.textCoordHandle = GLES20.glGetAttribLocation(this.getProgram(), "aTextCoord");
        this.tempDataHandles[0] = GLES20.glGetUniformLocation(this.getProgram(), "mt_tempData1");
        this.tempDataHandles[1] = GLES20.glGetUniformLocation(this.getProgram(), "mt_tempData2");
        this.tempDataHandles[2] = GLES20.glGetUniformLocation(this.getProgram(), "mt_tempData3");
        // Float uniform location that bindTextures writes alpha to.
        this.alphaHandle = GLES20.glGetUniformLocation(this.getProgram(), "alpha");
        GLES20.glEnableVertexAttribArray(this.textCoordHandle);
        this.runOnDraw(new MysticalFilterRunner(this));
    }

    @Override
    public synchronized void prepareTextures() {
        this.loadTextures();
    }

    private void loadTextures() {
        Bitmap bmp;
        // Each slot is filled only while it holds -1, so a second prepareTextures call reuses the
        // existing textures.
        if (this.textures[0] == -1) {
            bmp = NativeLibrary.loadCryptImage("assets/style/filter/361.png");
            // Unit 1 is made active so that the upload uses the unit that bindTextures later pairs
            // with textures[0].
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            this.textures[0] = TextureUtils.loadTexture(bmp, -1, false);
            // The bitmap is recycled once its pixels are in a GL texture.
            bmp.recycle();
        }

        if (this.textures[1] == -1) {
            bmp = NativeLibrary.loadCryptImage("style/PSScreen.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            this.textures[1] = TextureUtils.loadTexture(bmp, -1, false);
            bmp.recycle();
        }

        if (this.textures[2] == -1) {
            bmp = NativeLibrary.loadCryptImage("style/filter/361sc.jpg");
            // The third image goes to unit 3, matching mt_tempData3 in bindTextures.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            this.textures[2] = TextureUtils.loadTexture(bmp, -1, false);
            bmp.recycle();
        }

    }

    private void bindTextures() {
        // alpha is written before the textures are bound, and its value is read at draw time.
        GLES20.glUniform1f(this.alphaHandle, this.alpha);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
        GLES20.glUniform1i(this.tempDataHandles[0], 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[1]);
        GLES20.glUniform1i(this.tempDataHandles[1], 2);
        // The unit number given to each sampler must match the unit its texture is bound on: 1, 2
        // and 3 here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[2]);
        GLES20.glUniform1i(this.tempDataHandles[2], 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three names are deleted, then each slot is set back to -1 so a later prepareTextures
        // reloads them.
        GLES20.glDeleteTextures(3, this.textures, 0);
        this.textures[0] = -1;
        this.textures[1] = -1;
        this.textures[2] = -1;
    }

    @Override
    protected void applyFrame(FilterParams frame) {
        // A non-null frame with param.value of 0 or more overrides the alpha stored by updateFrame
        // for this draw.
        if (frame != null && frame.param.value >= 0.0F) {
            this.alpha = frame.param.value;
        }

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
        // 32 bytes hold four 2-float coordinates; a longer coordinate array would overflow on put.
        ByteBuffer bb = ByteBuffer.allocateDirect(32);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer textureBuffer = bb.asFloatBuffer();
        textureBuffer.put(textureCoords);
        ((Buffer) textureBuffer).flip();
        this.textCoordBuffer = bb;
    }
}
