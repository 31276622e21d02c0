/*
 * ViewPager that asks for no offscreen pages and keeps touch dispatch running when the base
 * interception throws. A failed interception is logged and treated as not intercepting.
 */
package com.renvozo.shanliao.app.mycircles.details.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
        // ViewPager raises any limit below 1 to 1, so one page is still kept on each side of the
        // current page.
        this.setOffscreenPageLimit(0);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOffscreenPageLimit(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
