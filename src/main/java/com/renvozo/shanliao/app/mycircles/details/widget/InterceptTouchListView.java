/*
 * List view that tells a caller whether a vertical drag should go to a parent. It registers itself
 * as its own scroll listener, so atTop follows the list's position. On ACTION_MOVE,
 * shouldIntercept returns true when the finger is not moving up, the view's scrollY is 0, and, if
 * the finger is moving down, the list is exactly at its top. The caller keeps oldY current through
 * setOldY.
 */
package com.renvozo.shanliao.app.mycircles.details.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class InterceptTouchListView extends ListView implements AbsListView.OnScrollListener {

    private float oldY = 0;
    private boolean atTop = true;

    public InterceptTouchListView(final Context context) {
        super(context);
        initScrollListener();
    }

    public InterceptTouchListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public InterceptTouchListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        // Makes onScroll run for this list. A later setOnScrollListener call by other code would
        // replace it and freeze atTop.
        setOnScrollListener(this);
    }

    public float getOldY() {
        return this.oldY;
    }

    public void setOldY(float y) {
        this.oldY = y;
    }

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
        // The top means item 0 is first visible and its view is flush with the list's top. For
        // example, scrolling 5 px into item 0 gives getTop() of -5, so atTop is false.
        if (firstVisibleItem == 0) {
            View firstChild = getChildAt(0);
            if (firstChild == null) {
                // No child views, such as an empty list, also count as the top.
                atTop = true;
            } else {
                if (firstChild != null && firstChild.getTop() == 0) {
                    atTop = true;
                } else {
                    atTop = false;
                }
            }
        } else {
            atTop = false;
        }

    }

}
