/*
 * Hosts a GL view that turns frames from a SurfaceTexture into a framebuffer texture and draws
 * that texture onto the view. onSurfaceCreated builds the external texture, one framebuffer and
 * the render passes, and tells the registered listeners, making the view's own context current
 * again after each callback. The orientation setters work out correctedOrientation and queue an
 * OrientationTask. handleOrientationChanged then derives the oriented size and picks matching
 * entries from rotationMatrices and transformMatrices. initFramebufferTextures keeps one RGBA
 * texture, plus an alternate, for each of the two aspect ratios. drawFrame picks one of them, sets
 * a viewport from the clipping mode and draws through secondaryPass; onDestroy releases everything
 * in a fixed order.
 */
package com.renvozo.flycamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.AttributeSet;
import android.util.Log;

import java.nio.FloatBuffer;

import unnamed.DefaultViewRenderer;
import unnamed.DeviceCompat;
import unnamed.FrameSize;
import unnamed.GLThread;
import unnamed.GlUtils;
import unnamed.OrientationTask;
import unnamed.RenderPass;
import unnamed.SizeChangeTask;
import unnamed.SurfaceCallback;
import unnamed.WaterMarkTask;

import static android.opengl.EGL14.*;
import static android.opengl.GLES20.*;

/**
 * Relies on its superclass for queueEvent, setRecordable and renderThread, all of which are used
 * below.
 */
public class SurfaceTexturePlayView extends GLSurfaceViewEGL14 {
    private static final String TAG = "FLY_STPlayView";
    /**
     * Volatile, so a listener set from one thread is seen by the GL thread that reads it when the
     * surface texture is created or released.
     */
    private volatile SurfaceTextureListener surfaceTextureListener;
    private GLContextListener glContextListener = null;
    private TextureUpdateListener textureListener = null;
    private SurfaceCallback renderer = new DefaultViewRenderer(this);
    /**
     * Null until initSurfaceTexture runs, and null again after deleteSurfaceTexture.
     */
    public volatile SurfaceTexture surfaceTexture;
    protected RenderPass primaryPass;
    public RenderPass secondaryPass;
    /**
     * Size the framebuffer textures were allocated for; zero means none are allocated, and
     * deleteTextures relies on that.
     */
    public int fboWidth = 0;
    public int fboHeight = 0;
    /**
     * Surface size with width and height swapped when processOrientation is 90 or 270.
     */
    public int orientedWidth = 0;
    public int orientedHeight = 0;
    /**
     * Set outside the methods here; calculateViewport does nothing while either value is zero.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Taken from onSurfaceChanged and used both as the default viewport and as the base of the
     * crop rectangle.
     */
    protected int inputWidth;
    protected int inputHeight;
    /**
     * A single framebuffer id, generated in onSurfaceCreated.
     */
    protected int[] framebufferIds;
    // one texture per orientation; textureIndex selects the current one
    public int[] textureIds;
    /**
     * Parallel to textureIds with the same index; drawFrame uses the entry here when the
     * TextureModifier says so.
     */
    protected int[] alternateTextureIds;
    /**
     * The one external texture that backs surfaceTexture.
     */
    protected int[] surfaceTextureIds;
    public int[] extraTextureIds;
    private TextureModifier textureModifier = null;
    /**
     * Replaced from rotationMatrices by handleOrientationChanged.
     */
    protected float[] textureMatrix = rotate90Matrix;
    public int displayOrientation = 90;
    /**
     * Requested orientation; correctedOrientation equals it, or is it turned by 180 degrees for
     * listed devices.
     */
    public int processOrientation = 90;
    protected int correctedOrientation = 90;
    FloatBuffer activeTextureBuffer = textureCoordBuffer;
    /**
     * Tells a hint that was never given apart from one given as false; applyOrientation checks the
     * device list only once setHint has run.
     */
    protected boolean hintSet = false;
    protected boolean hintValue = false;
    /**
     * Either 0 or 1; it chooses between the two textures allocated for the two aspect ratios.
     */
    public int textureIndex = 0;
    private GLListener glListener;
    public int watermarkPosition = 0;
    public FrameSize watermarkSize = null;
    private SharedContextListener sharedContextListener = null;
    /**
     * The GLThread built in onSurfaceCreated; it is released and cleared in onDestroy.
     */
    private GLThread sharedEglContext = null;

