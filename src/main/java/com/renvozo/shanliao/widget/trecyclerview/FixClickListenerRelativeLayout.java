/*
 * A RelativeLayout that intercepts every touch event, so its children never receive touches and
 * the whole gesture goes to this layout's own onTouchEvent and listeners.
 */
package com.renvozo.shanliao.widget.trecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FixClickListenerRelativeLayout extends RelativeLayout {
    public FixClickListenerRelativeLayout(Context context) {
        super(context);
    }

    public FixClickListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixClickListenerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true; //拦截点击
    }
}
