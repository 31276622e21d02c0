/*
 * Overrides the pull-to-refresh check so it asks the registered list view whether it can still
 * scroll up; with no list view set, it falls back to the default check.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around a sticky-header list: the pull starts only when that list is at its top.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private View stickyListView;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickyListHeadersListView(View listView) {
        this.stickyListView = listView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (stickyListView != null) {
            // A negative direction means upward. This is true while the list is not at its top,
            // and that blocks the refresh pull.
            return stickyListView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
