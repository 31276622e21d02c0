/*
 * A GL view that draws two sources on one surface: the camera preview drawn by the parent view,
 * and frames from a native renderer. One source fills the screen and the other is drawn at mini
 * window size. Public setters store values and queue updater events through queueGlEvent instead
 * of touching GL state directly. The native renderer is only created in onGlSurfaceCreated, so
 * frame-source calls made before then are ignored. drawFrame picks the draw order from the current
 * display mode and reports each texture ID the renderer returns to the listener.
 */
package com.renvozo.video.core;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.AttributeSet;

import com.renvozo.flycamera.STYUVView10;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.FrameSize;
import unnamed.MiniWindowRectUpdater;
import unnamed.SurfaceTextureSizeUpdater;
import unnamed.DisplayModeUpdater;

public class STVideoChatView extends STYUVView10
{
	public static enum DisplayMode
	{
		LargeScreenDisplayCameraPreviewData,
		LargeScreenDisplayAgroaPreviewData;
	}

	public interface RenderListener
	{
		public abstract void onFrameRendered(int id);
	}

	/**
	 * Told after each drawFrame which texture ID the native renderer returned; when null, nobody
	 * is notified.
	 */
	private RenderListener renderListener = null;
	private MtAgroaVideoFrameRender frameRender = null;

	// The position of mini window.
	private Point miniWindowPosition = new Point(0, 0);
	// The size of mini window.
	private FrameSize miniWindowSize = new FrameSize(480, 800);

	/**
	 * Viewport given to the renderer while the camera preview fills the screen; it stays empty
	 * until setCameraRect replaces it.
	 */
	private RectF cameraRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

