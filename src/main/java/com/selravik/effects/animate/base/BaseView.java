/*
 * Abstract View base for text effects. It tracks a scale relative to a base text size of 20, plus
 * needsRedraw and running flags. Setting the text or size, and starting the animation, set
 * needsRedraw; a size change also recomputes scale and calls the subclass's updateLayout.
 * startAnimation sets running only when repeatMode is on. stopAnimation clears running, while
 * cancel and resetAnimation clear both flags. computeSize and measureTextView help subclasses size
 * text from the screen width and wrap text views.
 */
package com.selravik.effects.animate.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import unnamed.EffectAnimatorListener3;
import unnamed.EffectView;

public abstract class BaseView extends View implements EffectView {

	protected EffectAnimatorListener3 animatorListener;
	public String effectText;
	public float textBaseSize;
	public int color;
	public float scale;
	protected int duration;
	public boolean repeatMode;
	protected boolean forImage;
	public boolean running = false;
	public boolean needsRedraw;
	/** Shadow radius, dx, dy and colour that keep white text readable on a picture. */
	public static final int[] shadowParams = {4, 1, 1, 0x80000000};

	/**
	 * Android calls this constructor when we inflate the view in XML
	 */
	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scale = 1;
		initialize(20);
	}

	/**
	 * We call this constructor ourselves when we create the view manually
	 */
	public BaseView(Context context, int fontSize) {
		super(context);
		this.scale = 1;
		initialize(fontSize);
	}

	/**
	 * Root initialize method
	 */
	private void initialize(int fontSize) {
		this.needsRedraw = true;

		// scale 1 means 20f
		if (fontSize > 0) {
			// A fontSize of 30 gives scale 1.5. A non-positive size leaves scale at 1, although
			// textBaseSize still takes the given value.
			this.scale = (float) fontSize / 20;
		}

		color = Color.BLACK;
		textBaseSize = fontSize;
		duration = 8000;
		repeatMode = false;
		forImage = false;
		effectText = "";
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.scale = 1;
		initialize(20);
	}

	@Override
	public void setAnimatorListener(EffectAnimatorListener3 animatorListener) {
		this.animatorListener = animatorListener;
	}

	@Override
	public void setEffectText(String text) {
		this.effectText = text;

		this.needsRedraw = true;
	}

	@Override
	public String getEffectText() {
		return effectText;
	}

	@Override
	public void setTextBaseSize(float size) {
		// Non-positive sizes are ignored, yet the view is still marked for redraw and updateLayout
		// still runs.
		if (size > 0) {
			this.textBaseSize = size;
			this.scale = this.textBaseSize / 20;
		}

		this.needsRedraw = true;
		updateLayout();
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
		this.repeatMode = repeat;
	}

	@Override
	public void startAnimation() {
		this.needsRedraw = true;
		// running copies repeatMode, so a non-repeating effect starts with running false and only
		// needsRedraw set.
		this.running = repeatMode;
	}

	@Override
	public void stopAnimation() {
		this.running = false;
	}

	public void setForImage(boolean forImage) {
		this.forImage = forImage;
	}

	public boolean isForImage() {
		return forImage;
	}

	public void measureTextView(EmojiconTextView v, int maxTextWidth) {
		TextPaint textPaint = v.getPaint();
		// The layout's width equals maxTextWidth, so the view is measured exactly that wide and as
		// tall as the wrapped text. Layout params the view already has are left untouched.
		StaticLayout textLayout = new StaticLayout(v.getText(), textPaint, maxTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
		int calculatedWidth = textLayout.getWidth();
		if (v.getLayoutParams() == null) {
			v.setLayoutParams(new ViewGroup.LayoutParams(textLayout.getWidth(), textLayout.getHeight()));
		}
		v.measure(MeasureSpec.makeMeasureSpec(calculatedWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(textLayout.getHeight(), MeasureSpec.EXACTLY));
	}

	public abstract void updateLayout();

	public float computeSize(int width, int density) {
		// Uses integer division. Width 1080 at density 3 gives 120, unchanged. Width 720 at
		// density 2 gives 120, then 144. Width 480 at density 2 gives 80, then 136. The result is
		// then multiplied by scale; a density of 0 throws ArithmeticException.
		int base = (int) (width / (density * 3));
		if (width == 720) {
			base = (int) (base * 1.2f);
		} else if (width < 720) {
			base = (int) (base * 1.7f);
		}
		return base * scale;
	}

	/** Stops showing the effect: nothing is drawn until it starts again. */
	public void cancel() {
		this.needsRedraw = false;
		this.running = false;
	}

	public void notifyListener() {
		// Does nothing when no listener has been set.
		if (animatorListener != null) {
			animatorListener.onAnimationEnd();
		}
	}

	@Override
	public void resetAnimation() {
		// Clears the same two flags as cancel.
		this.needsRedraw = false;
		this.running = false;
	}
}
