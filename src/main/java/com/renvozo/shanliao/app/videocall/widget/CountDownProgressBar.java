/*
 * Draws a countdown as a thin bar that fills from left to right. A small arrow and a rounded thumb
 * follow the bar's right end and show the remaining seconds. Callers move progress with
 * setProgress or addProgress, and each accepted change triggers a redraw. onDraw recomputes the
 * geometry every time in a fixed order: bar, label text, thumb, then text position, because each
 * step reads the result of the one before it. An optional listener is told when progress hits a
 * chosen point and when addProgress reaches the maximum.
 */
package com.renvozo.shanliao.app.videocall.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CountDownProgressBar extends View
{
	/**
	 * These sizes are computed once, when the class loads, from the system display metrics rather
	 * than from the view's own context.
	 */
	private static final float thumbWidth = dpToPx(26);
	private static final float thumbHeight = dpToPx(15);
	private static final float arrowWidth = dpToPx(4);
	private static final float arrowHeight = dpToPx(3);
	private static final float barHeight = dpToPx(3);

	private Paint barPaint;
	private Paint arrowPaint;
	private Paint textPaint;

	private RectF barRect;
	private RectF thumbRect;
	private Path arrowPath;

	/**
	 * The progress value that triggers onPoint. It defaults to 0.
	 */
	private long point;
	/**
	 * Used as the divisor for the bar width and as the starting number of the countdown label.
	 */
	private long maxProgress = 100;
	private long progress;
	private float textX;
	private float textY;
	private String text;
	private ProgressListener listener;

	public CountDownProgressBar(Context context)
	{
		super(context);
		init();
	}

	public CountDownProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public CountDownProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init()
	{
		barPaint = new Paint();
		barPaint.setColor(Color.RED);
		barPaint.setAntiAlias(true);

		arrowPaint = new Paint();
		arrowPaint.setAntiAlias(true);
		arrowPaint.setColor(Color.RED);
		arrowPaint.setStyle(Paint.Style.FILL);
		arrowPaint.setPathEffect(new CornerPathEffect(dpToPx(1)));

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, Resources.getSystem().getDisplayMetrics()));

		barRect = new RectF();
		thumbRect = new RectF();

		// The triangle is built once at the origin, with its apex at the top centre, so it points
		// up toward the bar. drawArrow moves it into place for each draw.
		arrowPath = new Path();
		arrowPath.reset();
		arrowPath.moveTo(arrowWidth / 2f, 0);
		arrowPath.lineTo(0, arrowHeight);
		arrowPath.lineTo(arrowWidth, arrowHeight);
		arrowPath.lineTo(arrowWidth / 2f, 0);
	}

	private static float dpToPx(float dpValue)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		updateBarRect();
		canvas.drawRect(barRect, barPaint);

		// For example, with maxProgress 60 and progress 45, the label reads "15s".
		text = String.valueOf(maxProgress - getProgress()) + "s";

		updateThumbRect();
		updateTextPosition();

		drawArrow(canvas);

		canvas.drawRoundRect(thumbRect, thumbHeight, thumbHeight, barPaint);

		canvas.drawText(text, textX, textY + arrowHeight, textPaint);
	}

	private void updateBarRect()
	{
		barRect.left = getPaddingLeft();
		barRect.top = 0;
		// For example, with width 300, left and right padding of 10, max 100 and progress 25:
		// right = 10 + 280 / 100 * 25 = 80. Multiplying by 1f keeps the division in floating
		// point.
		barRect.right = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / (maxProgress * 1f) * getProgress();
		barRect.bottom = barHeight;
	}

	private void updateThumbRect()
	{
		// The thumb is centred horizontally on the bar's end and sits just below the arrow.
		thumbRect.left = barRect.right - thumbWidth / 2;
		thumbRect.top = barRect.bottom + arrowHeight;
		thumbRect.right = barRect.right + thumbWidth / 2;
		thumbRect.bottom = thumbRect.top + thumbHeight;
	}

	private void updateTextPosition()
	{
		float textWidth = textPaint.measureText(text);
		textX = barRect.right - textWidth / 2;
		// This places the text half a text height above the thumb's bottom edge. onDraw then adds
		// arrowHeight when it draws the text.
		textY = thumbRect.bottom - (textPaint.descent() - textPaint.ascent()) / 2;
	}

	private void drawArrow(Canvas canvas)
	{
		arrowPath.offset(barRect.right - arrowWidth / 2, barRect.bottom);
		canvas.drawPath(arrowPath, arrowPaint);
		// This undoes the earlier offset so the path goes back to the origin. Without it, the
		// offsets would pile up on every frame.
		arrowPath.offset(arrowWidth / 2 - barRect.right, -barRect.bottom);
	}

	public void setMaxProgress(long maxProgress)
	{
		this.maxProgress = maxProgress;
	}

	public long getProgress()
	{
		return progress;
	}

	public void setProgress(long progress)
	{
		// Values outside 0..maxProgress are dropped silently, with no change and no redraw.
		if (progress < 0 || progress > maxProgress)
		{
			return;
		}
		this.progress = progress;
		// onPoint fires every time progress is set equal to point, including when the same value
		// is set again.
		if(listener != null && this.progress == point)
		{
			listener.onPoint();
		}
		this.invalidate();
	}

	public void addProgress(int add)
	{
		if (add <= 0)
		{
			return;
		}
		setProgress(getProgress() + add);
		// onFinish fires only through addProgress. If add would pass maxProgress (for example 98 +
		// 5 with max 100), setProgress rejects it, progress stays at 98 and onFinish does not
		// fire.
		if(listener != null && progress == maxProgress)
		{
			listener.onFinish();
		}
	}

	public void setColor(int color)
	{
		// The thumb is drawn with barPaint, so this recolours the bar, the thumb and the arrow,
		// but not the text.
		this.barPaint.setColor(color);
		arrowPaint.setColor(color);
	}

	public void setPoint(long point)
	{
		this.point = point;
	}

	public void setProgressListener(ProgressListener listener)
	{
		this.listener = listener;
	}

	public interface ProgressListener
	{
		void onPoint();
		void onFinish();
	}
}