	/**
	 * Viewport given to the renderer while Agora data fills the large screen; nothing in this
	 * class changes it.
	 */
	private RectF agroaRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);

	private DisplayMode displayMode = DisplayMode.LargeScreenDisplayCameraPreviewData;

	/**
	 * Last source passed to setFrameSource, with -1 meaning none. onGlSurfaceCreated re-applies it
	 * only when it is greater than zero, so a source of 0 is never re-applied.
	 */
	private int pendingFrameSource = -1;

	public STVideoChatView(Context context)
	{
		super(context);
	}

	public STVideoChatView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setPullStreamRenderFinish(RenderListener listener)
	{
		this.renderListener = listener;
	}

	/**
	 * The fields are updated at once for drawFrame, and the queued event carries the same values
	 * so the rest of the update runs on the GL thread.
	 */
	public void setMiniWindowRect(Point pos, FrameSize size)
	{
		this.miniWindowPosition = pos;
		this.miniWindowSize = size;
		queueGlEvent(new MiniWindowRectUpdater(this, pos, size));
	}

	@Override
	public void setSurfaceTextureSize(int width, int height)
	{
		super.setSurfaceTextureSize(width, height);
		queueGlEvent(new SurfaceTextureSizeUpdater(this));
	}

	/**
	 * @param enable
	 *            true时大画面显示Agora数据，否则大画面显示相机预览数据
	 */
	public void setLargeScreenAgroaPreview(boolean enable)
	{
		dispatchDisplayMode(enable ? DisplayMode.LargeScreenDisplayAgroaPreviewData : DisplayMode.LargeScreenDisplayCameraPreviewData);
	}

	/**
	 * displayMode itself is not written here, so drawFrame keeps using the old mode until
	 * setDisplayMode is called.
	 */
	private void dispatchDisplayMode(final DisplayMode newDisplayMode)
	{
		queueGlEvent(new DisplayModeUpdater(this, newDisplayMode));
	}

	private void applyOrientation()
	{
		// 1、设置Scissor：范围限制在小窗内
		// 2、设置Viewport：等比放大，直到内容填满小窗，并居中。
		int sViewportHeight = 0, sViewportWidth = 0;
		// Compares aspect ratios without dividing. If the window is narrower than the texture,
		// heights are matched and the width overflows; otherwise widths are matched. For example,
		// with a 480x800 window and a 1280x720 texture, 345600 < 1024000, so the height is 800 and
		// the width is 1280*800/720, about 1422.
		if ((miniWindowSize.width * textureHeight) < (textureWidth * miniWindowSize.height))
		{
			sViewportHeight = miniWindowSize.height;
			sViewportWidth = (int) (textureWidth * ((float) sViewportHeight / (float) textureHeight));
		}
		else
		{
			sViewportWidth = miniWindowSize.width;
			sViewportHeight = (int) (textureHeight * ((float) sViewportWidth / (float) textureWidth));
		}

		int scissorX = miniWindowPosition.x;
		// GL's origin is bottom-left but the window position counts from the top, so the bottom
		// edge is flipped. With a surface height of 1920, y 100 and height 800, scissorY = 1920 -
		// 900 = 1020.
		int scissorY = surfaceHeight - (miniWindowPosition.y + miniWindowSize.height);
		int scissorWidth = miniWindowSize.width;
		int scissorHeight = miniWindowSize.height;

		// Centres the oversized viewport on the window. In the example above, x moves left by
		// (1422-480)/2 = 471, and the scissor clips the part that spills over.
		int viewPortX = miniWindowPosition.x - (sViewportWidth - miniWindowSize.width) / 2;
		int viewPortY = (int) ((surfaceHeight - (miniWindowPosition.y + miniWindowSize.height)) - (sViewportHeight - miniWindowSize.height) / 2);
		int viewPortWidth = sViewportWidth;
		int viewPortHeight = sViewportHeight;

		setScissorRange(scissorX, scissorY, scissorWidth, scissorHeight);
		setViewport(viewPortX, viewPortY, viewPortWidth, viewPortHeight);
	}

	/**
	 * The Copy variants return exactly the same fields as getSurfaceWidth and getSurfaceHeight.
	 */
	public static int getSurfaceWidth(STVideoChatView v)
	{
		return v.surfaceWidth;
	}

	public static int getSurfaceWidthCopy(STVideoChatView v)
	{
		return v.surfaceWidth;
	}

	public static int getSurfaceHeight(STVideoChatView v)
	{
		return v.surfaceHeight;
	}


	public static RectF setCameraRect(STVideoChatView v, RectF rect)
	{
		v.cameraRect = rect;
		return rect;
	}

	public static DisplayMode setDisplayMode(STVideoChatView v, DisplayMode mode)
	{
		v.displayMode = mode;
		return mode;
	}

	public static int getSurfaceHeightCopy(STVideoChatView v)
	{
		return v.surfaceHeight;
	}

	public static DisplayMode getDisplayMode(STVideoChatView v)
	{
		return v.displayMode;
	}

	public static void updateViewport(STVideoChatView v)
	{
		v.applyOrientation();
	}


	@Override
	protected void drawFrame()
	{
		// Clears the default framebuffer and lets the renderer fill the whole surface before the
		// parent draws, so the parent's output lands on top.
		if (displayMode == DisplayMode.LargeScreenDisplayAgroaPreviewData)
		{
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
			int texId = frameRender.renderFrame(agroaRect, surfaceWidth, surfaceHeight);
			super.drawFrame();

			if (renderListener != null)
			{
				renderListener.onFrameRendered(texId);
			}
		}
		else
		{
			// 大画面显示相机预览数据，小窗内再绘制一帧
			super.drawFrame();

			// Binding framebuffer 0 and resetting the full viewport undo whatever the parent left
			// bound. The renderer then gets cameraRect together with the mini window size.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
			int texId = frameRender.renderFrame(cameraRect, miniWindowSize.width, miniWindowSize.height);
			if(renderListener!=null){
				renderListener.onFrameRendered(texId);
			}
		}
	}

	@Override
	protected void onReleaseGl()
	{
		// Null if the GL surface was never created.
		if (frameRender != null)
		{
			frameRender.release();
		}
		super.onReleaseGl();
	}

	@Override
	protected void onGlSurfaceCreated(GL10 gl, EGLConfig config)
	{
		frameRender = new MtAgroaVideoFrameRender();
		frameRender.init();
		// Each surface creation builds a fresh native renderer, so a source stored earlier is
		// pushed to it as the render target.
		if (pendingFrameSource > 0)
		{
			setVideoFrameTarget(pendingFrameSource);
		}
		super.onGlSurfaceCreated(gl, config);
	}

	@Override
	protected void onGlSurfaceChanged(int width, int height)
	{
		super.onGlSurfaceChanged(width, height);
		// Depends on onGlSurfaceCreated having run first; otherwise frameRender is still null
		// here.
		frameRender.setViewSize(width, height);
	}

	/**
	 * @param frameSource
	 *            帧数据源
	 */
	public void setFrameSource(int frameSource)
	{
		// Before the renderer exists the call is dropped completely, pending value included, so
		// nothing is replayed later.
		if (frameRender != null)
		{
			this.pendingFrameSource = frameSource;
			frameRender.copyVideoFrameFromRender(frameSource);
		}
	}

	public void setVideoFrameTarget(int frameSource)
	{
		if (frameRender != null)
		{
			frameRender.setVideoFrameToRender(frameSource);
		}
	}
}
