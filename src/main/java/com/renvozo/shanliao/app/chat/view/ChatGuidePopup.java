/*
 * Full-screen popup on a transparent background that shows a guide image from an inflated layout.
 * init runs once per constructor, sizing the window and building and focusing the content view.
 * Callers then set the image and the click and key listeners. centerGuideImage can optionally be
 * called to stretch the image area over the content and center the picture.
 */
package com.renvozo.shanliao.app.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renvozo.shanliao.R;

public class ChatGuidePopup extends PopupWindow {

	private LinearLayout contentLayout;
	private ImageView guideImage;

	public ChatGuidePopup(Context context) {
		super(context);
		init(context);
	}

	public ChatGuidePopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatGuidePopup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The transparent drawable lets the screen underneath show through around the guide image.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Inflated with no parent, so the root's XML layout params are not applied; the popup's
		// MATCH_PARENT size governs instead.
		contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.chat_popupwindow_guide, null, false);
		guideImage = (ImageView) contentLayout.findViewById(R.id.guide_iv);

		// Focus in touch mode lets the content view hold focus, which it needs for the listener
		// from setContentKeyListener to receive key events.
		contentLayout.setFocusable(true);
		contentLayout.setFocusableInTouchMode(true);
		setContentView(contentLayout);
	}

	public void setContentClickListener(@Nullable View.OnClickListener listener) {
		// Passing null clears any click listener set before.
		contentLayout.setOnClickListener(listener);
	}

	public void setContentKeyListener(View.OnKeyListener listener) {
		contentLayout.setOnKeyListener(listener);
	}

	public void setGuideImageResource(@DrawableRes int resId) {
		guideImage.setImageResource(resId);
	}

	public void centerGuideImage() {
		// Replaces the image's XML params so it fills the parent; FIT_CENTER then scales the whole
		// picture to fit and centers it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		guideImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		guideImage.setLayoutParams(params);
	}

}
