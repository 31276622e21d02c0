/*
 * Wraps one offscreen framebuffer whose colour attachment is an RGBA texture, so rendering can go
 * to a texture and be read back. resize creates it on first use and recreates it when the size
 * changes. bind sends drawing and the viewport to it, readPixels or toBitmap copy its pixels out,
 * and release deletes both GL objects. All calls need a current GL context.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {
    /**
     * 0 means nothing is allocated; resize tests this id to decide whether to allocate.
     */
    private int framebufferId = 0;
    private int textureId = 0;
    private int width = 0;
    private int height = 0;

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, width, height);
    }

    public IntBuffer readPixels() {
        IntBuffer pixelBuffer;
        // A collection is requested first, then an allocation of width*height ints is tried twice
        // with another collection in between; a second OutOfMemoryError returns null. For
        // 1080x1920 that is 2,073,600 ints, about 8 MB.
        System.gc();
        try {
            pixelBuffer = IntBuffer.allocate(width * height);
        } catch (OutOfMemoryError e) {
            try {
                System.gc();
                pixelBuffer = IntBuffer.allocate(width * height);
            } catch (OutOfMemoryError er) {
                Log.e("kestrel", "IntBuffer allocate create failed");
                return null;
            }
        }
        // Reads from whichever framebuffer is bound at the time of the call, so bind must come
        // first; each int holds one pixel's four RGBA bytes.
        GLES20.glReadPixels(0, 0, width, height,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        return pixelBuffer;
    }

    public Bitmap toBitmap() {
        IntBuffer buffer = readPixels();
        if (buffer == null) {
            return null;
        }
        // array() exposes the heap buffer's backing ints, and clear only resets position and
        // limit, so the pixel data survive.
        int[] pixels = buffer.array();
        buffer.clear();

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            try {
                System.gc();
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                Log.e("heron", "createBitmap create failed");
                return null;
            }
        }
        // ARGB_8888 keeps its bytes in R, G, B, A order in memory, the same as the GL_RGBA bytes
        // read back, so they are copied without conversion.
        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));

        return bitmap;
    }

    public int getTextureId() {
        return textureId;
    }

    public void resize(int width, int height) {
        // Reallocates when the size changes or nothing is allocated. The same size keeps the
        // existing texture and its contents.
        if (framebufferId == 0 || width != this.width || height != this.height) {
            release();
            allocate(width, height);
        }
    }

    /**
     * Ids are zeroed after deletion, so a second call does nothing.
     */
    public void release() {
        if (framebufferId != 0) {
            int[] framebuffers = {framebufferId};
            GLES20.glDeleteFramebuffers(1, framebuffers, 0);
            framebufferId = 0;
        }

        if (textureId != 0) {
            int[] textures = {textureId};
            GLES20.glDeleteTextures(1, textures, 0);
            textureId = 0;
        }
    }

    private boolean allocate(int width, int height) {
        int[] frameBuffer = new int[1];
        int[] frameBufferTexture = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, frameBufferTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTexture[0]);
        // Null data allocates storage with undefined contents; linear filtering and edge clamping
        // are set next.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width,
                height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameBufferTexture[0], 0);

        // Both bindings are reset to 0, so after allocation drawing goes to the default
        // framebuffer until bind is called.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        textureId = frameBufferTexture[0];
        framebufferId = frameBuffer[0];
        this.width = width;
        this.height = height;

        return true;
    }
}
