/*
 * Runs a GLES 2 GLSurfaceView that draws only on request. It forwards the renderer's created,
 * changed, draw and destroyed events to the first SurfaceCallback in targetCallbacks, if one is
 * present. When the surface is created, it records the render thread's current EGL display,
 * context and config in renderThread.eglHelper, and addTargetSurface then uses them to make extra
 * window surfaces. When the view's surface goes away, those surfaces are destroyed on the render
 * thread, so addTargetSurface has to follow onSurfaceCreated.
 */
package com.renvozo.flycamera;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.SurfaceCallback;

/**
 * Stand-in for the program's own EGL14 render view (GUIDE "Natives"): a plain GLSurfaceView (GLES 2)
 * whose render thread hands its lifecycle to the leading SurfaceCallback in targetCallbacks and
 * keeps an EGL window surface for each extra target surface.
 */
public class GLSurfaceViewEGL14 extends GLSurfaceView {
    public final RenderThread renderThread = new RenderThread();
    public final List<Surface> targetSurfaces = new ArrayList<>();
    /** Entry 0 is the view's own callback and listener; entry i+1 belongs to targetSurfaces[i]. */
    public final List<SurfaceCallback> targetCallbacks = new ArrayList<>();
    public final List<TargetListener> targetListeners = new ArrayList<>();
    private boolean recordable;

    public interface TargetListener {
    }

    public GLSurfaceViewEGL14(Context context) {
        this(context, null);
    }

    public GLSurfaceViewEGL14(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A null first listener fills slot 0, the view's own entry, so listener indexes line up
        // with targetCallbacks.
        targetListeners.add(null);
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl,
                                         javax.microedition.khronos.egl.EGLConfig config) {
                // GLSurfaceView has made its context current by the time onSurfaceCreated runs,
                // and attachCurrent relies on this to read it.
                renderThread.eglHelper.attachCurrent();
                // With no callbacks registered, the lifecycle events are dropped and frames draw
                // nothing.
                if (!targetCallbacks.isEmpty()) {
                    targetCallbacks.get(0).onSurfaceCreated();
                }
            }

            @Override
            public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height) {
                if (!targetCallbacks.isEmpty()) {
                    targetCallbacks.get(0).onSurfaceChanged(width, height);
                }
            }

            @Override
            public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl) {
                if (!targetCallbacks.isEmpty()) {
                    targetCallbacks.get(0).onDrawFrame();
                }
            }
        });
        // Frames are drawn only after requestRender, which requestRenderFrame calls.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** Asks for a surface config that a video encoder can take (EGL_RECORDABLE_ANDROID). */
    public void setRecordable(boolean recordable) {
        this.recordable = recordable;
    }

    public boolean isRecordable() {
        return recordable;
    }

    public void runOnRenderThread(Runnable task) {
        // queueEvent runs the task on the GL thread, where the EGL context is current.
        queueEvent(task);
    }

    public void requestRenderFrame() {
        requestRender();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Queued before super.surfaceDestroyed, so the callback and the surface cleanup reach the
        // render thread before the view's own teardown starts.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (!targetCallbacks.isEmpty()) {
                    targetCallbacks.get(0).onSurfaceDestroyed();
                }
                renderThread.eglHelper.detach();
            }
        });
        super.surfaceDestroyed(holder);
    }

    public static class RenderThread {
        public final EglHelper eglHelper = new EglHelper();
    }

    /** The render thread's EGL state: its display, context and config, and the target surfaces. */
    public static class EglHelper {
        public EGLDisplay eglDisplay;
        public EGLContext eglContext;
        public EGLConfig eglConfig;
        private final List<EGLSurface> targets = new ArrayList<>();

        void attachCurrent() {
            eglDisplay = EGL14.eglGetCurrentDisplay();
            eglContext = EGL14.eglGetCurrentContext();
            int[] id = new int[1];
            // The current context reveals only its config id, so eglChooseConfig with that id as
            // the sole attribute recovers the matching EGLConfig; eglConfig stays null if none is
            // found.
            EGL14.eglQueryContext(eglDisplay, eglContext, EGL14.EGL_CONFIG_ID, id, 0);
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(eglDisplay, new int[]{EGL14.EGL_CONFIG_ID, id[0], EGL14.EGL_NONE}, 0,
                    configs, 0, 1, count, 0);
            eglConfig = count[0] > 0 ? configs[0] : null;
        }

        void detach() {
            for (EGLSurface target : targets) {
                EGL14.eglDestroySurface(eglDisplay, target);
            }
            targets.clear();
            // The display and config are kept, and only the context reference is cleared until the
            // next attachCurrent.
            eglContext = null;
        }

        public void addTargetSurface(Surface surface, TargetListener listener) {
            // Uses the display and config captured by attachCurrent, and appends the surface, so
            // its position in targets is its index minus one.
            targets.add(EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surface,
                    new int[]{EGL14.EGL_NONE}, 0));
        }

        /** index counts the view's own surface as 0, as targetCallbacks does. */
        public void removeTargetSurface(int index, TargetListener listener) {
            // Index 1 removes and destroys targets[0], index 2 removes targets[1], and so on.
            EGL14.eglDestroySurface(eglDisplay, targets.remove(index - 1));
        }
    }
}
