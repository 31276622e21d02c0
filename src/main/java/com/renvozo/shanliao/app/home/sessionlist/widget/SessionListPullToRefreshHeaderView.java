/*
 * Shows the header of a pull-to-refresh list: a hint text and an icon from an inflated layout,
 * with the text switching between the "pull" and "release" hints as the pull height crosses a
 * threshold. While a refresh runs, the icon plays a looping six-frame animation and the text shows
 * the loading hint. setHeightRange records the threshold and makes both views visible,
 * onHeightChanged compares heights against that threshold, startRefreshing swaps in the animation,
 * and reset restores the first still frame and hides both views again.
 */
package com.renvozo.shanliao.app.home.sessionlist.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.trecyclerview.TRecyclerViewRefreshHeaderView;

/**
 * 首页列表下拉刷新自定义头部样式
 */
public class SessionListPullToRefreshHeaderView extends TRecyclerViewRefreshHeaderView {
    private int pullThreshold;
    private Context context;

    private TextView hintText;
    private ImageView hintIcon;

    /**
     * Frames play in this order; the constructor gives each 100 ms, so one full loop lasts 600 ms.
     */
    private final int[] frameIds = { R.drawable.session_loading_anim_1, R.drawable.session_loading_anim_2,
            R.drawable.session_loading_anim_3, R.drawable.session_loading_anim_4, R.drawable.session_loading_anim_5,
            R.drawable.session_loading_anim_6 };

    private AnimationDrawable loadingAnimation;

    public SessionListPullToRefreshHeaderView(final Context context) {
        this(context, null);
    }

    public SessionListPullToRefreshHeaderView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionListPullToRefreshHeaderView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        View layoutView = inflate(context, R.layout.session_list_pulltorefresh_header_view, this);
        this.context = context;
        hintText = (TextView) layoutView.findViewById(R.id.session_pulltorefresh_header_hint_tv);
        hintIcon = (ImageView) layoutView.findViewById(R.id.session_pulltorefresh_header_hint_iv);

        // Built once here and shared by startRefreshing and reset, which start and stop the same
        // instance rather than creating a new one per refresh.
        loadingAnimation = new AnimationDrawable();
        for (int i = 0, size = frameIds.length; i < size; i++) {
            loadingAnimation.addFrame(getResources().getDrawable(frameIds[i]), 100);
        }
        // The animation loops until reset stops it.
        loadingAnimation.setOneShot(false);
        // Leaves the animation idle so nothing plays until startRefreshing is called.
        loadingAnimation.stop();
    }

    @Override
    public void setHeightRange(int threshold, int pullInHeight) {
        // pullThreshold stays 0 until this runs, so before then any positive pull height already
        // selects the "release" hint in onHeightChanged.
        pullThreshold = threshold;
        hintText.setVisibility(View.VISIBLE);
        hintIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHeightChanged(boolean pressHeader, int pullInHeight) {
        if (pressHeader == false) {
            // Only a pull strictly past the threshold from setHeightRange shows the ready hint;
            // equal still shows the normal hint. While pressHeader is true the text is left
            // unchanged.
            if (pullInHeight <= pullThreshold) {// 当前状态，下拉取新数据
                hintText.setText(context.getResources().getString(R.string.xlistview_header_hint_normal));

            } else {// 当前状态，松开取新数据
                hintText.setText(context.getResources().getString(R.string.xlistview_header_hint_ready));
            }
        }
    }

    @Override
    public void startRefreshing() {
        // The icon shows the animation only from here; before this it holds whatever still image
        // the layout or reset gave it.
        hintIcon.setImageDrawable(loadingAnimation);
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
        hintText.setText(context.getResources().getString(R.string.xlistview_header_hint_loading));
    }

    @Override
    public void reset() {// 当前状态，刷新完毕
        // Putting the first frame back as a plain resource replaces the animation drawable on the
        // icon, so the idle state shows one still frame.
        hintIcon.setImageResource(R.drawable.session_loading_anim_1);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        hintText.setText(context.getResources().getString(R.string.xlistview_header_hint_normal));
        // Both hints stay hidden until the next setHeightRange makes them visible.
        hintText.setVisibility(View.GONE);
        hintIcon.setVisibility(View.GONE);
    }
}
