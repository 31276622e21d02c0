/*
 * Owns a camera SurfaceTexture on an external texture, a framebuffer whose colour texture has the
 * size textureWidth by textureHeight, and two RenderPass objects, all made on the GL thread in
 * onGlSurfaceCreated. Each new camera frame requests a render. The draw hands the colour texture
 * to the modifier and the texture listener, then draws it into the view's viewport, clipped by an
 * optional scissor. updateFramebuffer must run on the GL thread after onGlSurfaceCreated, since it
 * attaches to the framebuffer made there. releaseResources runs on pause, frees everything and
 * forgets the allocated size.
 */
package com.renvozo.flycamera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.AttributeSet;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import unnamed.GLThread10;
import unnamed.GlUtils;
import unnamed.RenderPass;

/**
 * Stand-in for the program's camera-texture GL view (a renderer): it keeps the camera
 * SurfaceTexture, an offscreen framebuffer of the texture size and the listener hooks its
 * subclasses use, and draws the framebuffer to the view area with a RenderPass.
 */
public class SurfaceTexturePlayView10 extends MTGLSurfaceView {
    /** EGL context created. */
    public interface a {
        void onGLContextCreated(EGLContext context);
    }

    /** GL surface created and destroyed. */
    public interface b {
        void onGLSurfaceCreated();

        void onGLSurfaceDestroyed();
    }

    /** Shared-context GL thread created and released. */
    public interface c {
        void onSharedContextCreated(GLThread10 thread);

        void onSharedContextRelease();
    }

    /** Camera SurfaceTexture created and released. */
    public interface d {
        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);

