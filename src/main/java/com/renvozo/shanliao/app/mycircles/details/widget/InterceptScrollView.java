/*
 * Scroll view that tells a caller handling touch whether a vertical drag should go to a parent.
 * shouldIntercept returns true only on ACTION_MOVE, when the content is at its top or end and the
 * finger's direction would push past that edge. oldY is only changed through setOldY, so the
 * caller must store the previous y before each check.
 */
package com.renvozo.shanliao.app.mycircles.details.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InterceptScrollView extends ScrollView {

    private float oldY = 0;
    private int lastScrollY = 0;

    public InterceptScrollView(final Context context) {
        super(context);
    }

    public InterceptScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean shouldIntercept(MotionEvent ev) {
        boolean shouldIntercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                lastScrollY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int top = computeVerticalScrollOffset();
                int height = getHeight();
                // Requires a first child. The content counts as at its end when top + height >=
                // bottom; for example, offset 600, height 400 and child 1000 gives 1000 >= 1000.
                int bottom = getChildAt(0).getMeasuredHeight();
                // Moving up with content still below stays with this view. Otherwise a top offset
                // of 0 intercepts. Otherwise moving down stays here, and a finger that is not
                // moving at the end intercepts.
                if (ev.getY() < oldY && top + height < bottom) {
                } else if (top == 0) {
                    shouldIntercept = true;
                } else if (ev.getY() > oldY) {
                } else if (top + height >= bottom) {
                    shouldIntercept = true;
                } else {
                    lastScrollY = getScrollY();
                }
                break;
        }
        return shouldIntercept;
    }

    public void setOldY(float y) {
        oldY = y;
    }
}
