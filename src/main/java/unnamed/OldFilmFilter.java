/*
 * Renders an old-film look from a style image in assets, bound as mt_mask_0, plus random uniforms
 * that are redrawn on every frame. onInit finds the locations and queues a runner that calls
 * prepareTextures to upload the image. onApplyFrame binds the image, draws new random values and
 * points aTextCoord at the coordinate buffer. onDestroy deletes the texture and resets its id to
 * -1 so it can be reloaded.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public class OldFilmFilter extends AssetShaderFilter {
    private Context context;
    private int[] maskLocation = new int[1];
    private int frameCountLocation;
    private int randomMinLocation;
    private int randomMaxLocation;
    private int textCoordLocation;
    private int[] styleTextureId = new int[]{-1};

    private ByteBuffer vertexBuffer;

    public OldFilmFilter(Context context) {
        super("assets/real_filter/shader/Shader_LaoDianYing.mtsl2");
        this.context = context;
        setVertexBuffer(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit(int handle) {
        super.onInit(handle);
        this.textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        this.maskLocation[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        this.frameCountLocation = GLES20.glGetUniformLocation(getProgram(), "nFrameCount");
        this.randomMinLocation = GLES20.glGetUniformLocation(getProgram(), "RandomValueMin");
        this.randomMaxLocation = GLES20.glGetUniformLocation(getProgram(), "RandomValueMax");
        GLES20.glEnableVertexAttribArray(this.textCoordLocation);

        runOnDraw(new OldFilmRunner(this));
    }

    @Override
    public synchronized void prepareTextures() {
        loadStyleTexture();
    }

    private void loadStyleTexture() {
        // The image is loaded only while the id is -1; the bitmap is recycled right after its
        // upload.
        if (styleTextureId[0] == -1) {
            Bitmap bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/LaoDianYing.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            styleTextureId[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
    }

    private void updateUniforms(){
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.styleTextureId[0]);
        GLES20.glUniform1i(this.maskLocation[0], 1);

        // Java's % keeps the sign of nextInt, so frameCount ranges from -9 to 9, and randMin from
        // -1 to 1 (nextInt % 256 gives -255 to 255, then that is divided by 255).
        int frameCount = new Random().nextInt() % 10;
        float randMin = (float) ((float)(new Random().nextInt() % 256) / 255.0);
        float randMax;
        // Values below 5, negatives included, add one pixel's share of the inherited width, and
        // the rest add one pixel of height: frameCount 7 with height 1080 gives randMax = randMin
        // + about 0.000926.
        if (frameCount < 5) {
            randMax = (float) (randMin + 1.0 / width);
        } else {
            randMax = (float) (randMin + 1.0 / height);
        }
        // These three uniforms get new values on every frame, because updateUniforms runs from
        // onApplyFrame.
        setIntegerUniform(this.frameCountLocation, frameCount);
        setFloatUniform(this.randomMinLocation, randMin);
        setFloatUniform(this.randomMaxLocation, randMax);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, this.styleTextureId, 0);
        // Setting the id back to -1 after the delete lets loadStyleTexture load the image again.
        this.styleTextureId[0] = -1;
    }

    @Override
    protected void onApplyFrame() {
        GLES20.glEnableVertexAttribArray(this.textCoordLocation);
        updateUniforms();
        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(this.textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    public void setVertexBuffer(Rotation rotation, boolean flipH, boolean flipV) {
        float[] buffer = TextureCoordinates.getRotatedTexture(rotation, flipH, flipV);
        // 32 bytes hold four (s, t) float pairs in native order; the float view is flipped, while
        // vbb itself stays at position 0.
        ByteBuffer vbb = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(buffer);
        ((Buffer) vertexBuffer).flip();
        this.vertexBuffer = vbb;
    }
}
