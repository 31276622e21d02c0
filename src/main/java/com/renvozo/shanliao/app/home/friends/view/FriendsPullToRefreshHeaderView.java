/*
 * Pull-to-refresh header for a TRecyclerView that inflates a hint text and an icon. It switches
 * the hint between its normal, ready and loading strings as the pull distance changes. The
 * threshold from setHeightRange decides which hint shows while pulling. startRefreshing runs the
 * icon's frame animation if it has one. reset stops that animation and hides the header's
 * contents.
 */
package com.renvozo.shanliao.app.home.friends.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.trecyclerview.TRecyclerViewRefreshHeaderView;

/**
 * 下拉刷新 header view
 */

public class FriendsPullToRefreshHeaderView extends TRecyclerViewRefreshHeaderView {

    private Context context;
    private TextView hintView;
    private ImageView iconView;
    private AnimationDrawable loadingAnim;

    /**
     * Distance compared with remainDistance to choose between the normal and ready hints.
     */
    private int threshold;

    public FriendsPullToRefreshHeaderView(Context context) {
        this(context, null);
    }

    public FriendsPullToRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsPullToRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(context, R.layout.friends_pulltorefresh_header_view, this);
        this.context = context;
        hintView = (TextView) root.findViewById(R.id.friends_pulltorefresh_header_hint_tv);
        iconView = (ImageView) root.findViewById(R.id.friends_pulltorefresh_header_hint_iv);

        // The loading animation only exists when the layout gives the icon an AnimationDrawable;
        // otherwise loadingAnim stays null and the start and stop calls are skipped.
        Drawable drawable = iconView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            loadingAnim = (AnimationDrawable) drawable;
        }
    }

    @Override
    public void setHeightRange(int threshold, int headerHeight) {
        this.threshold = threshold;
    }

    @Override
    public void onHeightChanged(boolean hasScroll, int remainDistance) {
        if (!hasScroll) {
            hintView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            if (remainDistance <= threshold) {
                hintView.setText(context.getResources().getString(R.string.my_circles_header_hint_normal));
            } else {
                hintView.setText(context.getResources().getString(R.string.my_circles_header_hint_ready));
            }
        }
    }

    @Override
    public void startRefreshing() {

        if (loadingAnim != null) {
            loadingAnim.start();
        }

        hintView.setText(context.getResources().getString(R.string.my_circles_header_hint_loading));
    }

    @Override
    public void reset() {
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        // The text goes back to the normal hint before hiding, so the next pull starts from it.
        hintView.setText(context.getResources().getString(R.string.my_circles_header_hint_normal));
        hintView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
    }
}
