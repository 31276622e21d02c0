/*
 * Passes every onSizeChanged call, with the new and old width and height, to the single registered
 * listener after the layout's own handling.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports each size change (e.g. the soft keyboard opening or closing) to a
 * listener.
 */
public class DetectSizeChangeRelativeLayout extends RelativeLayout {
    private OnSizeChangeListener listener;

    public DetectSizeChangeRelativeLayout(Context context) {
        super(context);
    }

    public DetectSizeChangeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectSizeChangeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSizeListener(OnSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The super call runs first, so the layout has finished its own size handling before the
        // listener reacts; with no listener, nothing else happens.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChange(w, h, oldw, oldh);
        }
    }

    public interface OnSizeChangeListener {
        void onSizeChange(int width, int height, int oldWidth, int oldHeight);
    }
}
