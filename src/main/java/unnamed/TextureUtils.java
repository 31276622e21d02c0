/*
 * Thin wrappers over GLES20 and GLUtils upload calls, which need a thread with a current GL
 * context. Every load goes through bindTexture, which either binds the caller's existing id or
 * makes and configures a new texture. Comparing the returned id with usedTexId then picks a
 * partial update for an existing texture or a full allocation for a new one. transform is separate
 * matrix math for vertex or texture coordinates.
 */
package unnamed;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * Loads pictures and pixel buffers into GL textures. A usedTexId of -1 (or 0) makes a new
 * texture; another id is filled in place. Each load returns the texture's id.
 */
public class TextureUtils {

    public static int createProgram(String vertexSource, String fragmentSource) {
        return GlUtils.createProgram(vertexSource, fragmentSource);
    }

    private static int bindTexture(int usedTexId) {
        // Only positive ids count as existing textures, so -1 and 0 both fall through to creating
        // one.
        if (usedTexId > 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            return usedTexId;
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // New textures get linear filtering and edge clamping once, here; a reused id keeps
        // whatever parameters it already had.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /** Loads a bitmap; with recycle the bitmap is recycled once loaded. */
    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            // Nothing to upload: the caller's id comes back unchanged, which is -1 or 0 if no
            // texture existed yet.
            return usedTexId;
        }
        int id = bindTexture(usedTexId);
        // An existing texture is overwritten with texSubImage2D, which keeps its storage, so the
        // bitmap must fit within the size the texture was first given; a new texture is sized from
        // the bitmap by texImage2D.
        if (id == usedTexId) {
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        } else {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        if (recycle) {
            // GL already holds its own copy of the pixels at this point, so the bitmap is no
            // longer needed for the texture.
            bitmap.recycle();
        }
        return id;
    }

    /** Loads width x height RGBA pixels. */
    public static int loadPixelTexture(Buffer pixels, int width, int height, int usedTexId) {
        int id = bindTexture(usedTexId);
        // Same reuse rule as loadTexture: when usedTexId names a texture, width and height must
        // fit inside it; pixels must hold width*height*4 bytes of RGBA.
        if (id == usedTexId) {
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        } else {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        }
        return id;
    }

    /** Loads a camera preview frame already turned into RGBA pixels. */
    public static int loadTexture(IntBuffer pixels, Camera.Size size, int usedTexId) {
        // Width and height come from the preview size, so the buffer must hold a frame of exactly
        // that size.
        return loadPixelTexture(pixels, size.width, size.height, usedTexId);
    }

    /** Moves each (x, y) pair of coords by the 4x4 matrix. */
    public static float[] transform(float[] coords, float[] matrix) {
        float[] result = new float[coords.length];
        float[] in = new float[4];
        float[] out = new float[4];
        // The loop steps by pairs; an odd trailing value is left as 0 in the result.
        for (int i = 0; i + 1 < coords.length; i += 2) {
            in[0] = coords[i];
            in[1] = coords[i + 1];
            // With z=0 and w=1 the matrix's translation applies; out[3] is ignored, so no
            // perspective divide is done. Example: a matrix that doubles x maps (0.5, 1) to (1,
            // 1).
            in[2] = 0;
            in[3] = 1;
            Matrix.multiplyMV(out, 0, matrix, 0, in, 0);
            result[i] = out[0];
            result[i + 1] = out[1];
        }
        return result;
    }
}
