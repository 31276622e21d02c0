/*
 * A camera preview layout that keeps the inherited cover in place when in CUSTOM_VIEW mode; in
 * every other mode hideCover behaves as in the parent.
 */
package com.renvozo.shanliao.app.videocall.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.camera.ui.PreviewFrameLayout;

import unnamed.PreviewModes;

public class MakeupCameraPreviewLayout extends PreviewFrameLayout
{
	private PreviewModes.PreviewMode previewMode = PreviewModes.PreviewMode.GL_SURFACE_VIEW;

	public MakeupCameraPreviewLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setPreviewMode(PreviewModes.PreviewMode previewMode)
	{
		this.previewMode = previewMode;
	}

	@Override
	public void hideCover()
	{
		if(previewMode != PreviewModes.PreviewMode.CUSTOM_VIEW)
		{
			super.hideCover();
		}
	}

	/**
	 * Hides the cover whatever the current preview mode is, bypassing the CUSTOM_VIEW check in
	 * hideCover.
	 */
	public void applyDefaultPreview()
	{
		super.hideCover();
	}
}
