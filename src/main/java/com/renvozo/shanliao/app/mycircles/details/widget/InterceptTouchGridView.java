/*
 * Grid view that tells a caller whether a vertical drag should go to a parent. On ACTION_MOVE,
 * shouldIntercept returns true when the finger is not moving up, the view's own scrollY is 0, and,
 * if the finger is moving down, atTop holds. atTop is updated by onScroll whenever this grid is
 * set as a scroll listener. oldY changes only through setOldY, so the caller supplies the previous
 * y.
 */
package com.renvozo.shanliao.app.mycircles.details.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;

public class InterceptTouchGridView extends GridView implements AbsListView.OnScrollListener {

    public InterceptTouchGridView(final Context context) {
        super(context);
    }

    public InterceptTouchGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchGridView(final Context context,
                                  final AttributeSet attrs,
                                  final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Previous touch y that the current event is compared against. It starts at 0.
     */
    private float oldY = 0;

    public float getOldY() {
        return this.oldY;
    }

    public void setOldY(float y) {
        this.oldY = y;
    }

    /**
     * Starts true, so before any onScroll call the grid is treated as at its top.
     */
    private boolean atTop = true;

    public boolean shouldIntercept(MotionEvent ev) {
        boolean shouldIntercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int scrollY = getScrollY();
                // Intercept when not moving up, moving down only at the top, and not scrolled
                if (!(ev.getY() < oldY) && (!(ev.getY() > oldY) || atTop) && scrollY == 0) {
                    shouldIntercept = true;
                }
                break;
        }
        return shouldIntercept;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {

    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                         final int totalItemCount) {
        // Item 0 being visible at all counts as the top, even when its row is partly scrolled off.
        if (firstVisibleItem == 0) {
            atTop = true;
        } else {
            atTop = false;
        }
    }
}
