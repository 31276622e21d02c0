/*
 * Logs the height spec on each measure pass, each size change, and each layout pass, while leaving
 * the actual sizing and placement to FrameLayout. getMeasuredSize only produces the number that
 * gets logged.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.Logger3;

/**
 * FrameLayout that logs its size changes, measure and layout passes.
 */
public class ResizeFrameLayout extends FrameLayout {
    public ResizeFrameLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        // Only the new and old heights are logged, and no super call is made here.
        Logger3.debug("ResizeFrameLayout", "onsizechanged h//oldh" + h + "//" + oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This value is used only for the log line. The measuring itself is left to FrameLayout
        // below.
        int measuredHeight = getMeasuredSize(heightMeasureSpec);
        Logger3.debug("ResizeFrameLayout", "onMeasure measureheight is: " + measuredHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger3.debug("ResizeFrameLayout", "onLayout");
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The method returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
     */
    private int getMeasuredSize(int measureSpec) {
        int result = 0;
        int measureMode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);

        switch (measureMode) {
        case MeasureSpec.EXACTLY:
            result = measureSize;
            break;
        case MeasureSpec.AT_MOST:
            result = measureSize;
            break;
        case MeasureSpec.UNSPECIFIED:
            break;
        }
        return result;
    }
}