    /**
     * The listener is read only in onSurfaceCreated and onDestroy, so it must be set before the
     * surface is created for a shared thread to be made.
     */
    public void setSharedContextThreadCallback(SharedContextListener listener) {
        sharedContextListener = listener;
    }

    public interface SharedContextListener {
        // on gl thread context
        void onSharedContextCreated(GLThread threadContent);

        /**
         * Called from onDestroy before the GLThread itself is released.
         */
        void onSharedContextRelease();
    }

    public SurfaceTexturePlayView(Context context) {
        super(context);
        initialize();
    }

    public SurfaceTexturePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public interface GLContextListener {
        /**
         * Gets the context that is current during onSurfaceCreated.
         */
        void onGLContextCreated(EGLContext context);
    }

    public void setGLContextListener(GLContextListener listener) {
        glContextListener = listener;
    }

    public interface TextureUpdateListener {
        /**
         * Gets the texture drawFrame will draw and the 4x4 flipMatrix, not the 2x2 textureMatrix.
         */
        void onTextureUpdated(int texture, float[] textureMatrix);
    }

    public void setTextureListener(TextureUpdateListener listener) {
        textureListener = listener;
    }

    /**
     * Texture arrays hold two ids, one for each aspect ratio; the ids themselves are created later
     * on the GL side.
     */
    private void initialize() {
        Log.d(TAG, "init");
        this.setRecordable(true);
        framebufferIds = new int[1];
        textureIds = new int[2];
        alternateTextureIds = new int[2];
        surfaceTextureIds = new int[1];
    }

    public interface GLListener {
        void onGLSurfaceCreated();

        void onGLSurfaceDestroyed();
    }

    public void setGLListener(GLListener listener) {
        Log.d(TAG, "setGLListener:" + (listener == null ? "null" : "non null"));
        glListener = listener;
    }

    public interface TextureModifier {
        /**
         * Returning true makes drawFrame draw newTexture, the alternate texture, instead of
         * oldTexture; the sizes are the oriented ones.
         */
        boolean shouldModifyTexture(int oldTexture, int newTexture, int width, int height);
    }

    public void setTextureModifier(TextureModifier modifier) {
        Log.d(TAG, "setTextureMidifier:" + (modifier == null ? "null" : "non null"));
        textureModifier = modifier;
    }

    public interface SurfaceTextureListener {
        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);

