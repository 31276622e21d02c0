/*
 * Builds a chat story card from up to four parts that are created when first needed: a cover
 * image, a text block, a GameOptionView and a loading box with bouncing dots. Each show method
 * creates its part, makes it visible and sets its top margin. The first visible part in the stack
 * gets zero margin and any later part gets CONTENT_TOP_MARGIN, while hide methods set the part to
 * GONE and clear its margin. Parts are inserted so they stack as image, text, then options. Image
 * loads report back through a listener that toggles the spinner and remembers failure, so a tap on
 * a failed cover can be passed to ImageCoverClickListener.
 */
package com.renvozo.shanliao.app.chat.game.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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

import java.util.List;

import unnamed.ChatSizes;
import unnamed.ClickUtils;
import unnamed.DisplayUtils;

public class GamePlotView extends LinearLayout {

    private static final int CONTENT_WIDTH = ChatSizes.CONTENT_WIDTH;
    /**
     * The image is three quarters of the content width tall; for example, a 400 px width gives a
     * 300 px height.
     */
    private static final int IMAGE_HEIGHT = (CONTENT_WIDTH * 3) >> 2;
    private static final int IMAGE_CORNER_RADIUS = DisplayUtils.dip2px(6f);
    private static final int CONTENT_TOP_MARGIN = DisplayUtils.dip2px(10f);
    private static final int PROGRESS_SIZE = ChatSizes.PROGRESS_SIZE;

    private LinearLayout loadingBox;

    private FrameLayout imageContainer;
    private ProgressBar progressBar;
    private RoundedImageView imageView;
    private TextView textView;

    private GameOptionView optionView;

    /**
     * The context is cached in init so the lazy view builders can create child views.
     */
    private Context context;
    private GameOptionView.OptionClickListener optionClickListener;
    private ImageCoverClickListener imageCoverListener;
    /**
     * Set true only when a load fails or is cancelled; the cover's click listener checks this
     * flag.
     */
    private boolean imageFailed;
    /**
     * Both the image loading listener and the display options are built in createImageViews, so
     * they are in place before the first displayImage call.
     */
    private ImageLoadingListener imageLoadingListener;
    private DisplayImageOptions displayOptions;

    public GamePlotView(Context context) {
        super(context);
        init();
    }

    public GamePlotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The url must not be null, since it is compared with equals. The image view's tag holds the
     * url last requested, so showing the same url again does not start a new load.
     */
    public void showImage(String url) {
        createImageViews();
        showView(imageContainer);
        if (!url.equals(imageView.getTag())) {
            imageView.setTag(url);
            ImageLoader.getInstance().displayImage(url, imageView, displayOptions, imageLoadingListener);
        }
    }

    public void hideImage() {
        hideView(imageContainer);
    }

    public void showLoading() {
        createLoadingBox();
        showView(loadingBox);

        // The loading box gets zero margin only when the image, text and options are all hidden,
        // because it then sits at the top of the stack.
        LayoutParams lp = (LayoutParams) loadingBox.getLayoutParams();
        if (isHidden(imageContainer) && isHidden(textView) && isHidden(optionView)) {
            if (lp.topMargin != 0) {
                lp.topMargin = 0;
                loadingBox.requestLayout();
            }
        } else {
            if (lp.topMargin != CONTENT_TOP_MARGIN) {
                lp.topMargin = CONTENT_TOP_MARGIN;
                loadingBox.requestLayout();
            }
        }
    }

    /**
     * A part that was never created counts as hidden.
     */
    private boolean isHidden(@Nullable View view) {
        return view == null || view.getVisibility() != View.VISIBLE;
    }

    public void hideLoading() {
        hideView(loadingBox);
    }

    public void showText(CharSequence text) {
        createTextView();
        showView(textView);
        textView.setText(text);

        // The text's margin depends only on the image, because the text is placed after the image
        // and before the other parts.
        LayoutParams lp = (LayoutParams) textView.getLayoutParams();
        if (isHidden(imageContainer)) {
            if (lp.topMargin != 0) {
                lp.topMargin = 0;
                textView.requestLayout();
            }
        } else {
            if (lp.topMargin != CONTENT_TOP_MARGIN) {
                lp.topMargin = CONTENT_TOP_MARGIN;
                textView.requestLayout();
            }
        }
    }

    public void hideText() {
        hideView(textView);
    }

