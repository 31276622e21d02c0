/*
 * Pairs the shader named by an asset path with a 256x1 RGBA lookup texture built from three fixed
 * channel tables. The constructor fills a texture-coordinate buffer for unrotated, unflipped
 * input. onInit looks up the aTextCoord attribute and the mt_mask_0 sampler and queues a
 * LomoInitTask, whose run calls prepareTextures to create the lookup texture once. Each
 * onApplyFrame binds that texture on unit 1 and points the attribute at the coordinate buffer.
 * onDestroy deletes the texture and resets its id so the next prepareTextures recreates it.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * *
 * 类注释: 日系 lomo
 */
public class RiXiLomoFilter extends AssetShaderFilter {
    private int texCoordLoc;
    private int[] maskLocation = new int[1];
    /**
     * Lookup texture id, which is -1 while the texture does not exist; createLookupTable builds it
     * only in that state and onDestroy puts it back to -1.
     */
    private int[] lookupTextureId = new int[]{-1};
    /**
     * Texture coordinates for aTextCoord, kept as the direct byte buffer; built in the constructor
     * and replaced by setupVertices.
     */
    private ByteBuffer vertexBuffer;
    private Context context;

    public RiXiLomoFilter(Context context) {
        super("assets/real_filter/shader/Shader_RiXi_Lomo.mtsl2");
        this.context = context;
        // Built here so vertexBuffer is set before any frame; setupVertices can be called again
        // for another rotation or flip.
        setupVertices(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit(int inputTextureId) {
        super.onInit(inputTextureId);
        texCoordLoc = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        maskLocation[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        // Lookup table creation is handed to runOnDraw as a LomoInitTask.
        this.runOnDraw(new LomoInitTask(this));
    }
    /*
     * 真正初始化方法
     */
    @Override
    public synchronized void prepareTextures() {
        // The method is synchronized and createLookupTable checks for -1, so repeated calls create
        // the table only once.
        this.createLookupTable();
    }

    /*
     * 创建 查找表
     */
    private void createLookupTable() {
        if (lookupTextureId[0] == -1) {
            // Unit 1 is active while the table is uploaded; bindLookupTexture binds the same unit
            // and names it in the sampler uniform.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // The table holds 256 RGBA texels of 4 bytes each, so each channel array must supply
            // at least 256 entries or the loop throws.
            byte[] bytes = new byte[256 * 4];
            int[] r = {14, 15, 16, 17, 19, 20, 20, 21, 22, 23, 26, 27, 28, 29, 30, 31, 32, 33, 35, 36, 36, 38, 39, 40,
                    41, 43, 44, 44, 46, 47, 48, 49, 51, 52, 53, 55, 56, 57, 58, 59, 60, 62, 62, 63, 64, 65, 66, 68, 69,
                    69, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 88, 89, 91, 92, 93, 94, 95, 95, 96, 97,
                    98, 99, 100, 101, 102, 103, 105, 106, 107, 108, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119,
                    120, 122, 122, 124, 125, 126, 127, 128, 128, 130, 131, 132, 133, 134, 135, 136, 137, 138, 138, 140,
                    141, 142, 143, 144, 145, 146, 146, 148, 148, 149, 150, 150, 151, 152, 153, 154, 154, 155, 157, 158,
                    159, 159, 160, 162, 163, 163, 165, 166, 166, 167, 168, 169, 169, 170, 171, 171, 172, 173, 173, 175,
                    176, 176, 176, 177, 177, 179, 179, 180, 180, 181, 182, 182, 183, 183, 184, 184, 185, 186, 186, 188,
                    188, 189, 189, 190, 191, 193, 193, 194, 194, 195, 195, 196, 196, 197, 197, 198, 198, 199, 199, 199,
                    200, 200, 201, 202, 202, 202, 202, 203, 203, 203, 204, 204, 205, 205, 206, 206, 206, 207, 207, 208,
                    208, 211, 211, 212, 212, 213, 213, 213, 214, 214, 215, 215, 215, 216, 216, 217, 217, 217, 218, 219,
                    219, 219, 220, 220, 220, 221, 221, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222, 222,
                    222, 222};
            int[] g = {21, 22, 23, 24, 26, 27, 31, 32, 33, 34, 35, 37, 38, 39, 40, 41, 43, 44, 47, 49, 50, 51, 52, 53,
                    54, 56, 57, 58, 59, 60, 61, 62, 63, 66, 67, 68, 69, 70, 71, 72, 73, 74, 76, 77, 78, 79, 80, 84, 85,
                    86, 87, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 101, 102, 103, 105, 106, 107, 108, 109, 110,
                    111, 112, 113, 114, 115, 116, 118, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 133,
                    134, 136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 147, 148, 149, 150, 151, 154, 155,
                    156, 157, 157, 157, 158, 159, 160, 161, 162, 163, 164, 164, 165, 166, 167, 169, 170, 170, 171, 172,
                    173, 174, 174, 175, 176, 177, 178, 178, 180, 181, 181, 183, 184, 185, 185, 186, 187, 188, 188, 189,
                    190, 190, 191, 192, 192, 193, 194, 194, 195, 196, 196, 197, 198, 198, 199, 199, 200, 201, 201, 203,
                    204, 204, 205, 206, 206, 207, 207, 208, 208, 209, 209, 209, 210, 210, 211, 211, 212, 212, 213, 213,
                    214, 214, 215, 215, 216, 216, 216, 217, 217, 219, 220, 220, 221, 221, 222, 222, 222, 223, 223, 224,
                    224, 225, 225, 225, 226, 226, 227, 227, 228, 228, 228, 228, 228, 229, 229, 229, 231, 231, 232, 232,
                    232, 233, 234, 234, 234, 236, 236, 237, 237, 237, 238, 238, 238, 239, 239, 240, 240, 240, 240, 240,
                    240, 240, 240, 240, 240};
            int[] b = {36, 38, 39, 40, 40, 42, 44, 45, 46, 49, 50, 50, 51, 54, 55, 55, 59, 59, 60, 61, 62, 63, 65, 68,
                    68, 69, 71, 72, 73, 74, 76, 76, 77, 78, 79, 82, 83, 83, 83, 84, 88, 89, 90, 91, 93, 93, 94, 96, 96,
                    97, 99, 100, 100, 101, 104, 105, 106, 107, 108, 108, 110, 110, 112, 113, 115, 116, 116, 117, 118,
                    119, 120, 122, 124, 124, 124, 126, 127, 128, 130, 131, 132, 132, 133, 134, 136, 136, 137, 139, 140,
                    140, 141, 142, 143, 144, 145, 146, 147, 147, 148, 148, 149, 150, 152, 153, 155, 156, 156, 158, 159,
                    160, 161, 162, 162, 163, 164, 164, 166, 167, 168, 169, 170, 171, 172, 172, 173, 173, 174, 176, 177,
                    178, 180, 181, 181, 182, 183, 183, 183, 184, 186, 187, 188, 189, 189, 190, 190, 191, 192, 192, 192,
                    196, 197, 197, 198, 198, 199, 200, 200, 201, 201, 202, 203, 203, 203, 204, 205, 207, 207, 208, 209,
                    210, 210, 212, 213, 214, 214, 215, 215, 215, 215, 216, 217, 217, 218, 219, 219, 220, 222, 222, 223,
                    224, 224, 225, 225, 226, 227, 227, 228, 228, 228, 228, 228, 230, 231, 231, 232, 232, 233, 233, 234,
                    234, 236, 237, 237, 238, 238, 238, 238, 239, 239, 240, 240, 241, 241, 241, 241, 241, 242, 242, 243,
                    243, 244, 244, 245, 245, 245, 247, 247, 247, 249, 249, 249, 249, 250, 250, 250, 252, 252, 253, 253,
                    254, 254, 254, 254, 254, 255, 255};
            for (int i = 0; i < 256; i++) {
                // An alpha byte of -1 is 0xFF, which is fully opaque.
                bytes[i * 4 + 3] = -1;
                // Casting to byte keeps the low 8 bits, so values above 127 survive when read back
                // as unsigned: 222 becomes (byte)-34, bits 0xDE, which is read back as 222. Texel
                // i occupies bytes 4i to 4i+3; for example, i=2 uses bytes 8 to 11.
                bytes[i * 4 + 0] = (byte) r[i];
                bytes[i * 4 + 1] = (byte) g[i];
                bytes[i * 4 + 2] = (byte) b[i];
            }
            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
            lookupTextureId[0] = TextureUtils.loadPixelTexture(byteBuffer, 256, 1,
                    -1);
        }
    }

    private void bindLookupTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextureId[0]);
        // The sampler value 1 selects unit GL_TEXTURE1, where the lookup table was bound just
        // above.
        GLES20.glUniform1i(maskLocation[0], 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the id to -1 lets a later prepareTextures rebuild the table.
        GLES20.glDeleteTextures(1, lookupTextureId, 0);
        lookupTextureId[0] = -1;
    }

    @Override
    protected void onApplyFrame() {
        // The attribute is enabled on every frame as well as in onInit, before its pointer is set.
        GLES20.glEnableVertexAttribArray(this.texCoordLoc);
        bindLookupTexture();
        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(this.texCoordLoc, 2, GLES20.GL_FLOAT, false, 0,
                vertexBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    /*
     * 设置顶点属性
     */
    public void setupVertices(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float tempBuffer[] = TextureCoordinates.getRotatedTexture(rotation, flipHorizontal, flipVertical);
        // 32 bytes hold 8 floats, two coordinates for each of 4 vertices; a longer array from
        // getRotatedTexture would throw BufferOverflowException at put.
        ByteBuffer bb = ByteBuffer.allocateDirect(32).
                order(ByteOrder.nativeOrder());
        FloatBuffer buf = bb.asFloatBuffer();
        buf.put(tempBuffer);
        ((Buffer) buf).flip();
        vertexBuffer = bb;
    }
}
