/*
 * Scroll view that decides, for each gesture, whether its parent may take the touch over.
 * ACTION_DOWN records the start point and whether the content is already at the bottom.
 * ACTION_MOVE hands the gesture back to the parent, returning false without scrolling, when the
 * drag is mostly horizontal or when it began at the bottom and the finger has moved up more than 2
 * pixels. In all other cases the parent is asked not to intercept and the scroll view scrolls
 * normally.
 */
package com.renvozo.shanliao.app.mycircles.details.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InteractiveScrollView extends ScrollView {

    private int downX;
    private int downY;
    boolean atBottom = true;
    float downRawY = 0.0F;
    /**
     * Reset to true at each DOWN. Once cleared during a gesture it stays false until the next
     * DOWN.
     */
    boolean interceptAllowed = true;

    public InteractiveScrollView(Context context) {
        this(context, null);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int eventX = (int) ev.getX();
        int eventY = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = eventX;
            downY = eventY;
            downRawY = ev.getRawY();
            interceptAllowed = true;
            // Allows 2 pixels of slack: with scrollY 798, height 200 and range 1000, 998 >= 998,
            // so the view counts as at the bottom.
            if (getScrollY() + getMeasuredHeight() >= computeVerticalScrollRange() - 2) {
                atBottom = true;
            } else {
                atBottom = false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int moveX = eventX - downX;
            int moveY = eventY - downY;
            // A mostly horizontal drag releases the parent. For example, dx 30 and dy 10 gives 30
            // > 10, so the event is dropped here.
            if (Math.abs(moveX) > Math.abs(moveY)) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            if (!interceptAllowed) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            if (atBottom) {
                float distance = downRawY - ev.getRawY();
                // distance is positive when raw Y shrinks, meaning the finger moved up. Past 2
                // pixels every later MOVE in the gesture exits at the interceptAllowed check
                // above.
                if (distance > 2) {
                    interceptAllowed = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
        }
        // DOWN, UP and permitted MOVE events reach here. The parent is told not to intercept while
        // interceptAllowed is true, then the base class handles the event.
        getParent().requestDisallowInterceptTouchEvent(interceptAllowed);
        return super.dispatchTouchEvent(ev);
    }
}
