/*
 * Maps between tick indices and x positions over the padded width minus a thumb radius at each
 * end, so end thumbs are fully drawn. onTouchEvent turns each finger x into the nearest tick and
 * picks a thumb on ACTION_DOWN. For the rest of the gesture it moves only that thumb, clamped
 * against the other. The listener hears only real changes. Drawing shares one Paint: the full bar
 * first, then the connecting line and both thumbs in the line colour.
 */
package com.renvozo.shanliao.widget.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of ticks 0 to 50 with two thumbs that mark a range of them; dragging a thumb moves it to the
 * nearest tick and tells the listener the new pair of indices. The anonymity setting screen uses
 * the indices as ages, so the left thumb never passes the right one.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftIndex, int rightIndex);
    }

    /**
     * 51 ticks give indices 0 to 50, splitting the bar into 50 equal gaps.
     */
    private static final int TICK_COUNT = 51;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12dp in pixels; it is also the inset at each end of the bar.
     */
    private final float thumbRadius;
    private float barWeight = 2;
    private float connectingLineWeight = 4;
    private float tickHeight;
    private float pinRadius;
    private boolean temporaryPins;
    private int barColor = Color.LTGRAY;
    private int connectingLineColor = Color.DKGRAY;
    private int leftIndex = 0;
    private int rightIndex = TICK_COUNT - 1;
    /**
     * Which thumb this gesture moves; it is chosen on ACTION_DOWN and kept until the next one.
     */
    private boolean draggingLeft;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setBarWeight(float barWeight) { this.barWeight = barWeight; invalidate(); }
    public void setConnectingLineWeight(float weight) { this.connectingLineWeight = weight; invalidate(); }
    public void setTickHeight(float tickHeight) { this.tickHeight = tickHeight; invalidate(); }
    public void setPinRadius(float pinRadius) { this.pinRadius = pinRadius; invalidate(); }
    public void setTemporaryPins(boolean temporaryPins) { this.temporaryPins = temporaryPins; }
    public void setBarColor(int barColor) { this.barColor = barColor; invalidate(); }
    public void setConnectingLineColor(int color) { this.connectingLineColor = color; invalidate(); }
    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) { this.listener = listener; }
    public int getLeftIndex() { return leftIndex; }
    public int getRightIndex() { return rightIndex; }

    /** Moves both thumbs; indices outside the bar are pulled onto its ends. */
    public void setRangePinsByIndices(int left, int right) {
        // Right is clamped to at least the new left, so the pair stays ordered: (30, 10) becomes
        // (30, 30) and (-5, 80) becomes (0, 50). The listener is not told.
        leftIndex = Math.max(0, Math.min(left, TICK_COUNT - 1));
        rightIndex = Math.max(leftIndex, Math.min(right, TICK_COUNT - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fits the thumb diameter, twice the larger of tick height and pin radius, and the
        // padding. Example: density 2, both at 0 and no padding gives 48px. resolveSize lets an
        // exact or smaller parent spec win.
        int height = resolveSize((int) (thumbRadius * 2 + Math.max(tickHeight, pinRadius) * 2)
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private float start() { return getPaddingLeft() + thumbRadius; }
    /**
     * Distance between the two end thumb centres; it is zero or negative when the view is narrower
     * than padding plus two thumb radii.
     */
    private float length() { return getWidth() - getPaddingRight() - thumbRadius - start(); }
    /**
     * Example: start 24 and length 500 put index 10 at 24 + 500*10/50 = 124.
     */
    private float xOf(int index) { return start() + length() * index / (TICK_COUNT - 1); }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(barColor);
        paint.setStrokeWidth(barWeight);
        canvas.drawLine(start(), y, start() + length(), y, paint);
        paint.setColor(connectingLineColor);
        paint.setStrokeWidth(connectingLineWeight);
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        // Thumbs take the connecting line's colour, and Paint fills by default, so they are solid
        // discs.
        canvas.drawCircle(xOf(leftIndex), y, thumbRadius, paint);
        canvas.drawCircle(xOf(rightIndex), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no usable length, the index below would divide by zero.
        if (!isEnabled() || length() <= 0) {
            return false;
        }
        // Picks the nearest tick: start 24, length 500 and x 130 give 106/500*50 = 10.6, which
        // rounds to 11. The clamp that follows puts a finger past either end on 0 or 50.
        int index = Math.round((event.getX() - start()) / length() * (TICK_COUNT - 1));
        index = Math.max(0, Math.min(index, TICK_COUNT - 1));
        // When both thumbs share one tick, a finger left of it takes the left thumb and any other
        // takes the right, so the pair can be pulled apart either way.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The nearer thumb is taken; on a tie, the one the finger lies beyond.
            draggingLeft = Math.abs(index - leftIndex) < Math.abs(index - rightIndex)
                    || (index < leftIndex);
            // Stops a parent, such as a scroll view, from taking the gesture while a thumb is
            // being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The moving thumb stops at the other one instead of passing it: dragging the left thumb
        // from 20 to 35 with the right at 30 gives 30.
        int left = draggingLeft ? Math.min(index, rightIndex) : leftIndex;
        int right = draggingLeft ? rightIndex : Math.max(index, leftIndex);
        // Moves within the same tick change nothing and send no callback.
        if (left != leftIndex || right != rightIndex) {
            leftIndex = left;
            rightIndex = right;
            invalidate();
            if (listener != null) {
                listener.onRangeChangeListener(this, leftIndex, rightIndex);
            }
        }
        // Every event is consumed while enabled, even one that changes nothing, so the whole
        // gesture keeps arriving here.
        return true;
    }
}
