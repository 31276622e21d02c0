/*
 * Wraps the support DrawerLayout so that an exception thrown while deciding whether to intercept a
 * touch event is printed and swallowed, instead of escaping from the touch handling.
 */
package com.renvozo.shanliao.app.common.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 拦截触摸事件时捕获异常，出错时不拦截
 */
public class DrawerLayoutFix extends DrawerLayout {

    public DrawerLayoutFix(Context context) {
        super(context);
    }

    public DrawerLayoutFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayoutFix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result;
        try {
            result = super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning false means the drawer does not intercept, so the event is passed on to
            // the child views.
            result = false;
        }
        return result;
    }
}
