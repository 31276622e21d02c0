/*
 * Picks one EGL config with 8-bit red, green, blue and alpha channels that can render OpenGL ES 2,
 * and can also require that the config be usable for recording.
 */
package unnamed;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

@TargetApi(17)
public class EglConfigChooser {

    public static EGLConfig chooseRgb8888Config(EGLDisplay mEglDisplay, boolean recordable) {
        int[] configAttribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0,
                EGL14.EGL_NONE
        };
        // The list ends with a spare EGL_NONE, 0 pair before the final EGL_NONE. Recordable mode
        // overwrites that pair (length-3 and length-2) with EGL_RECORDABLE_ANDROID, 1; otherwise
        // the first EGL_NONE ends the list.
        if (recordable) {
            configAttribList[configAttribList.length - 3] = EGLExt.EGL_RECORDABLE_ANDROID;
            configAttribList[configAttribList.length - 2] = 1;
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for at most one config. Only a false return throws, so the result is the first
        // match, or null if the call succeeds with numConfigs at 0.
        if (!EGL14.eglChooseConfig(mEglDisplay, configAttribList, 0,
                configs, 0, configs.length, numConfigs, 0)) {
            throw new RuntimeException("failed to find valid RGB8888 EGL14 EGLConfig");
        }
        return configs[0];
    }
}
