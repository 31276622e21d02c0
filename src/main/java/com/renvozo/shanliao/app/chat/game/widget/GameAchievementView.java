/*
 * Builds an achievement card in code: a rounded image with a loading spinner centred over it, a
 * centred title, and a blue share button. loadImage hands the URL to the shared ImageLoader with
 * caching options and a listener. The listener shows the spinner while loading and hides it
 * afterwards, and on failure or cancel it also switches the scale type and sets loadFailed. The
 * image's tag holds the last requested URL, so repeated calls with that URL do not reload; failure
 * and cancel clear it. Clicks reach the ItemClickListener after a fast double click check, and
 * image clicks do so only while the load has failed, so the owner can retry.
 */
package com.renvozo.shanliao.app.chat.game.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.roundimage.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import unnamed.ClickUtils;
import unnamed.DimenConstants;
import unnamed.DisplayUtils;
import unnamed.CursorUtils;

/**
 * <p>Description: 游戏成就视图</p>
 */
public class GameAchievementView extends FrameLayout
{
    private static final int cornerRadius =
            DisplayUtils.dp2px(6); // 图片的圆角大小
    private static final int imageWidth = DimenConstants.ACHIEVEMENT_IMAGE_WIDTH; // 图片的宽度
    /**
     * Integer arithmetic keeps a 3:5 height-to-width ratio rounded down; for example, a width of
     * 333 gives 999 / 5 = 199.
     */
    private static final int imageHeight =
            imageWidth * 3 / 5; // 图片的高度
    private static final int topMargin =
            DisplayUtils.dp2px(14.5F); // 文本的上边距
    private static final int buttonTopMargin =
            DisplayUtils.dp2px(10); // 按钮的上边距
    private static final int buttonWidth =
            DisplayUtils.dp2px(100); // 按钮的宽度
    private static final int buttonHeight =
            DisplayUtils.dp2px(30); // 按钮的高度
    private static final int progressSize = DimenConstants.LOADING_PROGRESS_SIZE; // 圆形加载progress的大小

    private ProgressBar loadingBar; // 图片加载进度条
    private RoundedImageView image; // 成就图片
    private TextView title; // 文字
    private FrameLayout shareButton;
    /**
     * Set on failure or cancel and reset when a new load starts; only a true value lets image
     * clicks through.
     */
    private boolean loadFailed; // 图片加载失败的标识
    private DisplayImageOptions options;
    private ImageLoadingListener loadingListener;
    private ItemClickListener itemClickListener;

    public GameAchievementView(@NonNull Context context)
    {
        super(context);
        init();
    }

    public GameAchievementView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public GameAchievementView(@NonNull Context context,
            @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // buildLayout must run first, because the click setup below uses image and shareButton
        // right away.
        buildLayout(getContext());

        // 图片加载配置
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnFail(R.drawable.chat_msg_load_failure_icon)
                .compressFormat(Bitmap.CompressFormat.WEBP)
                .diskCacheExtraOptions(480, 480).memoryCacheExtraOptions(480, 480)
                .cacheImageMultipleSizesInDiskCache().bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // 初始化图片加载的监听器
        loadingListener = new SimpleImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                loadFailed = false; // 重置加载失败标识
                showLoading();
                // Clearing the bitmap keeps the previous picture from showing behind the spinner.
                image.setImageBitmap(null);
            }

            @Override
            public void onLoadingFailed(String imageUri,
                    View view, FailReason failReason)
            {
                // CENTER_INSIDE stops the failure drawable set in options from being stretched to
                // the image bounds, as FIT_XY would do.
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                loadFailed = true;
                // Dropping the tag lets a later loadImage with the same URL pass the equality
                // check and load again, which is how a retry works.
                image.setTag(null);
                hideLoading();
            }

