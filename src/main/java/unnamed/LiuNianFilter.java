/*
 * Applies a shader look that mixes the input with three textures (two asset images and an overlay
 * map) at a strength set by the caller. onInit finds the locations and queues a runner that calls
 * prepareTextures. applyFrame takes the latest non-negative param value as alpha, binds texture k
 * to unit k+1 and points aTextCoord at the coordinate buffer. onDestroy deletes the three textures
 * and resets their ids to -1, so a later prepareTextures can recreate them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class LiuNianFilter extends AssetShaderFilter {
    private Context context;
    private int[] textureLocations = new int[5];
    private int alphaLocation;
    private int textCoordLocation;
    private int[] textureIds = new int[]{-1, -1, -1};
    /**
     * Blend strength sent to the shader; it starts at 0 and changes only through updateFrame or
     * applyFrame.
     */
    private float alpha;

    private ByteBuffer vertexBuffer;

    public LiuNianFilter(Context context) {
        super("assets/real_filter/shader/Shader_LiuNian.mtsl2");
        this.context = context;
        setVertexBuffer(Rotation.NORMAL, false, false);
    }

    @Override
    public synchronized void updateFrame(FilterParams params){
        // A null params or a negative value leaves alpha as it was: with alpha at 0.6, a value of
        // -1 keeps 0.6, while 0.3 replaces it. Once params is non-null, params.param must be
        // non-null too.
        if(params != null && params.param.value >= 0.0f) {
            this.alpha = params.param.value;
        }
    }

    @Override
    public void onInit(int handle) {
        super.onInit(handle);
        this.textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        this.textureLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");
        this.textureLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData2");
        this.textureLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData3");
        this.alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");
        GLES20.glEnableVertexAttribArray(this.textCoordLocation);
        runOnDraw(new LiuNianRunner(this));
    }

    @Override
    public synchronized void prepareTextures(){
        loadTextures();
    }

    private void loadTextures(){
        Bitmap bitmap;
        // Each slot is loaded only while it holds -1, so a texture is created once until onDestroy
        // resets it; each bitmap is recycled right after its upload.
        if (this.textureIds[0] == -1) {
            bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/sucai3.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            this.textureIds[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (this.textureIds[1] == -1) {
            bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/qingse1.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            this.textureIds[1] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (this.textureIds[2] == -1) {
            bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/overlayMap.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            this.textureIds[2] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
    }

    private void updateUniforms(){
        // Alpha is set before the textures are bound, and mt_tempData1 to mt_tempData3 sample
        // units 1 to 3 in order.
        GLES20.glUniform1f(this.alphaLocation, this.alpha);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        GLES20.glUniform1i(this.textureLocations[0], 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[1]);
        GLES20.glUniform1i(this.textureLocations[1], 2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[2]);
        GLES20.glUniform1i(this.textureLocations[2], 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the ids back to -1 after the delete lets loadTextures recreate the textures
        // later.
        GLES20.glDeleteTextures(3, this.textureIds, 0);
        this.textureIds[0] = -1;
        this.textureIds[1] = -1;
        this.textureIds[2] = -1;
    }

    @Override
    protected void applyFrame(FilterParams params) {
        // Uses the same non-negative check as updateFrame, so a frame's own params override a
        // value set earlier.
        if(params != null && params.param.value >= 0.0f) {
            this.alpha = params.param.value;
        }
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
        // Eight floats, four (s, t) pairs, in native order so GL can read the raw bytes.
        ByteBuffer vbb = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(buffer);
        ((Buffer) vertexBuffer).flip();
        this.vertexBuffer = vbb;
    }
}
