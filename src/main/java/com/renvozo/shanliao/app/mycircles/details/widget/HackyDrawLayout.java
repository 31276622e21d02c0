/*
 * Drawer layout that never intercepts touch events. Every gesture therefore goes to the children
 * first, and the drawer only gets the events a child leaves unconsumed.
 */
package com.renvozo.shanliao.app.mycircles.details.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyDrawLayout extends DrawerLayout {

    public HackyDrawLayout(Context context) {
        super(context);
    }

    public HackyDrawLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyDrawLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always false, so the base DrawerLayout interception logic never runs from here.
        return false;
    }
}
