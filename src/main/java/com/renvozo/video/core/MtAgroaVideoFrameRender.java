/*
 * Wraps a native video frame renderer from the apm-plugin-video-mtrender library behind one opaque
 * handle. Every public method passes that handle, along with its own arguments, to a matching
 * static native function. Callers call init first, then set the view size, render frames and link
 * render IDs through the copy and set calls. Both release and the finalizer hand the handle back
 * to native code.
 */
package com.renvozo.video.core;

import android.graphics.RectF;

public class MtAgroaVideoFrameRender
{
	/**
	 * Created once for each instance during field initialization. The static block has already
	 * loaded the native library by then, because class initialization runs before any instance is
	 * created.
	 */
	final private long nativeHandle = nativeCreate();

	static
	{
		System.loadLibrary("apm-plugin-video-mtrender");
	}

	public void init()
	{
		nativeInit(nativeHandle);
	}

	public int renderFrame(RectF viewPort, int surfaceWidth, int surfaceHeight)
	{
		return nativeRenderFrame(nativeHandle, viewPort.left, viewPort.top, viewPort.right, viewPort.bottom,
				surfaceWidth, surfaceHeight);
	}

	public void setViewSize(int width, int height)
	{
		nativeonSetViewSize(nativeHandle, width, height);
	}

	public void release()
	{
		nativeRelease(nativeHandle);
	}

	/**
	 * Runs when the object is garbage collected and passes the same handle to the native
	 * finalizer, whether or not release was called before.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		nativeFinalizer(nativeHandle);
	}

	public void copyVideoFrameFromRender(int renderID)
	{
		nativeCopyVideoFrameFromRender(nativeHandle, renderID);
	}

	public void setVideoFrameToRender(int renderID)
	{
		nativeSetVideoFrameToRender(nativeHandle, renderID);
	}

	private static final native long nativeCreate();

	private static final native void nativeInit(long handle);

	private static final native int nativeRenderFrame(long handle, float left, float top, float right, float bottom,
			int surfaceWidth, int surfaceHeight);

	private static final native void nativeonSetViewSize(long handle, int width, int height);

	private static final native void nativeRelease(long handle);

	private static final native void nativeFinalizer(long handle);

	private static native void nativeCopyVideoFrameFromRender(long handle, int renderID);

	private static native void nativeSetVideoFrameToRender(long handle, int renderID);
}
