/*
 * A ViewPager whose touch swiping can be switched off and on at runtime. When it is off, touch
 * events are neither intercepted nor handled and the pager reports that it cannot scroll
 * horizontally, so parent views can take the gesture. Only these touch and scroll-query paths
 * check the flag.
 */
package com.renvozo.shanliao.app.home.explore.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableSwipe() {
        this.swipeEnabled = false;
    }

    public void enableSwipe() {
        this.swipeEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips the ViewPager logic completely when the flag is off, so no drag
        // state is started at all.
        return this.swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returning false when disabled tells nested or parent scrollers that this pager will not
        // take a horizontal drag.
        return this.swipeEnabled && super.canScrollHorizontally(direction);
    }
}
