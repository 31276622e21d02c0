package com.renvozo.shanliao.widget.trecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The pull-to-refresh header of a TRecyclerView; the list drives it through these four calls as
 * the user pulls, releases and the refresh ends.
 */
public abstract class TRecyclerViewRefreshHeaderView extends LinearLayout {

    public TRecyclerViewRefreshHeaderView(Context context) {
        super(context);
    }

    public TRecyclerViewRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerViewRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A pull begins: threshold is the height past which a release refreshes.
     */
    public abstract void setHeightRange(int threshold, int maxHeight);

    /**
     * The header's height changed; loading tells whether a refresh is running.
     */
    public abstract void onHeightChanged(boolean loading, int height);

    public abstract void startRefreshing();

    /**
     * The refresh ended or the pull was let go short of the threshold.
     */
    public abstract void reset();
}
