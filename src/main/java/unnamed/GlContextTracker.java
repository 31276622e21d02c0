/*
 * Shares compiled GL programs while at least one holder has called retain. Programs are then
 * looked up in and stored to ProgramCache, keyed by both shader sources and a parameter that
 * createProgram fixes at 0. deleteProgram skips deletion while the count is above 0, since cached
 * ids may be handed out again, and the release that brings the count to 0 clears the cache.
 */
package unnamed;

import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;

public class GlContextTracker {
    private static Integer   refCount= 0;
    private static final Object LOCK = new Object();

    public static int createProgram(final String vertexShaderSource, final String fragmentShaderSource) {
        int program = 0;
        if(refCount > 0) {
            program = ProgramCache.getInstance().getCachedProgram(vertexShaderSource, fragmentShaderSource, 0);
        }

        // A 0 from the cache is treated as a miss, and the program is built anew.
        if(program == 0) {
            program = TextureUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        }
        synchronized(LOCK) {
            // Only positive ids are cached, so a failed build that returns 0 is not stored.
            if(refCount > 0 && program > 0) {
                ProgramCache.getInstance().cacheProgram(vertexShaderSource, fragmentShaderSource, 0, program);
            }
        }

        return program;
    }

    public static int loadProgram(final String vertexShaderSource, final String fragmentShaderSource, int glParam, boolean useTriangles) {
        int program = 0;
        if(refCount > 0) {
            program = ProgramCache.getInstance().getCachedProgram(vertexShaderSource, fragmentShaderSource, glParam);
        }

        if(program == 0) {
            program = NativeLibrary.loadGLSLProgram(vertexShaderSource, fragmentShaderSource, glParam, useTriangles);
        }

        synchronized(LOCK) {
            if(refCount > 0 && program > 0) {
                ProgramCache.getInstance().cacheProgram(vertexShaderSource, fragmentShaderSource, glParam, program);
            }
        }

        return program;
    }

    public static void deleteProgram(int program) {
        if(refCount <= 0) {
            GLES20.glDeleteProgram(program);
        }
    }

    public static void retain() {
        synchronized (LOCK) {
            refCount++;
        }
    }

    public static void release() {
        synchronized (LOCK) {
            // Each retain needs one release; the cache is cleared only when the count reaches
            // exactly 0.
            refCount--;
            if(refCount == 0) {
                ProgramCache.getInstance().clear();
            }
        }
    }

}
