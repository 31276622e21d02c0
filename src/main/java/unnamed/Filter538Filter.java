/*
 * Shader filter that blends the input with two fixed mask images from
 * NativeLibrary.loadCryptImage, weighted by an alpha uniform. onInit resolves the locations and
 * defers texture loading with runOnDraw; the cache can trigger the same loading through
 * prepareTextures. Each applyFrame refreshes alpha, binds the masks to texture units 1 and 2, and
 * feeds a second texture-coordinate attribute. That attribute reads from a buffer built for a
 * 270-degree rotation. onDestroy deletes both textures and marks them unloaded, so a later load
 * recreates them.
 */
package unnamed;

import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Filter538Filter extends AssetShaderFilter {

    private Context context;
    /**
     * -1 marks a mask that is not uploaded yet. loadTextures fills only those slots, and onDestroy
     * restores -1.
     */
    private int[] textures = new int[]{-1, -1};
    private int alphaLocation;
    private float alpha;
    private int[] maskLocations = new int[2];
    private int texCoordLocation2;

    private ByteBuffer vertexBuffer;

    public Filter538Filter(Context context) {
        super("assets/real_filter/shader/Shader_filter538.mtsl2");
        this.context = context;
        // The constructor fixes the mask coordinates at 270 degrees with no flips; calling
        // updateVertexBuffer again replaces them.
        updateVertexBuffer(Rotation.ROTATION_270, false, false);
    }

    @Override
    public synchronized void updateFrame(FilterParams param) {
        // A negative value leaves the previous alpha in place.
        if (null != param && param.param.value >= 0) {
            alpha = param.param.value;
        }
    }

    @Override
    public void onInit(int width) {
        super.onInit(width);
        texCoordLocation2 = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        maskLocations[0] = glGetUniformLocation(getProgram(), "mt_mask_0");
        maskLocations[1] = glGetUniformLocation(getProgram(), "mt_mask_1");
        alphaLocation = glGetUniformLocation(getProgram(), "alpha");
        glEnableVertexAttribArray(texCoordLocation2);
        runOnDraw(new Filter538Loader(this));
    }

    @Override
    public synchronized void prepareTextures() {
        loadTextures();
    }

    private void loadTextures() {
        if (textures[0] == -1) {
            Bitmap bitmap = NativeLibrary.loadCryptImage("style/filter/538.1.png");
            // Each mask is uploaded with its own unit active, matching the unit that bindTextures
            // later uses for it.
            glActiveTexture(GLES20.GL_TEXTURE1);
            textures[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textures[1] == -1) {
            Bitmap bitmap = NativeLibrary.loadCryptImage("style/filter/538.2.png");
            glActiveTexture(GLES20.GL_TEXTURE2);
            textures[1] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }

    }

    private void bindTextures() {
        glActiveTexture(GLES20.GL_TEXTURE1);
        glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Sampler uniforms take the unit index (1 here, 2 below), not the texture name.
        glUniform1i(maskLocations[0], 1);

        glActiveTexture(GLES20.GL_TEXTURE2);
        glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        glUniform1i(maskLocations[1], 2);
        glUniform1f(alphaLocation, alpha);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        glDeleteTextures(2, this.textures, 0);
        // Resetting both slots to -1 lets a later prepareTextures upload them again.
        this.textures[1] = this.textures[0] = -1;
    }

    @Override
    protected void applyFrame(FilterParams param) {
        // The same rule as in updateFrame: a negative value keeps the current alpha.
        if (null != param && param.param.value >= 0) {
            alpha = param.param.value;
        }

        glEnableVertexAttribArray(texCoordLocation2);

        bindTextures();

        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(texCoordLocation2, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    public void updateVertexBuffer(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCords = TextureCoordinates.getRotatedTexture(rotation, flipHorizontal, flipVertical);

        // 32 bytes hold 8 floats, that is four vertices with two coordinates each. Native byte
        // order is required for GL to read a direct buffer.
        ByteBuffer bb = ByteBuffer.allocateDirect(32);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer textureBuffer = bb.asFloatBuffer();
        textureBuffer.put(textureCords);
        ((Buffer) textureBuffer).flip();

        // The byte buffer is kept rather than the float view. Its position stays at 0, and it is
        // passed with GL_FLOAT, so GL reads the floats written through the view.
        vertexBuffer = bb;
    }
}
