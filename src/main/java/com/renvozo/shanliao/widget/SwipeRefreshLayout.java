/*
 * Puts the support library's pull-to-refresh layout into the app's widget package; both
 * constructors pass their arguments straight up and add no behaviour.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh layout; it is the support library's.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