        void onSurfaceTextureReleased();
    }

    /** Frame texture updated. */
    public interface e {
        void onTextureUpdated(int texture, float[] matrix);
    }

    /** Texture modifier: true when it drew the frame into its own output. */
    public interface f {
        /**
         * drawFrame ignores the returned flag and always draws the colour texture afterwards.
         */
        boolean modifyTexture(int texture, int width, int height, int rotation);
    }

    private a glContextListener;
    private b glListener;
    private c sharedContextListener;
    private d surfaceTextureListener;
    private e textureListener;
    private f textureModifier;
    /**
     * Created only when a shared-context listener is set at surface creation; releaseResources
     * releases and clears it.
     */
    private GLThread10 sharedThread;

    /**
     * Volatile because it is created and nulled on the GL thread while other threads may read it.
     * It is null before the surface exists and after release.
     */
    public volatile SurfaceTexture surfaceTexture;
    public int surfaceTextureId;
    public int textureWidth;
    public int textureHeight;
    /**
     * The size the colour texture was last allocated for. It is compared with textureWidth and
     * textureHeight to skip reallocation, and it is 0 on first use and after release.
     */
    public int lastTextureWidth;
    public int lastTextureHeight;
    /**
     * Passed as the rotation to the texture modifier on every draw.
     */
    public int drawOrientation = 90;
    public int displayOrientation = 90;
    public int[] framebuffer = new int[1];
    private int[] framebufferTexture = new int[1];
    public float[] transformMatrix = new float[16];
    /**
     * A 2x2 identity in row order, passed to the screen draw together with transformMatrix.
     */
    public float[] currentTexMatrix = {1, 0, 0, 1};
    /**
     * A quad over the whole view, with corners listed bottom-left, bottom-right, top-left,
     * top-right. textureBuffer gives the matching 0..1 corners in the same order.
     */
    public FloatBuffer vertexBuffer = GlUtils.createFloatBuffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    public FloatBuffer textureBuffer = GlUtils.createFloatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    public RenderPass offscreenDrawer;
    private RenderPass screenDrawer;
    protected boolean hint;
    protected int clippingMode = -1;
    /**
     * When null, drawFrame uses the whole surface as the viewport; a null scissor means no scissor
     * test.
     */
    private int[] viewport;
    private int[] scissor;

    public SurfaceTexturePlayView10(Context context) {
        super(context);
    }

    public SurfaceTexturePlayView10(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGLContextListener(a listener) {
        glContextListener = listener;
    }

    public void setGLListener(b listener) {
        glListener = listener;
    }

    public void setSharedContextThreadCallback(c listener) {
        sharedContextListener = listener;
    }

    public void setSurfaceTextureListener(d listener) {
        surfaceTextureListener = listener;
    }

    public void setTextureListener(e listener) {
        textureListener = listener;
    }

    public void setTextureModifier(f modifier) {
        textureModifier = modifier;
    }

    public void setSurfaceTextureSize(int width, int height) {
        textureWidth = width;
        textureHeight = height;
    }

    public void setDisplayOrientation(int orientation) {
        displayOrientation = orientation;
    }

    /** The device rotation that the frames are processed for (face tracking, makeup). */
    public void setProcessOrientation(int orientation) {
        // Writes drawOrientation directly, so whichever of this and applyDisplayOrientation runs
        // last decides the rotation handed to the modifier.
        drawOrientation = orientation;
    }

    /** Applies the display orientation to the frames drawn from now on. */
    public void applyDisplayOrientation() {
        drawOrientation = displayOrientation;
    }

    public void setHint(boolean hint) {
        this.hint = hint;
    }

    public void setClippingMode(int mode) {
        clippingMode = mode;
    }

    public void setViewport(int x, int y, int width, int height) {
        // Replaces the whole-surface viewport in drawFrame. The values are surface pixels with the
        // origin at the bottom left, as glViewport takes them.
        viewport = new int[]{x, y, width, height};
    }

    public void setScissorRange(int x, int y, int width, int height) {
        scissor = new int[]{x, y, width, height};
    }

    /** (Re)allocates the framebuffer's colour texture when the texture size changed. */
    public void updateFramebuffer() {
        // An unchanged size keeps the current texture; for example, two calls with 1280x720
        // allocate only once.
        if (lastTextureWidth == textureWidth && lastTextureHeight == textureHeight) {
            return;
        }
        // Frees the texture of the earlier size. The remembered width is 0 on first use and after
        // release, so nothing is deleted then.
        if (lastTextureWidth != 0) {
            GLES20.glDeleteTextures(1, framebufferTexture, 0);
        }
        // The new size is recorded before the zero check. A 0x0 size is therefore remembered, and
        // later 0x0 calls return at the first check without allocating.
        lastTextureWidth = textureWidth;
        lastTextureHeight = textureHeight;
        if (textureWidth == 0 || textureHeight == 0) {
            return;
        }
        int[] pair = new int[2];
        // Two textures come back: the first becomes the colour attachment and the second is
        // deleted at once.
        GlUtils.allocateRgbaTextures(pair, textureWidth, textureHeight);
        framebufferTexture[0] = pair[0];
        GLES20.glDeleteTextures(1, pair, 1);
        // Leaves the offscreen framebuffer bound; drawFrame binds 0 again before it draws to the
        // view.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, framebufferTexture[0], 0);
    }

    @Override
    protected void onGlSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread whenever the surface is created. Each listener below receives
        // objects made just before it, so the order matters.
        int[] ids = new int[1];
        GlUtils.createExternalTextures(ids);
        surfaceTextureId = ids[0];
        surfaceTexture = new SurfaceTexture(surfaceTextureId);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture texture) {
                // With render mode WHEN_DIRTY, each camera frame leads to one render request;
                // requestRender may be called from any thread.
                requestRenderFrame();
            }
        });
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        offscreenDrawer = new RenderPass(0);
        screenDrawer = new RenderPass(1);
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureCreated(surfaceTexture);
        }
        if (glListener != null) {
            glListener.onGLSurfaceCreated();
        }
        // eglGetCurrentContext returns the renderer's own context here, because this runs on the
        // GL thread with that context current.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        if (glContextListener != null) {
            glContextListener.onGLContextCreated(egl.eglGetCurrentContext());
        }
        if (sharedContextListener != null) {
            // Built from this context, display and config and from this view, only when a
            // shared-context listener was set before the surface was created.
            sharedThread = new GLThread10(egl, egl.eglGetCurrentContext(), egl.eglGetCurrentDisplay(), config, this);
            sharedContextListener.onSharedContextCreated(sharedThread);
        }
    }

    @Override
    public void renderFrame() {
        drawFrame();
    }

    /** Draws the framebuffer texture onto the view, through the modifier and listeners. */
    protected void drawFrame() {
        // The modifier, the listener and the screen draw all receive the offscreen colour texture,
        // not the camera texture. It is 0 until updateFramebuffer has allocated one.
        int texture = framebufferTexture[0];
        if (textureModifier != null) {
            textureModifier.modifyTexture(texture, textureWidth, textureHeight, drawOrientation);
        }
        if (textureListener != null) {
            textureListener.onTextureUpdated(texture, transformMatrix);
        }
        // Binding 0 targets the view's own surface instead of the offscreen framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (viewport != null) {
            GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        } else {
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        }
        if (scissor != null) {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(scissor[0], scissor[1], scissor[2], scissor[3]);
        }
        screenDrawer.draw(vertexBuffer, textureBuffer, framebufferTexture, GLES20.GL_TEXTURE_2D, 0,
                currentTexMatrix, transformMatrix);
        if (scissor != null) {
            // Turned off again so that later GL work in the frame is not clipped.
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
    }

    @Override
    protected void onReleaseGl() {
        releaseResources();
    }

    public void releaseResources() {
        // The listener hears of the release while the SurfaceTexture is still usable.
        if (surfaceTexture != null) {
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureReleased();
            }
            surfaceTexture.release();
            surfaceTexture = null;
            GLES20.glDeleteTextures(1, new int[]{surfaceTextureId}, 0);
        }
        if (lastTextureWidth != 0) {
            GLES20.glDeleteTextures(1, framebufferTexture, 0);
        }
        // Forgetting the size makes the next updateFramebuffer allocate a new texture, even for
        // the same size.
        lastTextureWidth = 0;
        lastTextureHeight = 0;
        GLES20.glDeleteFramebuffers(1, framebuffer, 0);
        // Both drawers are created together, so checking one covers both.
        if (offscreenDrawer != null) {
            offscreenDrawer.release();
            screenDrawer.release();
        }
        if (sharedThread != null) {
            // The listener is told before the thread is released.
            sharedContextListener.onSharedContextRelease();
            sharedThread.release();
            sharedThread = null;
        }
        if (glListener != null) {
            glListener.onGLSurfaceDestroyed();
        }
    }
}
