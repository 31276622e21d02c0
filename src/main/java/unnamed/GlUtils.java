package unnamed;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Useful functions that make dealing with OpenGL a bit easier.
 */
public class GlUtils {
    /**
     * Uses the external OES target, which a SurfaceTexture samples from, with clamp-to-edge
     * wrapping and linear filtering.
     */
    public static void createExternalTextures(int[] textureHandles) {
        createTextures(textureHandles, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_LINEAR);
    }

    public static void create2DTextures(int[] textureHandles) {
        createTextures(textureHandles, GLES20.GL_TEXTURE_2D, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_LINEAR);
    }

    /**
     * Storage is allocated with null data, so contents are undefined until something renders into
     * them. Example: two 1280x720 textures take 3,686,400 bytes each.
     */
    public static void allocateRgbaTextures(int[] textureHandles, int textureWidth, int textureHeight) {
        create2DTextures(textureHandles);
        for (int i = 0; i < textureHandles.length; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                    textureWidth, textureHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                    null);
        }
    }

    /**
     * Generates textures for the given target and sets their wrap mode and min/mag filters.
     *
     * @param target        One of GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES
     * @param textureHandles Array to store texture handles in.
     */
    public static void createTextures(int[] textureHandles, int target, int wrapMode, int minAndMagFilter) {
        // Fills the whole array with new names and configures each one while it is bound; the last
        // texture stays bound afterwards.
        GLES20.glGenTextures(textureHandles.length, textureHandles, 0);
        for (int i = 0; i < textureHandles.length; i++) {
            GLES20.glBindTexture(target, textureHandles[i]);

            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, wrapMode);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, wrapMode);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, minAndMagFilter);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, minAndMagFilter);
        }
    }

    /**
     * The full source is logged before compiling. On failure the shader is deleted and 0 is
     * returned.
     */
    public static int loadShader(int type, String shaderCode) {
    	Log.d("FLY_GLUtils","loadShader:\n" + shaderCode);
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
        	Log.e("FLY_GLUtils", "Could not compile shader " + type + ":");
            Log.e("FLY_GLUtils", " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        // Each early return deletes any shader already created, so nothing leaks on failure.
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }

        int program = GLES20.glCreateProgram();
        if (program == 0) {
            Log.e("FLY_GLUtils", "Could not create program");
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, pixelShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On link failure the program is deleted and 0 returned, but the shaders are still deleted
        // below.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e("FLY_GLUtils", "Could not link program: ");
            Log.e("FLY_GLUtils", GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }

        // Attached shaders stay alive until the program is deleted, so deleting them here only
        // drops the separate shader handles.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        return program;
    }
    
    public static FloatBuffer createFloatBuffer(float[] coords) 
    {
        // Allocate a direct ByteBuffer, using 4 bytes per float, and copy coords into it.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        // GL reads the raw bytes, so they must be in native order; position is reset to 0 so reads
        // start at the first float. Example: 8 floats take 32 bytes.
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        fb.position(0);
        return fb;
    }
}