    public void showOptions(List<GameOptionView.OptionItem> options) {
        createOptionView();
        showView(optionView);
        // Options are bound before the margin is set, and setOptions with a null or empty list
        // leaves the view visible but with no rows.
        optionView.setOptions(options);

        LayoutParams lp = (LayoutParams) optionView.getLayoutParams();
        // The options come after the image and the text, so their margin is zero only when neither
        // of those is visible.
        if (isHidden(imageContainer) && isHidden(textView)) {
            if (lp.topMargin != 0) {
                lp.topMargin = 0;
                optionView.requestLayout();
            }
        } else {
            if (lp.topMargin != CONTENT_TOP_MARGIN) {
                lp.topMargin = CONTENT_TOP_MARGIN;
                optionView.requestLayout();
            }
        }
    }

    public void hideOptions() {
        hideView(optionView);
    }

    /**
     * A null or already hidden view is left alone. The margin is cleared so that the next show
     * call, which checks the parts above it, starts from zero.
     */
    private void hideView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);

            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            if (lp.topMargin != 0) {
                lp.topMargin = 0;
                view.requestLayout();
            }
        }
    }

    /**
     * Callers must create the view first; each show method calls its create method before this.
     */
    private void showView(@NonNull View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only once, guarded by imageView, and builds the container, the centred spinner, the
     * rounded image, the display options and both listeners together.
     */
    private void createImageViews() {
        if (imageView == null) {
            imageContainer = new FrameLayout(context);
            LayoutParams lp = new LayoutParams(CONTENT_WIDTH, IMAGE_HEIGHT);
            imageContainer.setLayoutParams(lp);

            progressBar = new ProgressBar(context);
            FrameLayout.LayoutParams pLp = new FrameLayout.LayoutParams(
                    PROGRESS_SIZE, PROGRESS_SIZE);
            pLp.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(pLp);
            progressBar.setIndeterminateDrawable(
                    ContextCompat.getDrawable(context, R.drawable.chat_msg_loading_rotation_grey));
            progressBar.setBackgroundColor(0);

            imageView = new RoundedImageView(context);
            FrameLayout.LayoutParams iLp = new FrameLayout.LayoutParams(CONTENT_WIDTH, IMAGE_HEIGHT);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(iLp);
            imageView.setCornerRadius(IMAGE_CORNER_RADIUS);

            imageContainer.setBackgroundResource(R.drawable.common_primary_grey_round_corner_bg_shape);
            imageContainer.addView(imageView);
            // The spinner is added after the image, so it is drawn on top of it.
            imageContainer.addView(progressBar);

            // The image always goes in at index 0, so it sits above any text, options or loading
            // box created earlier.
            addView(imageContainer, 0);
            requestLayout();

            // Both caches limit decoded images to 480 by 480, and RGB_565 uses two bytes per pixel
            // instead of four; a failed load shows the failure icon.
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnFail(R.drawable.chat_msg_load_failure_icon)
                    .compressFormat(Bitmap.CompressFormat.WEBP)
                    .diskCacheExtraOptions(480, 480)
                    .memoryCacheExtraOptions(480, 480)
                    .cacheImageMultipleSizesInDiskCache()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fast repeat tap is dropped.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    // A tap on the cover is reported only after a failed or cancelled load.
                    if (imageFailed && imageCoverListener != null) {
                        imageCoverListener.onImageCoverClick();
                    }
                }
            });


            imageLoadingListener = new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    imageFailed = false;
                    showProgress();
                    // The previous bitmap is cleared so the spinner shows over the grey background
                    // and not over the old image.
                    imageView.setImageBitmap(null);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    hideProgress();
                    // CENTER_INSIDE keeps the failure icon at its own size instead of stretching
                    // it across the whole cover.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageFailed = true;
                    // Clearing the tag lets a later showImage with the same url start a new load.
                    imageView.setTag(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable baseBitmapDrawable) {
                    hideProgress();
                    // The normal FIT_XY scale is restored in case an earlier load failed and
                    // switched it to CENTER_INSIDE.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    hideProgress();
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageFailed = true;
                    imageView.setTag(null);
                }
            };
        }
    }

    private void showProgress() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The text is inserted right after the image if one exists and at index 0 if not, so it stays
     * ahead of any options or loading box.
     */
    private void createTextView() {
        if (textView == null) {
            textView = new AppCompatTextView(context);
            LayoutParams lp = new LayoutParams(CONTENT_WIDTH, LayoutParams.WRAP_CONTENT);
            lp.topMargin = CONTENT_TOP_MARGIN;
            textView.setLayoutParams(lp);
            textView.setLineSpacing(0, 1.3f);

            textView.setBackgroundResource(R.drawable.chat_msg_game_plot_content_bg);

            textView.setTextColor(ContextCompat.getColor(context,
                    R.color.chat_msg_game_plot_content_txt_color));
            textView.setTextSize(14f);

            if (getChildCount() == 0) {
                addView(textView);
            } else {
                if (imageView != null) {
                    addView(textView, indexOfChild(imageContainer) + 1);
                } else {
                    addView(textView, 0);
                }
            }
        }
    }


    /**
     * The loading box is appended at the end, so it sits below every part that already exists.
     */
    private void createLoadingBox() {
        if (loadingBox == null) {
            loadingBox = new LinearLayout(context);
            loadingBox.setGravity(Gravity.CENTER_HORIZONTAL);
            loadingBox.setOrientation(LinearLayout.VERTICAL);
            final int p = DisplayUtils.dip2px(9f);
            loadingBox.setPadding(p, p, p, p);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            loadingBox.setLayoutParams(lp);

            GamePlotLoadingView dotView = new GamePlotLoadingView(context);
            LinearLayout.LayoutParams dLp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            dotView.setLayoutParams(dLp);

            TextView txtView = new AppCompatTextView(context);
            LinearLayout.LayoutParams tLp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tLp.topMargin = DisplayUtils.dip2px(2f);
            txtView.setText(R.string.chat_game_plot_msg_loading_tip);
            txtView.setTextColor(
                    ContextCompat.getColor(context, R.color.chat_msg_game_identity_txt_color));
            txtView.setLayoutParams(tLp);

            loadingBox.setBackgroundResource(R.drawable.chat_special_notice_bg_shape);
            loadingBox.addView(dotView);
            loadingBox.addView(txtView);

            addView(loadingBox);
        }
    }

    /**
     * The options go right after the text if it exists, otherwise right after the image, otherwise
     * at index 0; the later check wins because the text always follows the image.
     */
    private void createOptionView() {
        if (optionView == null) {
            optionView = new GameOptionView(context);
            LayoutParams lp = new LayoutParams(CONTENT_WIDTH, LayoutParams.WRAP_CONTENT);
            lp.topMargin = CONTENT_TOP_MARGIN;
            optionView.setLayoutParams(lp);
            // The current listener is passed on when the view is created; setOptionClickListener
            // passes on any later change.
            optionView.setOnOptionClickListener(optionClickListener);
            if (getChildCount() == 0) {
                addView(optionView);
            } else {
                int minIndex = 0;
                if (imageView != null) {
                    minIndex = indexOfChild(imageContainer) + 1;
                }
                if (textView != null) {
                    minIndex = indexOfChild(textView) + 1;
                }
                addView(optionView, minIndex);
            }
        }
    }

    /**
     * Each option method below does nothing until showOptions has created the options view.
     */
    public void enableOptions() {
        if (optionView != null) {
            optionView.enableOptions();
        }
    }

    public  void disableOptions() {
        if (optionView != null) {
            optionView.disableOptions();
        }
    }


    /**
     * The argument is matched against option ids.
     */
    public void selectOption(String option) {
        if (optionView != null) {
            optionView.setOptionSelected(option);
        }
    }


    public void markOptionSelecting(String optionId) {
        if (optionView != null) {
            optionView.setOptionSelecting(optionId);
        }
    }

    public void freeOption(String optionId) {
        if (optionView != null) {
            optionView.setOptionFree(optionId);
        }
    }

    /**
     * The listener is stored even before the options exist, so it is still used when the options
     * view is created later.
     */
    public void setOptionClickListener(GameOptionView.OptionClickListener listener) {
        optionClickListener = listener;
        if (optionView != null) {
            optionView.setOnOptionClickListener(optionClickListener);
        }
    }

    /**
     * This listener is called only for taps on a cover whose load failed or was cancelled.
     */
    public void setOnImageCoverClickListener(ImageCoverClickListener listener) {
        this.imageCoverListener = listener;
    }

    public interface ImageCoverClickListener {

        void onImageCoverClick();
    }


}
