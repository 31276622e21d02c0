/*
 * Draws a circular progress indicator: a center bitmap, a full ring, and a progress arc over the
 * ring. Style 0 draws a stroked arc clockwise from 12 o'clock plus a percent label; style 1 draws
 * a filled pie wedge from 3 o'clock with no label. Colors, sizes, max, label visibility and style
 * are read from XML attributes in the constructor; setProgress clamps to max and schedules a
 * redraw, and recycleBitmap frees the bitmap, which onDraw then skips.
 */
package com.renvozo.shanliao.app.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.shanliao.R;

public class RoundWheelProgress extends View {

	private int circleColor;
	private int progressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;

	private Paint textPaint;
	private Paint circlePaint;
	private Paint progressPaint;

	private int max;
	private int progress;
	private boolean showText;
	private int progressStyle;

	private RectF progressRect = new RectF(0, 0, 0, 0);

	private Bitmap centerBitmap;

	public RoundWheelProgress(Context context) {
		this(context, null);
	}

	public RoundWheelProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundWheelProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Attributes are read by index 0 to 7 within this styleable; each getter's second argument
		// is the default when the attribute is absent.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundWheelProgress);
		circleColor = mTypedArray.getColor(0, Color.RED);
		progressColor = mTypedArray.getColor(1, Color.GREEN);
		textColor = mTypedArray.getColor(3, Color.GREEN);
		// The defaults 15 and 5 are raw pixels, not dp or sp.
		textSize = mTypedArray.getDimension(4, 15);
		roundWidth = mTypedArray.getDimension(2, 5);
		max = mTypedArray.getInteger(5, 100);
		showText = mTypedArray.getBoolean(6, true);
		progressStyle = mTypedArray.getInt(7, 0);
		mTypedArray.recycle();
		
		// Decoded once per view; it is held until recycleBitmap is called.
		centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.first_login_icon);

		circlePaint = new Paint();
		circlePaint.setColor(circleColor);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(roundWidth);
		circlePaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setStrokeWidth(0);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);

		// Its style is not set here; onDraw sets stroke or fill each time according to
		// progressStyle.
		progressPaint = new Paint();
		progressPaint.setStrokeWidth(roundWidth);
		progressPaint.setColor(progressColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The width alone gives both the x and y centre, so the drawing is centred vertically only
		// when the view is square.
		int center = getWidth() / 2;
		// Insetting by half the stroke keeps the ring inside the width: width 200 and roundWidth
		// 10 give radius 95, so the stroke reaches from 90 to 100.
		int radius = (int) (center - roundWidth / 2);
		
		if (!centerBitmap.isRecycled()) {
			canvas.drawBitmap(centerBitmap, center - centerBitmap.getWidth() / 2, center - centerBitmap.getHeight() / 2, null);
		}
		
		canvas.drawCircle(center, center, radius, circlePaint);

		// Truncates toward zero: progress 37 of max 150 gives 24.67, shown as 24%.
		int percent = (int) (((float) progress / (float) max) * 100);
		float textWidth = textPaint.measureText(percent + "%");

		// The label is hidden at 0% and in style 1.
		if (showText && percent != 0 && progressStyle == 0) {
			// Adding half the text size to the baseline roughly centres the label vertically.
			canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, textPaint);
		}

		progressRect.set(center - radius, center - radius, center + radius, center + radius);

		switch (progressStyle) {
		case 0:
			progressPaint.setStyle(Paint.Style.STROKE);
			if (max != 0) {
				// Integer arithmetic: progress 37 of 150 sweeps 13320 / 150 = 88 degrees; the max
				// check avoids integer division by zero.
				canvas.drawArc(progressRect, -90, 360 * progress / max, false, progressPaint);
			}
			break;

		case 1:
			progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0 && max != 0) {
				// useCenter true closes the arc through the centre, giving a pie wedge; nothing is
				// drawn at zero progress.
				canvas.drawArc(progressRect, 0, 360 * progress / max, true, progressPaint);
			}
			break;
		}
	}

	/**
	 * max and progress share this lock; setProgress uses postInvalidate, which may be called from
	 * a non-UI thread.
	 */
	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		// Does not clamp the current progress or redraw; the new max applies from the next draw.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Example: with max 100, a call with 130 stores 100.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	public int getCricleColor() {
		return circleColor;
	}

	public void setCricleColor(int cricleColor) {
		this.circleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return progressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.progressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
	
	/**
	 * After this, onDraw's isRecycled check skips the bitmap and only the ring and progress are
	 * drawn.
	 */
	public void recycleBitmap() {
		if (!centerBitmap.isRecycled()) {
			centerBitmap.recycle();
		}
	}
}
