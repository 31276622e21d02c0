/*
 * Renders a shader look that samples four extra textures beside the input: two asset photos, a
 * 256-entry grey tone curve built in code, and an overlay image. onInit looks up the attribute and
 * sampler locations and queues a runner that calls prepareTextures, so the textures are created
 * when the queued draw work runs. On every frame, onApplyFrame binds mask k to texture unit k+1
 * and feeds the texture-coordinate buffer to aTextCoord. onDestroy deletes the textures and puts
 * -1 back in each id slot, which is the marker loadTextures checks before it creates a texture.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class JingDianLomoFilter extends AssetShaderFilter {
    /**
     * Used only to open the asset bitmaps in loadTextures.
     */
    private Context context;
    /*
    mt_mask_0 对应 textureIds[0]
    mt_mask_1 对应 textureIds[1]
    mt_mask_2 对应 textureIds[2]
    mt_mask_3 对应 textureIds[3]
     */

    private int[] maskLocations = new int[4];
    /**
     * Attribute location of aTextCoord; it is found in onInit and enabled again on every frame.
     */
    private int textCoordLocation;
    /**
     * A -1 marks a slot whose texture has not been created yet or was deleted by onDestroy.
     */
    private int[] textureIds = new int[]{-1, -1, -1, -1};
    /**
     * Byte view over 32 bytes of native-order floats holding four (s, t) texture coordinates;
     * setVertexBuffer replaces it.
     */
    private ByteBuffer vertexBuffer;

    public JingDianLomoFilter(Context context) {
        super("assets/real_filter/shader/Shader_JingDianLomo.mtsl2");
        this.context = context;
        setVertexBuffer(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit(int handle) {
        super.onInit(handle);
        this.textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        this.maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        this.maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
        this.maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_2");
        this.maskLocations[3] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_3");
        GLES20.glEnableVertexAttribArray(this.textCoordLocation);

        // No textures are created here; the runner calls prepareTextures once the queued draw
        // tasks run.
        runOnDraw(new JingDianLomoRunner(this));
    }

    @Override
    public synchronized void prepareTextures() {
        loadTextures();
    }

    private void loadTextures(){
        Bitmap bitmap;
        // Each slot is loaded only while it holds -1, so repeat calls do nothing, and a call after
        // onDestroy recreates all four textures.
        if (this.textureIds[0] == -1) {
            bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/sucai1.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            this.textureIds[0] = TextureUtils.loadTexture(bitmap, -1, false);
            // The bitmap is recycled as soon as loadTexture returns, so it must not be touched
            // after this point.
            bitmap.recycle();
        }

        if (this.textureIds[1] == -1) {
            bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/sucai2.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            this.textureIds[1] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }

        if (this.textureIds[2] == -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            // 256 texels of 4 RGBA bytes each make 1024 bytes.
            byte[] pixels = new byte[1024];
            int[] curve = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 2, 3, 3, 4, 4, 4, 5, 6, 6, 6,
                    7, 7, 8, 8, 9, 9, 10, 11, 11, 12, 12, 13, 13, 14, 14, 15, 16, 17, 18, 19, 19, 19, 20, 21, 22, 23,
                    24, 25, 26, 27, 28, 29, 29, 30, 32, 33, 34, 35, 36, 38, 39, 40, 41, 44, 45, 46, 47, 49, 50, 51, 51,
                    53, 55, 57, 58, 59, 61, 62, 64, 65, 66, 68, 71, 72, 74, 75, 76, 78, 79, 81, 82, 85, 87, 88, 90, 91,
                    93, 94, 95, 97, 100, 101, 103, 104, 106, 107, 108, 110, 111, 114, 116, 117, 118, 120, 121, 122, 124,
                    127, 129, 131, 132, 133, 135, 136, 137, 139, 140, 141, 144, 145, 147, 148, 149, 151, 152, 153, 154,
                    157, 158, 160, 162, 163, 164, 166, 167, 168, 171, 172, 173, 174, 175, 176, 178, 179, 180, 182, 184,
                    185, 187, 188, 189, 190, 191, 192, 194, 195, 196, 197, 198, 199, 201, 202, 203, 204, 206, 207, 208,
                    209, 210, 211, 212, 213, 214, 216, 217, 218, 219, 219, 220, 221, 222, 223, 225, 226, 226, 227, 228,
                    229, 229, 230, 231, 232, 233, 234, 235, 235, 236, 237, 237, 238, 239, 240, 241, 242, 242, 243, 243,
                    244, 244, 245, 246, 247, 248, 248, 249, 250, 250, 251, 251, 253, 253, 254, 254, 255, 255, 255, 255,
                    255, 255, 255, 255, 255, 255, 255};
            // Writes each curve value into R, G and B with alpha 255; for i = 20, curve[20] is 2,
            // so bytes 80 to 83 become 2, 2, 2, 255. A byte cast of a value above 127 turns
            // negative but keeps the same bit pattern, so 255 is stored as 0xFF.
            for (int i = 0; i < 256; i++) {
                pixels[(i * 4) + 3] = (byte) 255;
                pixels[(i * 4) + 0] = (byte) curve[i];
                pixels[(i * 4) + 1] = (byte) curve[i];
                pixels[(i * 4) + 2] = (byte) curve[i];
            }
            ByteBuffer buffer = ByteBuffer.wrap(pixels);
            // Uploads a 256 by 1 texture with one texel per input level.
            this.textureIds[2] = TextureUtils.loadPixelTexture(buffer, 256, 1, -1);
        }

        if (this.textureIds[3] == -1) {
            bitmap = AssetBitmapLoader.loadAssetBitmap(context, "style/overlayMap.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            this.textureIds[3] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
    }

    /**
     * Each unit number given to glUniform1i must match the unit made active before that bind, so
     * mt_mask_0 reads unit 1 and mt_mask_3 reads unit 4.
     */
    private void updateUniforms(){
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        GLES20.glUniform1i(this.maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[1]);
        GLES20.glUniform1i(this.maskLocations[1], 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[2]);
        GLES20.glUniform1i(this.maskLocations[2], 3);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[3]);
        GLES20.glUniform1i(this.maskLocations[3], 4);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes all four names in one call; setting the slots back to -1 afterwards is what lets
        // loadTextures recreate them on the next prepareTextures.
        GLES20.glDeleteTextures(4, this.textureIds, 0);
        this.textureIds[0] = -1;
        this.textureIds[1] = -1;
        this.textureIds[2] = -1;
        this.textureIds[3] = -1;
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
        // Writes 1.0 to the inherited textureUnit uniform on each query, then returns the
        // superclass answer.
        setFloatUniform(this.textureUnit, 1.0f);
        return super.isInitialized();
    }

    public void setVertexBuffer(Rotation rotation, boolean flipH, boolean flipV) {
        float[] buffer = TextureCoordinates.getRotatedTexture(rotation, flipH, flipV);
        // 32 bytes hold 8 floats, which is four vertices of two coordinates each;
        // getRotatedTexture must return at most 8 floats or the put overflows. Native order is
        // needed because GL reads the raw bytes.
        ByteBuffer vbb = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(buffer);
        ((Buffer) vertexBuffer).flip();
        this.vertexBuffer = vbb;
    }
}
