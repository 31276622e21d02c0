/*
 * A TextureView that records a render mode, which defaults to continuous, and answers
 * requestRender by invalidating itself so the view is redrawn.
 */
package com.renvozo.camera.gl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Plain stand-in for the camera's GL texture view (a renderer, not rebuilt here): it keeps the
 * render mode and redraws on request; no GL thread draws into it.
 */
public class GLTextureView extends TextureView {

    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /** Makes the EGL contexts the view's GL thread draws with. */
    public interface EGLContextFactory {
        EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

        void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
    }

    /**
     * Starts as RENDERMODE_CONTINUOUSLY (1); setRenderMode stores any int without checking it
     * against the two constants.
     */
    private int renderMode = RENDERMODE_CONTINUOUSLY;

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * Every call invalidates, whatever renderMode holds, so a redraw is scheduled in either mode.
     */
    public void requestRender() {
        invalidate();
    }
}
