/*
 * Watches its own height across measure and layout passes and notifies a listener when the height
 * returns to its first size. onSizeChanged records the baseline once, onMeasure collects the
 * height offered by each measure pass, and onLayout compares the last collected height with the
 * baseline. The collected list is emptied at every layout, so each check covers only the passes
 * since the previous layout.
 */
package com.renvozo.shanliao.app.anonymity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 用于监听是否开启了键盘
 *
 *
 */
public class AnonymityResizeRl extends RelativeLayout {

    /**
     * Stays 0 until the first size change; if that first height is 0, the next size change sets it
     * again.
     */
    private int baseHeight = 0;

    /**
     * Heights offered to onMeasure since the last onLayout.
     */
    private ArrayList<Integer> measuredHeights = new ArrayList<Integer>();

    private OnSizeChangeListener listener;

    @SuppressWarnings("unused")
    public AnonymityResizeRl(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public AnonymityResizeRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnonymityResizeRl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (baseHeight == 0) {
            baseHeight = h;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For AT_MOST and EXACTLY specs this is the spec size; UNSPECIFIED gives 0.
        int height = resolveSize(heightMeasureSpec);
        measuredHeights.add(height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Needs at least two measure passes before this layout. For example, with a base of 1800,
        // measures of 1000 then 1800 fire the listener, while a single measure of 1800 does not.
        if (measuredHeights.size() >= 2) {
            int theLastMeasuredHeight = measuredHeights.get(measuredHeights.size() - 1);
            if (theLastMeasuredHeight == baseHeight && listener != null)
                listener.onSizeChange();
            // Cleared in both branches so old heights never count toward the next layout.
            measuredHeights.clear();
        } else {
            measuredHeights.clear();
        }
    }

    private int resolveSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = 0;
                break;
        }
        return result;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener l) {
        listener = l;
    }

    public interface OnSizeChangeListener {
        public void onSizeChange();
    }
}
