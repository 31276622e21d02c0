/*
 * Draws camera frames through a GlImageFilter as a GLSurfaceView renderer. Any thread can hand
 * work to the GL thread with runOnDraw, such as preview uploads, surface and texture setup,
 * captures and release. onDrawFrame runs that queued work once the surface exists. It then latches
 * the newest SurfaceTexture image and rebuilds the vertex and texture buffers from the image's
 * transform. Finally it draws through the filter and reports the frame rate and a one-shot finish
 * callback. The task classes read and write the renderer's package-private fields, such as
 * textureId, surfaceTexture, the sizes, released and frameReady, while they run inside
 * onDrawFrame.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(11)
public class GPUImageRenderer implements GLSurfaceView.Renderer {
	
    /**
     * Positions of the full-screen quad; cubeBuffer is sized from this array.
     */
    public static final float CUBE[] = TextureCoordinates.VERTEX_COORDS;
    
    GlImageFilter filter = null;
    
    /**
     * -1 means there is no camera texture, and onDrawFrame draws nothing while it stays -1.
     */
    int textureId = -1;
    SurfaceTexture surfaceTexture = null;
    
    final FloatBuffer cubeBuffer;
    final FloatBuffer textureBuffer;
    private Rotation rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;

    private float[] textureTransform = null;
    
    int surfaceWidth;
    int surfaceHeight;
    private CameraGlView.ScaleMode scaleType = CameraGlView.ScaleMode.CENTER_CROP;
    /**
     * When this is 0, onPreviewFrame ignores frames; the value is also passed to filter.init.
     */
    int rotationIndex = 1;
    int imageWidth;
    int imageHeight;
    /**
     * Set by ReleaseSurfaceTask and cleared by the setup tasks; while it is true, onDrawFrame
     * neither updates the texture nor draws.
     */
    boolean released = false;
    
    private float bgRed;
    private float bgGreen;
    private float bgBlue;
    private float bgAlpha;
    
    /**
     * A copy of the horizontal flip that filter.draw receives on every frame.
     */
    private boolean flipForDraw;
    /**
     * The finish listener fires only while this is true, and the flag is cleared when it fires.
     */
    private boolean callbackPending = false;

    private RectF displayRect = new RectF(0, 0, 1, 1);

    boolean frameListenerEnabled = true;
    /**
     * Set when preview starts; the next frame that reaches the check clears it and draws nothing.
     */
    boolean frameReady = false;
    
    private OnFpsListener fpsListener = null;
    OnBitmapListener bitmapListener = null;
    private OnFinishedListener renderFinishedListener = null;

    private FrameRateLimiter fpsCounter = new FrameRateLimiter();

    /**
     * Guards surfaceCreated and destroyRequested so they are read together, and is the monitor
     * that notifyAll is called on after a destroy.
     */
    private Object frameLock = new Object();
    private volatile boolean surfaceCreated = false;
    private volatile boolean destroyRequested = false;
    
    /**
     * A FIFO queue that any thread can fill and that onDrawFrame empties on the GL thread; all
     * access is synchronized on the queue itself.
     */
    private final Queue<Runnable> runOnDraw;
    
    public static interface OnFpsListener {
        void onFps(float fps);
    }

    public static interface OnBitmapListener {
        void onPrimaryBitmap(Bitmap bitmap, long time);
        void onSecondaryBitmap(Bitmap bitmap, long time);
    }

    public static interface OnFinishedListener {
        void onFinished();
    }
	
	public GPUImageRenderer(GlImageFilter filter){
		this.filter = filter;
		runOnDraw = new LinkedList<Runnable>();
		// Direct buffers in native byte order, four bytes per float, as GLES20 needs for
		// client-side vertex data.
		cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(CUBE).position(0);
        // Left empty here; updateBuffers fills it once computeScaleCoords returns coordinates.
        textureBuffer = ByteBuffer.allocateDirect(TextureCoordinates.TEXTURE_NORMAL.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Starts with no rotation and no flips, and computes the first buffers while every size is
        // still 0.
        applyRotation(Rotation.NORMAL, false, false);
        bgRed = bgGreen = bgBlue = 0.0f;
        bgAlpha = 1.0f;
	}

    /**
     * Sets the FpsListener on the renderer
     *
     * @param l the FpsListener
     */
    public void setFpsListener(OnFpsListener l) {
        this.fpsListener = l;
    }

    /**
     * Sets the BitmapListener on the renderer
     *
     * @param l the BitmapListener
     */
    public void setBitmapListener(OnBitmapListener l) {
        this.bitmapListener = l;
    }

    public void setRenderFinishedListener(OnFinishedListener l) {
        this.renderFinishedListener = l;
    }
    
    public void setScaleType(boolean scaleTypeFix) {
    	// true selects CENTER_INSIDE and false selects CENTER_CROP; the next updateBuffers call
    	// uses the new mode.
    	if(scaleTypeFix){
    		this.scaleType = CameraGlView.ScaleMode.CENTER_INSIDE;
    	}else{
    		this.scaleType = CameraGlView.ScaleMode.CENTER_CROP;
    	}
    	Logger2.logDebug("lier", "GPUImageRender--->setScaleType"+this.scaleType.name());
    }
    
    public void setRotationIndex(int index){
    	rotationIndex = index;
    }
    
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger2.logInfo("lier", "GPUImageRender--->onSurfaceCreated");
		GLES20.glClearColor(bgRed, bgGreen, bgBlue, bgAlpha);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The filter is set up again on every surface creation with the current rotationIndex, so
        // setRotationIndex has to come first to take effect here.
        filter.init(rotationIndex);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger2.logDebug("lier", "GPUImageRender--->onSurfaceChanged: width = "+width+"; height = "+height);
        GLES20.glViewport(0, 0, width, height);
        // The filter hears of every size change, but the buffers are rebuilt only when the size
        // actually differs.
        filter.onSizeChanged(width, height);
        if (surfaceWidth != width || surfaceHeight != height) {
            surfaceWidth = width;
            surfaceHeight = height;
            updateVertices();
        }
        // surfaceCreated is set last, so onDrawFrame neither runs queued tasks nor draws until the
        // viewport and sizes are in place.
        synchronized (frameLock) {
            surfaceCreated = true;
        }
	}

	@Override
	public void onDrawFrame(GL10 gl) {
        boolean needCreateTexture = false;
        boolean needDestroyRender = false;
        synchronized (frameLock) {
            // Both flags are copied under the lock, and the drawing is done outside it, so a long
            // frame does not hold frameLock.
            needCreateTexture = surfaceCreated;
            needDestroyRender = destroyRequested;
        }
        if (needCreateTexture) {
            // Until the surface exists, nothing is cleared or drawn, and queued tasks wait in the
            // queue.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        	synchronized (runOnDraw) {
                try {
                    // The try wraps the whole loop, so a task that throws ends the draining; the
                    // tasks behind it stay queued until the next frame.
                    while (!runOnDraw.isEmpty()) {
                        runOnDraw.poll().run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                if (!released && surfaceTexture != null) {
                    try {
                        // Latches the newest camera image into the external texture before the
                        // frame is drawn.
                        surfaceTexture.updateTexImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The queued tasks have already run by this point; only the drawing is skipped.
                if (released || textureId == -1 || !filter.isInitialized()) {
                    return;
                }
                if (frameReady) {
                    frameReady = false;
                    return;
                }

                // The buffers are rebuilt on every drawn frame from the SurfaceTexture's 4x4
                // transform, so changes to scaleType or sizes show up on the next frame.
                float[] mtx = new float[16];
                surfaceTexture.getTransformMatrix(mtx);
                updateBuffers(mtx);
                filter.draw(textureId, cubeBuffer, textureBuffer, null, textureTransform, flipForDraw);
                fpsCounter.throttle(35.0f);
                // The fps listener is called only on frames where countFrame returns true.
                if (fpsCounter.countFrame()) {
                    if (fpsListener != null) {
                        fpsListener.onFps(fpsCounter.getFps());
                    }
                }
                if (callbackPending && renderFinishedListener != null) {
                    callbackPending = false;
                    renderFinishedListener.onFinished();
                }
            } catch (Throwable t) {
                // errors while drawing a frame are ignored
            }
        }
        // Teardown runs after this frame's drawing and while holding frameLock; notifyAll then
        // wakes any thread waiting on frameLock for it to finish.
        if (needDestroyRender) {
        	synchronized (frameLock) {
                destroy();
                destroyRequested = false;
                frameLock.notifyAll();
                Log.d("lier", "destroy gl.");
        	}
        }
    }

    public void takePicture(boolean flipHorizontal, boolean flipVertical, boolean ignoreAspect, Rotation r) {
		// The capture runs on the GL thread in queue order, after any tasks queued before it.
		runOnDraw(new RecordTask(this,r, flipHorizontal, flipVertical, ignoreAspect));
    }
    
    IntBuffer pixelBuffer;
    public void onPreviewFrame(final byte[] data, final Camera camera){
        // Frames are dropped while rotationIndex is 0 or there is no camera.
        if (rotationIndex == 0 || camera == null) {
            return;
        }
    	Camera.Size size = camera.getParameters().getPreviewSize();
    	final int width = size.width;
    	final int height = size.height;
    	final Camera.Size previewSize = size;
    	// pixelBuffer is allocated once, sized from the first frame that gets this far.
    	if (pixelBuffer == null) {
            pixelBuffer = IntBuffer.allocate(width * height);
        }
    	// A frame is queued only when the queue is empty, so frames that arrive while work is
    	// pending are dropped rather than piling up.
    	if (runOnDraw.isEmpty()) {
	    	runOnDraw(new PreviewFrameTask(this, data, width, height, previewSize));
	    }
    }
    
    public void setUpPreview(Camera camera, CameraController filterTarget) {
        if(camera != null){
            Camera.Size size = camera.getParameters().getPreviewSize();
            final Camera.Size previewSize = size;
            runOnDraw(new SurfaceSetupTask(this, previewSize, filterTarget));
        }
	}

    public void setUpSurface(Camera camera, final SurfaceTexture.OnFrameAvailableListener listener, final CameraController filterTarget){
    	if(filterTarget != null && filterTarget.getPreviewSize() != null){
    		Camera.Size size = filterTarget.getPreviewSize();
     		final Camera.Size previewSize = size;
     		// SizeUpdateTask is queued ahead of TextureSetupTask, so the input size and filter
     		// setup are done before preview starts.
     		runOnDraw(new SizeUpdateTask(this, previewSize));
     	}
		runOnDraw(new TextureSetupTask(this, filterTarget, listener));
    }
    
    public void releaseSurfaceTexture() {
        runOnDraw(new ReleaseSurfaceTask(this));
    }
    
    /**
     * Releases the filter and deletes the camera texture.
     */
    public void destroy() {
    	if (filter != null) {
    		filter.destroy();
    	}
		// The texture is deleted only if GL still reports it as a texture; textureId then goes
		// back to -1, which stops drawing.
		if (GLES20.glIsTexture(textureId)) {
			int[] safeTexture = new int[]{textureId};
			GLES20.glDeleteTextures(1, safeTexture, 0);
            textureId = -1;
		}
    }
    
    /**
     * Recomputes the vertex / texture buffer without a transform matrix.
     */
    final void updateVertices() {
        updateBuffers(null);
    }
    
    private void updateBuffers(float[] mtx) {
        // If computeScaleCoords returns null, both buffers keep their previous contents.
        float[][] coords = TextureCoordinates.computeScaleCoords(mtx, imageWidth, imageHeight, surfaceWidth, surfaceHeight, rotation, false, false, scaleType, false);
    	if(coords != null){
    		float[] cube = coords[0];
    		float[] textureCords = coords[1];
    		try {
                // clear resets the position and limit before the put, and position(0) rewinds the
                // buffer for GL to read.
                cubeBuffer.clear();
    			cubeBuffer.put(cube).position(0);
    		} catch (Exception e) {
                cubeBuffer.clear();
                cubeBuffer.put(cube).position(0);
    		}
    		try {
                textureBuffer.clear();
    			textureBuffer.put(textureCords).position(0);
    		} catch (Exception e) {
                textureBuffer.clear();
                textureBuffer.put(textureCords).position(0);
    		}
    	}
    }
    
    /**
     * Sets the rotation which will be used for the vertexbuffer and / or the
     * texture cords
     *
     * @param rotation the rotation
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // the flip flags are handed on in swapped order
        applyRotation(rotation, flipVertical, flipHorizontal);
    }

    /**
     * Sets the rotation which will be used for the vertexbuffer and / or the
     * texture cords
     *
     * @param rotation the rotation
     */
    public void applyRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
    	// The flags are stored, and the horizontal one also becomes flipForDraw; the buffers are
    	// recomputed right away.
    	this.rotation = rotation;
    	this.flipHorizontal = flipHorizontal;
    	this.flipVertical = flipVertical;
        flipForDraw = flipHorizontal;
        updateVertices();
    }
    
    /**
     * Can be called from any thread; the task runs at the start of the next frame once the surface
     * exists.
     */
    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }
}
