/*
 * Applies a shader filter that samples one image, loaded from a caller-given path, together with
 * an integer mode. The constructor records the mode and the path and builds the default coordinate
 * buffer. onInit resolves aTextCoord, the mt_tempData1 sampler and the maptype uniform, then
 * queues a MapyFilterRunner whose run calls prepareTextures to load the image. On each frame,
 * onApplyFrame binds the texture to unit 1, uploads maptype and sets the coordinates.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@TargetApi(11)
public class MapyFilter extends AssetShaderFilter {
    private int[] textureHandles = new int[1];
    private int[] textures = new int[]{-1};
    private Context context;
    private int textCoordHandle;
    private int maptypeHandle;
    private ByteBuffer textCoordBuffer;
    /**
     * The integer sent to the maptype uniform on every frame; the constructor argument replaces
     * the default of 1.
     */
    private int maptype = 1;
    /**
     * Path handed to NativeLibrary.loadCryptImage for the single texture.
     */
    private String ImgPath = null;

    public MapyFilter(Context context, int maptype, String path) {
        super("assets/real_filter/shader/Shader_Mapy.mtsl2");
        this.context = context;
        this.maptype = maptype;
        this.ImgPath = path;
        this.setTextureCoords(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit(int VPW) {
        super.onInit(VPW);
        this.textCoordHandle = GLES20.glGetAttribLocation(this.getProgram(), "aTextCoord");
        // Sampler location for the image texture, which is bound on unit 1.
        this.textureHandles[0] = GLES20.glGetUniformLocation(this.getProgram(), "mt_tempData1");
        this.maptypeHandle = GLES20.glGetUniformLocation(this.getProgram(), "maptype");
        GLES20.glEnableVertexAttribArray(this.textCoordHandle);
        this.runOnDraw(new MapyFilterRunner(this));
    }

    @Override
    public synchronized void prepareTextures() {
        this.loadTextures();
    }

    private void loadTextures() {
        if (this.textures[0] == -1) {
            Bitmap bmp = NativeLibrary.loadCryptImage(this.ImgPath);
            // If no bitmap comes back, the method returns with textures[0] still -1, so the next
            // prepareTextures call tries to load again.
            if (bmp == null) {
                return;
            }
            if (bmp != null) {
                int originalTextureWidth = bmp.getWidth();
                int originalTextureHeight = bmp.getHeight();
            }

            // Unit 1 is made active to match the unit used in bindTextures.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            this.textures[0] = TextureUtils.loadTexture(bmp, -1, false);
            bmp.recycle();
        }

    }

    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
        GLES20.glUniform1i(this.textureHandles[0], 1);
        // maptype is sent as an int uniform along with the texture binding.
        GLES20.glUniform1i(this.maptypeHandle, this.maptype);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The single texture is deleted and the slot is reset to -1 so it can be reloaded.
        GLES20.glDeleteTextures(1, this.textures, 0);
        this.textures[0] = -1;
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
        // Room for 8 floats, which is four 2-component coordinates.
        ByteBuffer bb = ByteBuffer.allocateDirect(32);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer textureBuffer = bb.asFloatBuffer();
        textureBuffer.put(textureCoords);
        ((Buffer) textureBuffer).flip();
        this.textCoordBuffer = bb;
    }
}
