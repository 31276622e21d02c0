/*
 * Shows a game entrance icon that fills the view, with a loading spinner centred over it, and
 * forwards icon clicks to an EntranceClickListener after a fast double click check. The view
 * implements the image loading callbacks itself. It is passed, wrapped in a
 * DelegatingImageLoadingListener, to ImageLoader from loadImage. On start the icon is cleared and
 * the spinner shown; on completion the spinner is hidden; on failure or cancel it is hidden and a
 * default icon shown. The icon's tag holds the last requested URL to skip repeat loads, and
 * showIcon sets a local drawable and clears the tag.
 */
package com.renvozo.shanliao.app.chat.game.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import unnamed.ClickUtils;
import unnamed.DelegatingImageLoadingListener;
import unnamed.DimenConstants;

/**
 * <p>Description: 游戏聊天入口，入口图片采用{@linkplain ImageLoader}加载</p>
 */
public class GameEntranceView extends FrameLayout implements ImageLoadingListener
{
    private static final int progressSize = DimenConstants.LOADING_PROGRESS_SIZE; // 圆形加载progress的大小
    private ImageView icon; // 入口图标
    private ProgressBar loadingBar; // 图片加载进度条
    private EntranceClickListener clickListener; // 点击事件回调
    private DisplayImageOptions options;
    private ImageLoadingListener loadingListener;

    public GameEntranceView(@NonNull Context context)
    {
        super(context);
        init(context);
    }

    public GameEntranceView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        // buildViews must run first, because setupListeners sets a click listener on icon.
        buildViews(context);
        setupListeners();
    }

    private void buildViews(Context context)
    {
        // 入口图标
        icon = new AppCompatImageView(context);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        icon.setLayoutParams(iconParams);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);

        // 加载中图标
        loadingBar = new ProgressBar(context);
        FrameLayout.LayoutParams proParams = new FrameLayout.LayoutParams(
                progressSize, progressSize);
        proParams.gravity = Gravity.CENTER;
        loadingBar.setIndeterminateDrawable(ContextCompat.getDrawable(context,
                R.drawable.chat_msg_loading_rotation_grey));
        loadingBar.setLayoutParams(proParams);

        // The icon is added first, so the spinner is drawn above it.
        this.addView(icon);
        this.addView(loadingBar);
    }

    private void setupListeners()
    {
        // The wrapper built around this view is what loadImage passes to ImageLoader.
        loadingListener = new DelegatingImageLoadingListener(this);
        // Only memory and disk caching are set, with no failure image; failures are handled by
        // showDefaultIcon instead.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .build();

        icon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!ClickUtils.isFastDoubleClick() && clickListener != null)
                {
                    clickListener.onEntranceClick();
                }
            }
        });
    }

    /**
     * 展示正在加载的图标
     */
    private void showLoading()
    {
        if (loadingBar.getVisibility() != View.VISIBLE)
        {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏正在加载的图标
     */
    private void hideLoading()
    {
        if (loadingBar.getVisibility() == View.VISIBLE)
        {
            // The background is made transparent only when the spinner was visible; showIcon
            // clears it separately because the spinner may already be hidden.
            loadingBar.setVisibility(View.GONE);
            this.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 在图片加载错误时，展示默认的图标
     */
    private void showDefaultIcon()
    {
        icon.setImageResource(R.drawable.game_entrance_default_icon);
    }

    public void loadImage(String iconUrl)
    {
        // A null or empty URL clears the icon without starting a load.
        if (TextUtils.isEmpty(iconUrl))
        {
            icon.setImageBitmap(null);
        } else
        {
            // 避免重复加载图片
            if (!iconUrl.equals(icon.getTag()))
            {
                icon.setTag(iconUrl);
                ImageLoader.getInstance().displayImage(iconUrl, icon,
                        options, loadingListener);
            }
        }
    }

    public void showIcon(@DrawableRes int resId)
    {
        hideLoading();
        // Clearing the tag makes the next loadImage run, even for a URL that was loaded before.
        icon.setTag(null);
        icon.setImageResource(resId);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 图片请求资源开始回调
     *
     * @param imageUri 加载图片资源的uri
     * @param view     待加载资源的view
     */
    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
        // Clearing the image first means only the spinner shows while loading.
        icon.setImageBitmap(null);
        showLoading();
    }

    /**
     * 图片请求遇到错误回调
     *
     * @param imageUri 加载图片资源的uri
     * @param view     待加载资源的view
     * @param failReason 失败原因
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        hideLoading();
        // The default drawable replaces the empty icon left by onLoadingStarted.
        showDefaultIcon();
    }

    /**
     * 图片请求成功回调
     *
     * @param imageUri 加载图片资源的uri
     * @param view     待加载资源的view
     * @param bitmapDrawable 加载得到的图片
     */
    @Override
    public void onLoadingComplete(String imageUri,
            View view, BaseBitmapDrawable bitmapDrawable)
    {
        hideLoading();
    }

    /**
     * 图片请求被取消回调
     *
     * @param imageUri 加载图片资源的uri
     * @param view     待加载资源的view
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
        // A cancelled load ends the same way as a failed one.
        hideLoading();
        showDefaultIcon();
    }

    public void setOnGameEntranceClickListener(
            EntranceClickListener entranceClickListener)
    {
        this.clickListener = entranceClickListener;
    }

    public interface EntranceClickListener
    {
        void onEntranceClick();
    }
}
