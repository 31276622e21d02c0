/*
 * Draws a ring-shaped progress indicator. setMax and setProgress store their values and invalidate
 * the view, and onDraw paints a translucent full circle and then a white arc whose sweep is
 * progress out of max.
 */
package com.renvozo.shanliao.media.audio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress grows towards its maximum (100 unless
 * set), drawn over a faint full ring.
 */
public class DonutProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;

    public DonutProgress(Context context) {
        super(context);
        // The stroke is 4dp in pixels, e.g. 12px at density 3.
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.argb(64, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        // A zero or negative maximum is ignored, so onDraw never divides by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    /** Clamped to 0..max. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke straddles its path, so insetting by half its width keeps the whole ring inside
        // the view.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // -90 degrees is twelve o'clock; with max 100 and progress 25 the sweep is 90 degrees, a
        // quarter ring.
        canvas.drawArc(bounds, -90, 360f * progress / max, false, progressPaint);
    }
}
