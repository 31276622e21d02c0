package com.renvozo.shanliao.app.mycircles.details.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the moment detail's emoticon panel below the comment input; it takes the touches that
 * land on it, so they do not reach the content underneath.
 */
public class InterceptFrameLayout extends FrameLayout {

    public InterceptFrameLayout(Context context) {
        super(context);
    }

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
