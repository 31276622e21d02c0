/*
 * A camera video chat view that sets up texture rendering, GL callbacks, screen-orientation
 * tracking and real-time makeup. configureTexture installs helper listeners that each hold this
 * view and read or write its fields through the static accessors. Those helpers store the frame
 * size, surface texture, render queue and EGL context. applyMakeupData posts work to that render
 * queue under makeupLock. startPreview marks the camera as opened under cameraLock and passes
 * along a surface texture that is already available. The orientation listener is enabled and
 * disabled together with the GL thread.
 */
package com.renvozo.shanliao.app.videocall.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.renvozo.core.facedetect.FaceDetector;
import com.renvozo.flycamera.SurfaceTexturePlayView10;
import com.renvozo.makeup.core.NativeListener;
import com.renvozo.makeup.parse.MakeupData;
import com.renvozo.makeup.render.MakeupRealTimeRenderer;
import com.renvozo.video.core.STVideoChatView;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLContext;

import unnamed.BaseCameraFragment;
import unnamed.CameraSize;
import unnamed.GLThread10;
import unnamed.ProcessOrientationListener;
import unnamed.ScreenRotationListener;
import unnamed.SetMakeupDataTask;
import unnamed.VideoChatOpenTimeUtils;
import unnamed.VideoRendererCallbacks;
import unnamed.YuvViewDrawListener;
import unnamed.YuvViewEglContextListener;
import unnamed.YuvViewFrameListener;
import unnamed.YuvViewLifecycleListener;
import unnamed.YuvViewRenderListener;
import unnamed.YuvViewTextureListener;

public class VideoYuvView extends STVideoChatView
{
	private SurfaceTexture surfaceTexture;
	private VideoRendererCallbacks.SurfaceTextureCallback preparedListener;
	private VideoRendererCallbacks.GlFrameCallback textureListener;
	private VideoRendererCallbacks.RenderStartListener glThreadListener;
	/**
	 * A weak reference, so this view does not keep the fragment reachable; isFlashSupported
	 * returns false once the fragment is gone.
	 */
	private WeakReference<BaseCameraFragment> hostRef;

	private int width;
	private int height;
	/**
	 * Set true by startPreview or setCameraOpened and false by resetCameraOpened; helpers read it
	 * through isCameraOpened.
	 */
	private boolean cameraOpened = false;
	/**
	 * Shared with the helper classes through cameraLockOf and getCameraLock; startPreview sets
	 * cameraOpened while holding it.
	 */
	private Object cameraLock = new Object();

	/**
	 * The constructor sets this to true and configureTexture overwrites it. It decides whether the
	 * EGL-context and frame listeners are installed.
	 */
	private boolean glContextEnabled;
	private EGLContext glContext;
	/**
	 * Stays null until a helper assigns it. Until then, applyMakeupData drops the data it is
	 * given.
	 */
	private GLThread10 renderQueue;
	/**
	 * Guards both the null check and the posting of renderQueue in applyMakeupData; helpers get it
	 * through makeupLockOf.
	 */
	private final Object makeupLock = new Object();
	private MakeupRealTimeRenderer makeupRenderer = new MakeupRealTimeRenderer();
	private ScreenRotationListener orientationListener;

	/* Accessors used by the listener classes */
	public static int assignWidth(VideoYuvView view, int width)
	{
		view.width = width;
		return width;
	}

	public static SurfaceTexture assignSurfaceTexture(VideoYuvView view, SurfaceTexture surfaceTexture)
	{
		view.surfaceTexture = surfaceTexture;
		return surfaceTexture;
	}

	public static GLThread10 assignRenderQueue(VideoYuvView view, GLThread10 renderQueue)
	{
		view.renderQueue = renderQueue;
		return renderQueue;
	}

	public static Object makeupLockOf(VideoYuvView view)
	{
		return view.makeupLock;
	}