        void onSurfaceTextureReleased();
    }

    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        Log.d(TAG, "setSurfaceTextureListener");
        surfaceTextureListener = listener;
    }

    public void setSurfaceTextureSize(int width, int height) {
        Log.d(TAG, "setSurfaceTextureSize:" + Integer.toString(width) + "," + Integer.toString(height));
        // Fields are not changed here; the work is handed to queueEvent as a SizeChangeTask.
        this.queueEvent(new SizeChangeTask(this, width, height));
    }

    protected Rect clippingRect = new Rect();
    /**
     * -1 uses the whole input size as viewport, 0 to 4 anchor the crop rectangle, and 5 uses
     * viewportRect.
     */
    protected int clippingMode = -1;

    public void setClippingMode(int mode) {
        clippingMode = mode;
    }

    protected Rect viewportRect = new Rect();

    /**
     * These values are read only by drawFrame, and only when clippingMode is 5.
     */
    public void setViewport(int left, int bottom, int right, int top) {
        viewportRect.left = left;
        viewportRect.bottom = bottom;
        viewportRect.right = right;
        viewportRect.top = top;
    }

    public void calculateViewport() {
        int cropWidth;
        int cropHeight;
        Log.d(TAG, "calculateViewport:" + clippingMode);
        // Both early returns leave clippingRect as it was.
        if (inputWidth == 0 || inputHeight == 0) {
            Log.d(TAG, "onSurfaceChanged not yet called");
            return;
        }
        if (viewWidth == 0 || viewHeight == 0) {
            Log.d(TAG, "setSurfaceTextureSize not yet called");
            return;
        }
        // crop rect keeps the view's aspect ratio; the clipping mode picks its anchor
        if (viewWidth * inputHeight > viewHeight * inputWidth) {
            cropHeight = inputHeight;
            cropWidth = viewWidth * inputHeight / viewHeight;
        } else {
            cropWidth = inputWidth;
            cropHeight = viewHeight * inputWidth / viewWidth;
        }
        // Mode 0 centres both ways, 1 sets bottom to inputHeight minus cropHeight, 2 sets bottom
        // to 0, 3 sets left to 0, and 4 sets left to inputWidth minus cropWidth. Any other mode
        // keeps the old left and bottom, and right and top are still worked out from them.
        switch (clippingMode) {
            case 0:
                clippingRect.left = (inputWidth - cropWidth) / 2;
                clippingRect.bottom = (inputHeight - cropHeight) / 2;
                break;
            case 1:
                clippingRect.left = (inputWidth - cropWidth) / 2;
                clippingRect.bottom = inputHeight - cropHeight;
                break;
            case 2:
                clippingRect.left = (inputWidth - cropWidth) / 2;
                clippingRect.bottom = 0;
                break;
            case 3:
                clippingRect.left = 0;
                clippingRect.bottom = (inputHeight - cropHeight) / 2;
                break;
            case 4:
                clippingRect.left = inputWidth - cropWidth;
                clippingRect.bottom = (inputHeight - cropHeight) / 2;
                break;
            default:
                break;
        }
        clippingRect.right = clippingRect.left + cropWidth;
        clippingRect.top = clippingRect.bottom + cropHeight;
    }

    public void setProcessOrientation(int orientation) {
        // An unchanged orientation queues no OrientationTask.
        if (processOrientation != orientation) {
            Log.d(TAG, "new processOrientation:" + Integer.toString(orientation));
            processOrientation = orientation;
            applyOrientation();
        }
    }

    public void handleOrientationChanged() {
        Log.d(TAG, "handleOrientationChanged");
        // Example: a 1280x720 surface at 90 gives an oriented size of 720x1280.
        if (processOrientation == 0 || processOrientation == 180) {
            orientedWidth = surfaceWidth;
            orientedHeight = surfaceHeight;
        } else {
            orientedWidth = surfaceHeight;
            orientedHeight = surfaceWidth;
        }
        // The difference between the two orientations, normalised into 0..270, picks the same slot
        // in both matrix tables. This assumes both orientations are multiples of 90 within 0..360.
        // Example: display 90 and corrected 270 give -180, then 180, which is index 2.
        int deltaOrientation = displayOrientation - correctedOrientation;
        deltaOrientation = (deltaOrientation + 360) % 360;
        textureMatrix = rotationMatrices[deltaOrientation / 90];
        flipMatrix = transformMatrices[deltaOrientation / 90];
        // Records which corrected orientation the current matrices were chosen for.
        lastOrientation = correctedOrientation;
    }

    public int lastOrientation = 90;

    public void setHint(boolean hint) {
        Log.d(TAG, "setHint");
        // Marks the hint as given, so applyOrientation starts checking the device list.
        hintSet = true;
        hintValue = hint;
        applyOrientation();
    }

    private void applyOrientation() {
        // Example: processOrientation 270 on a listed model gives (270 + 180) % 360 = 90. An
        // OrientationTask is queued in either case.
        if (hintSet && DeviceCompat.isListedModel(hintValue)) {
            correctedOrientation = (processOrientation + 180) % 360;
            Log.d(TAG, "corrected orientation:" + Integer.toString(correctedOrientation));
        } else
            correctedOrientation = processOrientation;
        Log.d(TAG, "corrected orientation:" + Integer.toString(correctedOrientation));
        queueEvent(new OrientationTask(this));
    }

    /**
     * Sets the display and process orientations together, so the difference used in
     * handleOrientationChanged can only be 0 or 180 from the correction.
     */
    public void setOrientation(int orientation) {
        processOrientation = orientation;
        displayOrientation = orientation;
        applyOrientation();
    }

    /**
     * Queues nothing; the new value takes effect the next time handleOrientationChanged runs.
     */
    public void setDisplayOrientation(int orientation) {
        displayOrientation = orientation;
    }

    private void deleteSurfaceTexture() {
        Log.d(TAG, "deleteSurfaceTexture");
        if (surfaceTexture != null) {
            // The listener hears of the release before the SurfaceTexture is released; thanks to
            // the null check, a second call does nothing.
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureReleased();
            }
            surfaceTexture.release();
            surfaceTexture = null;
            glDeleteTextures(1, surfaceTextureIds, 0);
        }
    }

    private void initSurfaceTexture() {
        Log.d(TAG, "initSurfaceTexture");
        // Any earlier SurfaceTexture and its texture are removed first, so this call replaces
        // them.
        deleteSurfaceTexture();
        GlUtils.createExternalTextures(surfaceTextureIds);
        // The external texture must exist before the SurfaceTexture is built on its id.
        surfaceTexture = new SurfaceTexture(surfaceTextureIds[0]);
        if (surfaceTextureListener != null) {
            Log.d(TAG, "surfaceTextureCreated");
            surfaceTextureListener.onSurfaceTextureCreated(surfaceTexture);
        }
    }

    /**
     * Only secondaryPass is drawn in this class.
     */
    private void createRenderPasses() {
        primaryPass = new RenderPass(0);
        secondaryPass = new RenderPass(1);
    }

    private void releaseRenderPasses() {
        if (primaryPass != null) {
            primaryPass.release();
        }
        if (secondaryPass != null) {
            secondaryPass.release();
        }
    }

    private void deleteTextures() {
        if (fboWidth != 0) {
            Log.i(TAG, "delete Textures");
            // The colour attachment is detached before both texture pairs are deleted.
            glBindFramebuffer(GL_FRAMEBUFFER, framebufferIds[0]);
            glFramebufferTexture2D(GL_FRAMEBUFFER,
                    GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, 0, 0);
            glDeleteTextures(2, textureIds, 0);
            glDeleteTextures(2, alternateTextureIds, 0);
        }
        // Resetting to zero makes the next initFramebufferTextures allocate again.
        fboWidth = 0;
        fboHeight = 0;
    }

    protected void initFramebufferTextures() {
        // An unchanged size does nothing. A swapped size flips textureIndex to the texture already
        // allocated for it. Any other size reallocates both pairs, with index 0 at the oriented
        // size and index 1 swapped.
        if (fboWidth != orientedWidth || fboHeight != orientedHeight) {
            if (fboWidth == orientedHeight &&
                    fboHeight == orientedWidth) {
                // dimensions swapped: use the texture allocated for the other orientation
                Log.d(TAG, "switch texture");
                // Example: after allocating for 720x1280, a change to 1280x720 selects index 1,
                // which the earlier call allocated at 1280x720.
                textureIndex = 1 - textureIndex;
            } else {
                Log.i(TAG, "init Textures");
                textureIndex = 0;
                deleteTextures();
                int[] pTextures = new int[2];
                GlUtils.allocateRgbaTextures(pTextures, orientedWidth, orientedHeight);
                textureIds[0] = pTextures[0];
                alternateTextureIds[0] = pTextures[1];
                GlUtils.allocateRgbaTextures(pTextures, orientedHeight, orientedWidth);
                textureIds[1] = pTextures[0];
                alternateTextureIds[1] = pTextures[1];

                outputTextureId[0] = textureIds[0];
            }
            fboWidth = orientedWidth;
            fboHeight = orientedHeight;
            // Whichever path was taken, the framebuffer is rebound to the texture now selected.
            glBindFramebuffer(GL_FRAMEBUFFER, framebufferIds[0]);
            glFramebufferTexture2D(GL_FRAMEBUFFER,
                    GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D,
                    textureIds[textureIndex], 0);
            int status = glCheckFramebufferStatus(GL_FRAMEBUFFER);
            // A failure is only logged; the method still returns normally and the sizes are
            // already updated.
            if (status != GL_FRAMEBUFFER_COMPLETE) {
                Log.e(TAG, "initFBO failed, status: " + status);
            }
        }
    }

    public int[] outputTextureId = new int[1];

    /**
     * Blending is configured but left disabled.
     */
    public void onSurfaceCreated() {
        Log.i(TAG, "onSurfaceCreated");
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        glDisable(GL_BLEND);
        glClearColor(0f, 0f, 0f, 1f);
        initSurfaceTexture();
        glGenFramebuffers(1, framebufferIds, 0);

        // The current context and surfaces are saved before any callback, so each callback may
        // make another context current and the view then restores its own.
        EGLContext currentContext = eglGetCurrentContext();
        EGLDisplay currentDisplay = eglGetDisplay(0);
        EGLSurface currentDrawable = eglGetCurrentSurface(EGL_DRAW);
        EGLSurface currentReadable = eglGetCurrentSurface(EGL_READ);

        if (glListener != null) {
            glListener.onGLSurfaceCreated();
            eglMakeCurrent(currentDisplay, currentDrawable, currentReadable, currentContext);
        }

        if (glContextListener != null) {
            glContextListener.onGLContextCreated(currentContext);
            Log.d(TAG, "make current after context callback");
            eglMakeCurrent(currentDisplay, currentDrawable, currentReadable, currentContext);
        }
        // Render passes are created after the listener callbacks, once the view's context is
        // current again.
        createRenderPasses();
        if (sharedContextListener != null) {
            // Built from the view's current context and display and from its render thread's EGL
            // config.
            GLThread iLocalEgl = new GLThread(
                    currentContext,
                    currentDisplay, renderThread.eglHelper.eglConfig, this);
            sharedEglContext = iLocalEgl;
            sharedContextListener.onSharedContextCreated(iLocalEgl);
            Log.d(TAG, "make current after thread callback");
            eglMakeCurrent(currentDisplay, currentDrawable, currentReadable, currentContext);
        }
    }

    /**
     * Only stores the size; calculateViewport must run afterwards for clippingRect to follow it.
     */
    public void onSurfaceChanged(int width, int height) {
        Log.d(TAG, "onSurfaceChanged");
        inputWidth = width;
        inputHeight = height;
    }

    /**
     * Releases the surface texture (telling its listener), the framebuffer textures, the extra
     * texture, the render passes and the shared thread, and only then calls onGLSurfaceDestroyed.
     */
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        deleteSurfaceTexture();
        deleteTextures();
        if (extraTextureIds != null)
            glDeleteTextures(1, extraTextureIds, 0);
        extraTextureIds = null;
        releaseRenderPasses();
        if (sharedEglContext != null) {
            if (sharedContextListener != null)
                sharedContextListener.onSharedContextRelease();
            sharedEglContext.release();
            sharedEglContext = null;
        }
        if (glListener != null) {
            glListener.onGLSurfaceDestroyed();
        }
    }

    float[] projectionMatrix = new float[16];

    public void drawFrame() {
        // Starts from the texture for the current orientation and may swap in its alternate below.
        outputTextureId[0] = textureIds[textureIndex];
        if (textureModifier != null &&
                textureModifier.shouldModifyTexture(
                        textureIds[textureIndex],
                        alternateTextureIds[textureIndex],
                        orientedWidth, orientedHeight)) {
            outputTextureId[0] = alternateTextureIds[textureIndex];
        }
        if (textureListener != null) {
            textureListener.onTextureUpdated(outputTextureId[0], flipMatrix);
        }
        if (clippingMode == -1)
            glViewport(0, 0, inputWidth, inputHeight);
        else if (clippingMode == 5) // viewport given through setViewport
            glViewport(viewportRect.left, viewportRect.bottom,
                    viewportRect.right,
                    viewportRect.top);
        else
            glViewport(clippingRect.left, clippingRect.bottom,
                    clippingRect.width(),
                    -clippingRect.height());
        // Scissor testing is turned on only around this draw and off again straight after, so
        // other drawing is not clipped.
        if (scissorEnabled)
            glEnable(GL_SCISSOR_TEST);
        // Draws the full-screen quad with an identity 2x2 matrix and the flipMatrix chosen by
        // orientation.
        secondaryPass.draw(
                vertexBuffer, textureCoordBuffer, outputTextureId,
                GL_TEXTURE_2D, 0,
                identityMatrix2x2,
                flipMatrix);
        if (scissorEnabled)
            glDisable(GL_SCISSOR_TEST);
    }

    public void setWaterMark(Bitmap bitmap, int position, FrameSize size) {
        Log.d(TAG, "post setWaterMark");
        // Position and size are stored at once; the bitmap goes through queueEvent as a
        // WaterMarkTask.
        watermarkPosition = position;
        watermarkSize = size;
        this.queueEvent(new WaterMarkTask(this, bitmap));
    }

    /**
     * Example: a 100x50 frame on a 1000x500 preview gives ratios 0.1 and 0.1, doubled to 0.2
     * because normalised coordinates span 2. Position 1 then gives left 0.8, bottom 0.8, right 1.0
     * and top 1.0.
     */
    public FloatBuffer createWaterMarkVertices(
            int watermarkPosition,
            FrameSize frameSize,
            FrameSize previewSize,
            boolean compensate) {
        float left = -1.0f;
        float bottom;
        float xRatio = frameSize.width / (float) previewSize.width;
        float yRatio = frameSize.height / (float) previewSize.height;
        xRatio = xRatio * 2;
        yRatio = yRatio * 2;
        if (compensate)
            watermarkPosition = (watermarkPosition + 2) % 4;
        switch (watermarkPosition) {
            case 0: // top left
                bottom = 1 - yRatio;
                break;
            case 1: // top right
                left = 1 - xRatio;
                bottom = 1 - yRatio;
                break;
            case 2: // bottom left
                bottom = -1.0f;
                break;
            case 3: // bottom right
                left = 1 - xRatio;
                bottom = -1.0f;
                break;
            default:
                throw new RuntimeException("invalid water mark position");
        }
        float right = left + xRatio;
        float top = bottom + yRatio;

        // Corner order is left-bottom, right-bottom, left-top, right-top, the same as
        // vertexCoords.
        return GlUtils.createFloatBuffer(new float[]{
                left, bottom, right, bottom,
                left, top, right, top
        });
    }

    /**
     * Starts as slot 0 of transformMatrices and is then set by handleOrientationChanged.
     */
    float[] flipMatrix = flipYMatrix4x4;
    private int[] scissorRange = new int[]{0, 0, 100, 100};
    private boolean scissorEnabled = false;

    /**
     * Stored in left, top, right, bottom order.
     */
    public void setScissorRange(int left, int top, int right, int bottom) {
        scissorRange[0] = left;
        scissorRange[1] = top;
        scissorRange[2] = right;
        scissorRange[3] = bottom;
    }

    /**
     * Full-screen quad in triangle-strip order: bottom-left, bottom-right, top-left, top-right;
     * textureCoords pairs the same corners with 0..1.
     */
    public static final float vertexCoords[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };

    public static final float textureCoords[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static final FloatBuffer vertexBuffer = GlUtils.createFloatBuffer(vertexCoords);
    public static final FloatBuffer textureCoordBuffer = GlUtils.createFloatBuffer(textureCoords);

    public static final float[] identityMatrix2x2 = {
            1, 0,
            0, 1,
    };
    public static final float[] flipVerticalMatrix = {
            1, 0,
            0, -1,
    };
    public static final float[] rotate90Matrix = {
            0, -1,
            -1, 0,
    };
    public static final float[] rotate270Matrix = {
            0, 1,
            1, 0,
    };
    public static final float[] flipHorizontalMatrix = {
            -1, 0,
            0, 1,
    };
    /**
     * Indexed by the orientation difference divided by 90: 0 flipVerticalMatrix, 1 rotate90Matrix,
     * 2 flipHorizontalMatrix, 3 rotate270Matrix.
     */
    public static final float[][] rotationMatrices = {
            flipVerticalMatrix,
            rotate90Matrix,
            flipHorizontalMatrix,
            rotate270Matrix
    };

    /**
     * If read in OpenGL column-major order, the last four values are a translation, so y becomes 1
     * - y while x is unchanged.
     */
    public static final float[] flipYMatrix4x4 = {
            1, 0, 0, 0,
            0, -1, 0, 0,
            0, 0, 1, 0,
            0, 1, 0, 1,
    };
    public static final float[] swapXYMatrix4x4 = {
            0, 1, 0, 0,
            1, 0, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1,
    };
    public static final float[] flipXMatrix4x4 = {
            -1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            1, 0, 0, 1,
    };
    public static final float[] rotate180Matrix4x4 = {
            0, -1, 0, 0,
            -1, 0, 0, 0,
            0, 0, 1, 0,
            1, 1, 0, 1,
    };
    /**
     * Uses the same index as rotationMatrices; handleOrientationChanged picks from both tables
     * together.
     */
    public static final float[][] transformMatrices = {
            flipYMatrix4x4,
            rotate180Matrix4x4,
            flipXMatrix4x4,
            swapXYMatrix4x4
    };

}
