/*
 * Applies a shader filter that mixes its input with one image texture, weighted by a float alpha.
 * The alpha comes from FilterParams through updateFrame, or through applyFrame just before
 * drawing. onInit resolves aTextCoord, the mt_mask_0 sampler and the alpha uniform, then queues a
 * MoRanFilterRunner that calls prepareTextures to upload the image. bindTextures sends alpha and
 * binds the texture to unit 1 on each applyFrame.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@TargetApi(11)
public class MoRanFilter extends AssetShaderFilter {

    /**
     * Starts at 0.0 and keeps its last accepted value: a frame with a negative param.value leaves
     * it unchanged.
     */
    private float alpha;
    private int[] maskHandles = new int[1];
    private int[] textures = new int[]{-1};
    private Context context;
    private int textCoordHandle;
    private int alphaHandle;
    private ByteBuffer textCoordBuffer;

    public MoRanFilter(Context context) {
        super("assets/real_filter/shader/Shader_MoRan.mtsl2");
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
        this.maskHandles[0] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_0");
        // Location of the float alpha uniform, written in bindTextures.
        this.alphaHandle = GLES20.glGetUniformLocation(this.getProgram(), "alpha");
        GLES20.glEnableVertexAttribArray(this.textCoordHandle);
        this.runOnDraw(new MoRanFilterRunner(this));
    }

    @Override
    public synchronized void prepareTextures() {
        this.loadTextures();
    }

    private void loadTextures() {
        // The upload happens only while the slot is -1, so later calls do nothing once the texture
        // exists.
        if (this.textures[0] == -1) {
            Bitmap bmp = AssetBitmapLoader.loadAssetBitmap(this.context, "style/moran1.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            this.textures[0] = TextureUtils.loadTexture(bmp, -1, false);
            bmp.recycle();
        }
    }

    private void bindTextures() {
        // alpha is sent each frame, so a value set since the last draw takes effect on the next
        // draw.
        GLES20.glUniform1f(this.alphaHandle, this.alpha);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
        GLES20.glUniform1i(this.maskHandles[0], 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The texture is deleted and the slot is reset to -1 so a later load recreates it.
        GLES20.glDeleteTextures(1, this.textures, 0);
        this.textures[0] = -1;
    }

    @Override
    protected void applyFrame(FilterParams frame) {
        // Repeats the same non-negative filter as updateFrame, so the value passed with the frame
        // wins for this draw.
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
        // 8 floats of 4 bytes give four (s, t) pairs.
        ByteBuffer bb = ByteBuffer.allocateDirect(32);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer textureBuffer = bb.asFloatBuffer();
        textureBuffer.put(textureCoords);
        ((Buffer) textureBuffer).flip();
        this.textCoordBuffer = bb;
    }
}
