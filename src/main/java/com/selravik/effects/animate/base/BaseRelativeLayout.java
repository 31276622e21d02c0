/*
 * Abstract relative layout with the same effect state and defaults as the other layout bases. It
 * also exposes colour as a public field, adds an isForImage getter and shares the text shadow
 * settings of BaseView. Each constructor ends with the same initialise step; effectText stays null
 * until it is set.
 */
package com.selravik.effects.animate.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.EffectAnimatorListener3;
import unnamed.EffectView;

public abstract class BaseRelativeLayout extends RelativeLayout implements EffectView {

	protected EffectAnimatorListener3 animatorListener;
	protected String effectText;
	protected float textBaseSize;
	public int color;
	protected int duration;
	protected boolean repeatMode;
	protected boolean forImage;
	/**
	 * Refers to the very same array as BaseView.shadowParams, so changing an element through
	 * either class changes it for both.
	 */
	protected static final int[] shadowParams = BaseView.shadowParams;

	public BaseRelativeLayout(Context context) {
		super(context);
		initialize();
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Runs after the super constructor in every constructor, so every instance starts black at
	 * size 20 with duration 8000 and both flags false.
	 */
	private void initialize() {
		color = Color.BLACK;
		textBaseSize = 20;
		duration = 8000;
		repeatMode = false;
		forImage = false;
	}

	@Override
	public void setAnimatorListener(EffectAnimatorListener3 animatorListener) {
		this.animatorListener = animatorListener;
	}

	@Override
	public void setEffectText(String text) {
		effectText = text;
	}

	@Override
	public String getEffectText() {
		return effectText;
	}

	@Override
	public void setTextBaseSize(float size) {
		textBaseSize = size;
	}

	public float getTextBaseSize() {
		return textBaseSize;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public void setRepeatMode(boolean repeat) {
		repeatMode = repeat;
	}

	public void setForImage(boolean forImage) {
		this.forImage = forImage;
	}

	public boolean isForImage() {
		return forImage;
	}

}
