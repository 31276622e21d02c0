/*
 * Applies a per-channel colour curve through the ZiRan shader, blended by an alpha set by the
 * caller. The curve is built in code as a 256 by 1 RGBA texture from three 256-entry tables, one
 * each for red, green and blue. It is uploaded when the runner queued in onInit calls
 * prepareTextures. On every frame, applyFrame takes a non-negative param value as alpha, sets it,
 * and binds the curve to unit 1 for mt_mask_0. This filter builds no texture-coordinate buffer of
 * its own, and onDestroy deletes the curve and resets its id to -1 so it can be rebuilt.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

public class NatureFilter extends AssetShaderFilter {
    private Context context;
    private int[] maskLocation = new int[1];
    private int alphaLocation;
    private int textCoordLocation;

    /**
     * A one-element array, so it can be passed straight to glDeleteTextures; -1 means the curve is
     * not built yet or was deleted.
     */
    private int[] curveTextureId = new int[]{-1};
    /**
     * Blend strength; it stays 0 until a params value of at least 0 arrives.
     */
    private float alpha;

    public NatureFilter(Context context) {
        super("assets/real_filter/shader/Shader_ZiRan.mtsl2");
        this.context = context;
    }

    @Override
    public synchronized void updateFrame(FilterParams params){
        // A null params or a negative value keeps the previous alpha; for example, -0.5 leaves an
        // alpha of 0.8 unchanged.
        if(params != null && params.param.value >= 0.0f) {
            this.alpha = params.param.value;
        }
    }

    @Override
    public void onInit(int handle) {
        super.onInit(handle);
        maskLocation[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");
        GLES20.glEnableVertexAttribArray(this.textCoordLocation);
        // Creating the curve texture waits for the queued draw tasks, which run this runner.
        runOnDraw(new NatureFilterRunner(this));
    }

    @Override
    public synchronized void prepareTextures(){
        loadCurveTexture();
    }

    private void loadCurveTexture() {
        // The curve is built once; later calls skip this block until onDestroy resets the id to
        // -1.
        if (this.curveTextureId[0] == -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // 256 texels of 4 bytes each make 1024 bytes.
            byte[] pixels = new byte[1024];
            int[] curve_R = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 4, 6, 8, 10, 11,
                    12, 15, 16, 18, 19, 21, 23, 24, 25, 27, 29, 33, 34, 35, 36, 37, 39, 41, 44, 45, 46, 47, 48, 51, 52,
                    53, 54, 56, 57, 58, 59, 62, 64, 66, 68, 69, 70, 73, 74, 75, 76, 77, 79, 80, 81, 82, 85, 86, 87, 88,
                    89, 91, 92, 93, 94, 97, 99, 100, 102, 103, 104, 105, 106, 108, 109, 110, 111, 112, 114, 115, 116,
                    118, 120, 121, 122, 123, 124, 127, 128, 129, 131, 132, 133, 134, 135, 137, 138, 139, 140, 141, 143,
                    144, 145, 146, 147, 149, 149, 150, 151, 153, 155, 156, 157, 158, 160, 161, 162, 163, 164, 166, 166,
                    167, 168, 169, 170, 170, 172, 173, 174, 175, 176, 178, 180, 181, 182, 182, 184, 185, 186, 186, 187,
                    189, 190, 191, 192, 193, 193, 195, 196, 197, 198, 199, 201, 201, 203, 203, 204, 205, 207, 208, 209,
                    210, 211, 211, 211, 213, 214, 215, 216, 218, 219, 219, 220, 221, 222, 222, 225, 226, 226, 227, 228,
                    230, 231, 232, 232, 232, 233, 234, 236, 237, 238, 238, 239, 240, 240, 242, 243, 244, 245, 247, 248,
                    249, 249, 250, 250, 251, 253, 254, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255,
                    255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255};
            int[] curve_G = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 4, 6, 8, 10, 11,
                    12, 15, 16, 18, 19, 21, 23, 24, 25, 27, 29, 33, 34, 35, 36, 37, 39, 41, 44, 45, 46, 47, 48, 51, 52,
                    53, 54, 56, 57, 58, 59, 62, 64, 66, 68, 69, 70, 73, 74, 75, 76, 77, 79, 80, 81, 82, 85, 86, 87, 88,
                    89, 91, 92, 93, 94, 97, 99, 100, 102, 103, 104, 105, 106, 108, 109, 110, 111, 112, 114, 115, 116,
                    118, 120, 121, 122, 123, 124, 127, 128, 129, 131, 132, 133, 134, 135, 137, 138, 139, 140, 141, 143,
                    144, 145, 146, 147, 149, 149, 150, 151, 153, 155, 156, 157, 158, 160, 161, 162, 163, 164, 166, 166,
                    167, 168, 169, 170, 170, 172, 173, 174, 175, 176, 178, 180, 181, 182, 182, 184, 185, 186, 186, 187,
                    189, 190, 191, 192, 193, 193, 195, 196, 197, 198, 199, 201, 201, 203, 203, 204, 205, 207, 208, 209,
                    210, 211, 211, 211, 213, 214, 215, 216, 218, 219, 219, 220, 221, 222, 222, 225, 226, 226, 227, 228,
                    230, 231, 232, 232, 232, 233, 234, 236, 237, 238, 238, 239, 240, 240, 242, 243, 244, 245, 247, 248,
                    249, 249, 250, 250, 251, 253, 254, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255,
                    255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255};
            int[] curve_B = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 5, 6, 9, 14, 16, 18, 22, 23, 25, 26, 29, 30, 32, 34,
                    36, 37, 39, 40, 42, 44, 47, 48, 49, 51, 55, 56, 57, 58, 59, 61, 63, 65, 66, 67, 69, 70, 71, 72, 74,
                    75, 78, 80, 82, 83, 84, 85, 87, 88, 89, 90, 91, 92, 93, 94, 95, 98, 100, 101, 102, 103, 104, 105,
                    107, 109, 110, 111, 112, 113, 114, 115, 116, 117, 119, 120, 121, 122, 123, 125, 126, 127, 128, 129,
                    130, 132, 133, 134, 135, 136, 137, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 148, 149, 150,
                    150, 151, 152, 154, 156, 157, 158, 159, 160, 161, 162, 163, 164, 164, 165, 166, 167, 168, 168, 168,
                    169, 170, 172, 173, 174, 176, 177, 178, 178, 179, 180, 181, 181, 181, 182, 183, 184, 185, 186, 187,
                    188, 189, 190, 191, 192, 192, 193, 193, 195, 195, 196, 197, 198, 199, 200, 201, 202, 202, 202, 203,
                    204, 205, 206, 207, 208, 208, 208, 209, 210, 211, 211, 213, 214, 215, 216, 216, 217, 218, 219, 219,
                    219, 220, 221, 222, 222, 223, 224, 224, 225, 226, 227, 228, 228, 229, 230, 231, 232, 233, 233, 234,
                    234, 234, 235, 236, 237, 238, 239, 239, 239, 240, 241, 242, 243, 244, 244, 245, 245, 246, 247, 248,
                    248, 249, 250, 250, 251, 252, 253, 253, 254, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255};
            // Packs texel i as curve_R[i], curve_G[i], curve_B[i], 255. For i = 24 that gives 1,
            // 1, 29, 255 in bytes 96 to 99, so at that dark level blue is raised far more than red
            // and green. A byte cast of a value above 127 keeps its bit pattern.
            for (int i = 0; i < 256; i++) {
                pixels[i * 4 + 3] = (byte) 255;
                pixels[i * 4 + 0] = (byte) curve_R[i];
                pixels[i * 4 + 1] = (byte) curve_G[i];
                pixels[i * 4 + 2] = (byte) curve_B[i];
            }
            ByteBuffer buffer = ByteBuffer.wrap(pixels);
            // Uploads a 256 by 1 texture with one texel per input level.
            this.curveTextureId[0] = TextureUtils.loadPixelTexture(buffer, 256, 1, -1);
        }
    }

    private void updateUniforms(){
        // The unit number given to mt_mask_0 must match the unit made active before the bind,
        // which here is unit 1.
        GLES20.glUniform1f(this.alphaLocation, this.alpha);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.curveTextureId[0]);
        GLES20.glUniform1i(this.maskLocation[0], 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the id back to -1 after the delete lets loadCurveTexture rebuild the curve on
        // the next prepareTextures.
        GLES20.glDeleteTextures(1, this.curveTextureId, 0);
        this.curveTextureId[0] = -1;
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
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}
