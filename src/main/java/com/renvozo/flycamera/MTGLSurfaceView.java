/*
 * Turns a GLSurfaceView into a base class. It asks for a GLES 2 context and installs a renderer
 * whose three callbacks call onGlSurfaceCreated, onGlSurfaceChanged and renderFrame, all on the GL
 * thread. Rendering happens on demand, so a frame is drawn only after requestRenderFrame.
 * pauseGlThread queues onReleaseGl on the GL thread before pausing it, which gives subclasses one
 * place to free their GL objects.
 */
package com.renvozo.flycamera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the program's native-backed GL view base: a plain GLSurfaceView (GLES 2) whose
 * renderer calls forward to the hooks the subclasses override.
 */
public class MTGLSurfaceView extends GLSurfaceView {
    public int surfaceWidth;
    public int surfaceHeight;

    public MTGLSurfaceView(Context context) {
        this(context, null);
    }

    public MTGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setRenderer, because GLSurfaceView rejects a client version change once
        // the renderer has started its thread.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                onGlSurfaceCreated(gl, config);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                onGlSurfaceChanged(width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                renderFrame();
            }
        });
        // Must follow setRenderer, which creates the GL thread this call configures. WHEN_DIRTY
        // means onDrawFrame runs only after requestRender.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    protected void onGlSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    /**
     * A subclass that overrides this must call super, or surfaceWidth and surfaceHeight stay at 0.
     */
    protected void onGlSurfaceChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void renderFrame() {
    }

    protected void onReleaseGl() {
    }

    public void queueGlEvent(Runnable task) {
        queueEvent(task);
    }

    public void runOnRenderThread(Runnable task) {
        queueEvent(task);
    }

    public void requestRenderFrame() {
        requestRender();
    }

    /** Resume: starts the GL thread again. */
    public void resumeGlThread() {
        onResume();
    }

    /** Pause: releases the GL resources on the GL thread, then stops it. */
    public void pauseGlThread() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                onReleaseGl();
            }
        });
        onPause();
    }
}