	public static EGLContext assignGlContext(VideoYuvView view, EGLContext glContext)
	{
		view.glContext = glContext;
		return glContext;
	}

	public static int assignHeight(VideoYuvView view, int height)
	{
		view.height = height;
		return height;
	}

	public static VideoRendererCallbacks.RenderStartListener glThreadListenerOf(VideoYuvView view)
	{
		return view.glThreadListener;
	}

	public static MakeupRealTimeRenderer makeupRendererOf(VideoYuvView view)
	{
		return view.makeupRenderer;
	}

	public static VideoRendererCallbacks.GlFrameCallback textureListenerOf(VideoYuvView view)
	{
		return view.textureListener;
	}

	public static EGLContext glContextOf(VideoYuvView view)
	{
		return view.glContext;
	}

	public static int widthOf(VideoYuvView view)
	{
		return view.width;
	}

	public static int heightOf(VideoYuvView view)
	{
		return view.height;
	}

	public static boolean isGlContextEnabled(VideoYuvView view)
	{
		return view.glContextEnabled;
	}

	public static Object cameraLockOf(VideoYuvView view)
	{
		return view.cameraLock;
	}

	public static boolean isCameraOpened(VideoYuvView view)
	{
		return view.cameraOpened;
	}

	public static VideoRendererCallbacks.SurfaceTextureCallback preparedListenerOf(VideoYuvView view)
	{
		return view.preparedListener;
	}

	public VideoYuvView(Context context, BaseCameraFragment host)
	{
		super(context);
		hostRef = new WeakReference<>(host);
		renderQueue = null;
		glContextEnabled = true;
	}

	public void configureTexture(boolean glContextEnabled)
	{
		if (VideoChatOpenTimeUtils.isSupportedDevice(getContext()))
		{
			// Supported devices get texture mode 1 and all others get mode 2.
			setTextureMode(1);
		}
		else
		{
			setTextureMode(2);
		}

		this.glContextEnabled = glContextEnabled;

		setClippingMode(0);

		// Each helper listener receives this view so it can reach the fields above through the
		// static accessors.
		setSharedContextThreadCallback(new YuvViewRenderListener(this));

		// Both listeners are field initializers, and those run before any constructor body, so
		// they are already non-null here.
		setSurfaceTextureListener(surfaceTextureListener);
		setTextureModifier(textureModifier);
		setGLListener(new YuvViewLifecycleListener(this));

		// The EGL-context and frame listeners are installed only when GL context use is enabled.
		if (this.glContextEnabled)
		{
			setGLContextListener(new YuvViewEglContextListener(this));
			setTextureListener(new YuvViewFrameListener(this));
		}

		this.setDisplayOrientation(90);
		applyDisplayOrientation();

		// The orientation listener exists only after configureTexture, so resumeGlThread and
		// pauseGlThread skip it before that call.
		orientationListener = new ScreenRotationListener(getContext());
		orientationListener.setListener(new ProcessOrientationListener(this));
	}

	@Override
	public void resumeGlThread()
	{
		super.resumeGlThread();
		if(orientationListener != null)
		{
			orientationListener.enable();
		}
	}

	@Override
	public void pauseGlThread()
	{
		super.pauseGlThread();
		if(orientationListener != null)
		{
			orientationListener.disable();
		}
	}

	public void setPreviewSize(CameraSize size)
	{
		// 17 is the NV21 image format
		configure(size.width, size.height, 17);
		// The surface texture gets the same preview dimensions that configure received.
		setSurfaceTextureSize(size.width, size.height);
	}

	public void applyMakeupData(MakeupData data)
	{
		synchronized (makeupLock)
		{
			// With no render queue yet, the makeup data is discarded rather than kept for later.
			if (renderQueue != null)
			{
				// The task carries this view and the data, and runs on the render queue's thread.
				renderQueue.postRunnable(new SetMakeupDataTask(this, data));
			}
		}
	}