            @Override
            public void onLoadingComplete(String imageUri,
                    View view, BaseBitmapDrawable bitmapDrawable)
            {
                // FIT_XY is set again because an earlier failed load may have left CENTER_INSIDE.
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                hideLoading();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
                // A cancelled load is treated like a failure, so the image can be tapped to retry.
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                loadFailed = true;
                image.setTag(null);
                hideLoading();
            }
        };

        image.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 仅在图片加载失败时响应点击
                if (loadFailed && !ClickUtils.isFastDoubleClick() && itemClickListener != null)
                {
                    // The argument is always true here, because the branch requires loadFailed.
                    itemClickListener.onImageClick(loadFailed); // 重试
                }
            }
        });

        shareButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!ClickUtils.isFastDoubleClick() && itemClickListener != null)
                {
                    itemClickListener.onShareClick();
                }
            }
        });
    }

    /**
     * 展示加载中的图标
     */
    private void showLoading()
    {
        // The visibility is changed only when it differs from the wanted state.
        if (loadingBar.getVisibility() != View.VISIBLE)
        {
            loadingBar.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏加载中的图标
     */
    private void hideLoading()
    {
        if (loadingBar.getVisibility() == View.VISIBLE)
        {
            loadingBar.setVisibility(GONE);
        }
    }

    /**
     * 构建布局
     */
    private void buildLayout(Context context)
    {
        // The card width is fixed to imageWidth, and its height follows the content plus 15 dp of
        // bottom padding.
        LinearLayout container = new LinearLayout(context);
        container.setPadding(0, 0, 0, DisplayUtils.dp2px(15));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(
                new LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // image
        FrameLayout imageFrame = new FrameLayout(context);
        imageFrame.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        imageFrame.setBackgroundResource(
                R.drawable.chat_game_achievement_img_grey_round_corner_bg_shape);

        // progression bar
        loadingBar = new ProgressBar(context);
        loadingBar.setBackgroundColor(Color.TRANSPARENT);
        loadingBar.setIndeterminateDrawable(ContextCompat.getDrawable(context,
                R.drawable.chat_msg_loading_rotation_grey));
        FrameLayout.LayoutParams paramsPro = new FrameLayout.LayoutParams(
                progressSize, progressSize);
        paramsPro.gravity = Gravity.CENTER;
        loadingBar.setLayoutParams(paramsPro);

        // 设置为圆角图片
        image = new RoundedImageView(context);
        image.setCornerRadius(cornerRadius, cornerRadius, 0, 0);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                imageWidth, imageHeight);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(imgParams);
        imageFrame.addView(image);
        // The spinner is added after the image, so FrameLayout draws it on top, centred by its
        // gravity.
        imageFrame.addView(loadingBar);
        container.addView(imageFrame);

        // title text
        title = new AppCompatTextView(context);
        LinearLayout.LayoutParams textParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        textParams.topMargin = topMargin;
        title.setTextSize(16);
        title.setLayoutParams(textParams);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        int padding = DisplayUtils.dp2px(17.5F);
        // Side padding keeps long titles away from the card edges.
        title.setPadding(padding, 0, padding, 0);
        container.addView(title);

        // share button
        shareButton = new FrameLayout(context);
        shareButton.setClickable(true);
        LinearLayout.LayoutParams buttonParams =
                new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        buttonParams.topMargin = buttonTopMargin;
        shareButton.setLayoutParams(buttonParams);
        shareButton.setBackgroundResource(R.drawable.common_blue_btn_selector);

        TextView shareText = new AppCompatTextView(context);
        FrameLayout.LayoutParams shareParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        shareParam.gravity = Gravity.CENTER;
        shareText.setLayoutParams(shareParam);
        shareText.setText(R.string.share);
        CursorUtils.setCompoundDrawables(shareText, ContextCompat.getDrawable(context,
                R.drawable.chat_game_achievement_share_icon),
                null, null, null);
        shareText.setTextColor(
                ContextCompat.getColor(context, R.color.primary_white_100));
        shareText.setCompoundDrawablePadding(DisplayUtils.dp2px(2));
        shareText.setTextSize(14);
        shareButton.addView(shareText);
        container.addView(shareButton);
        // The white rounded background sits behind the whole card, while imageFrame has its own
        // grey background behind the image.
        container.setBackgroundResource(R.drawable.common_primary_white_round_corner_bg_shape);

        addView(container);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(CharSequence title)
    {
        this.title.setText(title);
    }

    /**
     * 加载图片
     *
     * @param imageUrl 图片url
     */
    public void loadImage(String imageUrl)
    {
        // 避免重复加载图片
        if (!imageUrl.equals((String) image.getTag()))
        {
            image.setTag(imageUrl);
            // This load's callbacks drive the spinner, scale type and failure state through
            // loadingListener.
            ImageLoader.getInstance().displayImage(imageUrl, image,
                    options, loadingListener);
        }
    }

    /**
     * 设置每一项的点击回调
     *
     * @param listener 点击回调监听器
     */
    public void setOnItemClickListener(ItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener
    {
        /**
         * 分享按钮点击事件
         */
        void onShareClick();

        /**
         * 图片点击事件，主要用来做重试事件
         *
         * @param loadFailed 图片是否加载失败
         */
        void onImageClick(boolean loadFailed);
    }
}