	public void startPreview(boolean stopPreview)
	{
		// Only the first call acts; later calls do nothing until resetCameraOpened clears the
		// flag.
		if (!cameraOpened)
		{
			setHint(stopPreview);
			synchronized (cameraLock)
			{
				cameraOpened = true;
				// A surface texture that arrived before the preview started is passed to the
				// prepared listener right away.
				if (surfaceTexture != null && preparedListener != null)
				{
					preparedListener.onFrameAvailable(surfaceTexture);
				}
			}
		}
	}

	public void resetCameraOpened()
	{
		cameraOpened = false;
		// Resetting also stops face tracking on the shared FaceDetector instance.
		FaceDetector.instance().faceDetect_StopTracking();
	}

	public void setCameraOpened(boolean cameraOpened)
	{
		// Unlike startPreview and resetCameraOpened, this changes only the flag: it neither fires
		// the prepared listener nor stops face tracking.
		this.cameraOpened = cameraOpened;
	}

	public void setOnPreparedStartPreview(VideoRendererCallbacks.SurfaceTextureCallback listener)
	{
		this.preparedListener = listener;
	}

	public void setOnTextureListener(VideoRendererCallbacks.GlFrameCallback listener)
	{
		this.textureListener = listener;
	}

	public void setOnGLThreadPrepared(VideoRendererCallbacks.RenderStartListener glThreadListener)
	{
		this.glThreadListener = glThreadListener;
	}

	public SurfaceTexture getPreviewSurfaceTexture()
	{
		return surfaceTexture;
	}

	public boolean isFlashSupported()
	{
		BaseCameraFragment host = hostRef.get();
		return host != null ? host.isFlashSupported() : false;
	}

	public void setNativeListener(NativeListener.ListenerCallback listener)
	{
		// Sets the callback on the process-wide NativeListener instance, so it replaces any
		// callback set elsewhere.
		NativeListener.instance().setListenerCallback(listener);
	}

	private SurfaceTexturePlayView10.f textureModifier = new YuvViewDrawListener(this);

	SurfaceTexturePlayView10.d surfaceTextureListener = new YuvViewTextureListener(this);

    // Field access for this class's listener and task helpers.
    public static Object getCameraLock(VideoYuvView owner) {
        // These mirror the assign* and *Of accessors above, giving helpers the same access to the
        // same fields.
        return owner.cameraLock;
    }

    public static EGLContext getGlContext(VideoYuvView owner) {
        return owner.glContext;
    }

    public static VideoRendererCallbacks.RenderStartListener getGlThreadListener(VideoYuvView owner) {
        return owner.glThreadListener;
    }

    public static int getHeight(VideoYuvView owner) {
        return owner.height;
    }

    public static Object getMakeupLock(VideoYuvView owner) {
        return owner.makeupLock;
    }

    public static MakeupRealTimeRenderer getMakeupRenderer(VideoYuvView owner) {
        return owner.makeupRenderer;
    }

    public static VideoRendererCallbacks.SurfaceTextureCallback getPreparedListener(VideoYuvView owner) {
        return owner.preparedListener;
    }

    public static VideoRendererCallbacks.GlFrameCallback getTextureListener(VideoYuvView owner) {
        return owner.textureListener;
    }

    public static int getWidth(VideoYuvView owner) {
        return owner.width;
    }

    public static void setGlContext(VideoYuvView owner, EGLContext value) {
        owner.glContext = value;
    }

    public static void setHeight(VideoYuvView owner, int value) {
        owner.height = value;
    }

    public static void setRenderQueue(VideoYuvView owner, GLThread10 value) {
        owner.renderQueue = value;
    }

    public static void setSurfaceTexture(VideoYuvView owner, SurfaceTexture value) {
        owner.surfaceTexture = value;
    }

    public static void setWidth(VideoYuvView owner, int value) {
        owner.width = value;
    }
}
