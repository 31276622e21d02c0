/*
 * Builds a chat bubble that shows a GIF inside the inherited card container, with a centred
 * spinner stacked above it, and moves it through loading, shown and failed states. Each load
 * method sizes the GIF view, tags it with the URI and starts an asynchronous load. Thumbnail-style
 * loads report to a listener that shows the decoded bitmap. Large and original loads report to a
 * listener that plays the cached file as an animated drawable. The loading and failed flags are
 * set by this holder's show, hide and reset methods, which those listeners call, and the tap
 * listener reads them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.emoticon.widget.GifView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class GifImageViewHolder extends StatusMessageHolder implements ImageLoaderView {
    private static final String TAG = GifImageViewHolder.class.getSimpleName();

    /**
     * Set in bindModel. The tap listener calls it to update buttons or open the preview.
     */
    EmoticonMessageView messageWrapper;

    private ProgressBar progressBar;
    GifView gifView;

    /**
     * Both listeners are created in setListeners, so that call must have run before any load
     * method.
     */
    private ImageLoadingListener displayListener;
    private ImageLoadingListener fileListener;

    /**
     * True from a load's start callback until its end callback. Taps are ignored while it is set.
     */
    boolean loading;
    /**
     * Cleared at the start of every load and set by reset. While it is set, a tap asks the wrapper
     * to update its buttons instead of opening the preview.
     */
    boolean failed;

    @Override
    public void setPresenter(Object presenter) {
        // The presenter must also be an EmoticonMessageView, or the cast in bindModel throws.
        bindModel((ChatMediaContract.View2) presenter);
    }

    public GifImageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews(View itemView) {
        super.initViews(itemView);
        Context context = itemView.getContext();

        // The GIF view and the spinner are created in code and added to the container in that
        // order, so the spinner draws on top of the image.
        gifView = new GifView(context);
        FrameLayout.LayoutParams gifLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        progressBar = new ProgressBar(context);
        Drawable loadingDrawable = ContextCompat.getDrawable(context, R.drawable.chat_msg_loading_rotation);
        progressBar.setIndeterminateDrawable(loadingDrawable);
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        /* 设置loading 布局宽高为 25dp */
        int loadingSize = ScreenUtils.dpToPx(25);
        FrameLayout.LayoutParams loadingLp =
                new FrameLayout.LayoutParams(loadingSize, loadingSize);
        loadingLp.gravity = Gravity.CENTER;

        container.addView(gifView, gifLp);
        container.addView(progressBar, loadingLp);
        container.setContentPadding(0, 0, 0, 0);

        // On API 19 and lower the card also prevents corner overlap, gets a white background and
        // gets 2 dp of padding on every side, replacing the zero padding set just above.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            container.setPreventCornerOverlap(true);
            container.setCardBackgroundColor(ContextCompat.getColor(context, R.color.primary_white_100));

            int contentPadding = ScreenUtils.dpToPx(2);
            container.setContentPadding(contentPadding, contentPadding, contentPadding, contentPadding);
        }
    }


    /**
     * Each listener keeps a reference back to this holder, so its callbacks change this holder's
     * views and flags.
     */
    @Override
    protected void setListeners() {
        super.setListeners();
        container.setOnClickListener(new GifClickListener2(this));
        displayListener = new GifLoadingListener2(this);
        fileListener = new GifFileLoadingListener(this);
    }

    @Override
    public void loadImage2(String imageUri, int width, int height,
                           DisplayImageOptions options) {
        failed = false;
        // The view is sized before loading so the bubble already has its final size while the
        // spinner shows. The tag set next is what the listeners compare against to drop results
        // for an earlier URI.
        ViewGroup.LayoutParams layoutParams = gifView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        gifView.setLayoutParams(layoutParams);

        gifView.setTag(imageUri);
        // The previous GIF drawable is recycled and removed so the old image does not stay visible
        // under the new URI.
        clearImage();
        ImageLoader.getInstance().loadImage(imageUri,
                new ImageSize(width, height),
                options,
                displayListener);
    }

    /**
     * Same steps as loadImage2, also reporting to the bitmap listener.
     */
    @Override
    public void loadThumbnail(String imageUri, int width, int height,
                              DisplayImageOptions options) {
        failed = false;
        ViewGroup.LayoutParams layoutParams = gifView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        gifView.setLayoutParams(layoutParams);

        gifView.setTag(imageUri);
        clearImage();
        ImageLoader.getInstance().loadImage(imageUri,
                new ImageSize(width, height),
                options,
                displayListener);
    }

    @Override
    public void loadLargeImage(String imageUri, int width, int height,
                               DisplayImageOptions options) {
        failed = false;
        ViewGroup.LayoutParams layoutParams = gifView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        gifView.setLayoutParams(layoutParams);

        // Here the image is cleared before the view is tagged, and results go to the file
        // listener, which plays the cached file instead of showing the decoded bitmap.
        clearImage();
        gifView.setTag(imageUri);
        ImageLoader.getInstance().loadImage(imageUri,
                new ImageSize(width, height),
                options,
                fileListener);
    }

    /**
     * Same steps as loadLargeImage, also reporting to the file listener.
     */
    @Override
    public void loadOriginalImage(String imageUri, int width, int height,
                                  DisplayImageOptions options) {
        failed = false;
        ViewGroup.LayoutParams layoutParams = gifView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        gifView.setLayoutParams(layoutParams);

        clearImage();
        gifView.setTag(imageUri);
        ImageLoader.getInstance().loadImage(imageUri,
                new ImageSize(width, height),
                options,
                fileListener);
    }

    /**
     * Decodes the file into an animated drawable stretched to the view's bounds. An unreadable
     * file is only logged, which leaves the view empty after clearImage and leaves the failed flag
     * unchanged.
     */
    final void showGif(String filePath) {
        try {
            clearImage();
            GifDrawable gifDrawable = new GifDrawable(filePath);
            gifView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
            Logger3.debug(TAG, "IOException");
        }
    }

    @Override
    public void bindModel(ChatMediaContract.View2 presenter) {
        super.bindModel(presenter);
        this.messageWrapper = (EmoticonMessageView) presenter;
    }

    /**
     * Marks a load as running, shows the spinner and puts the placeholder colour behind the image.
     */
    public void showLoading() {
        this.loading = true;
        progressBar.setVisibility(View.VISIBLE);
        gifView.setBackgroundColor(ContextCompat.getColor(gifView.getContext(), R.color.chat_msg_image_bg));
    }

    /**
     * Ends the loading state and switches the image background to the bubble colour. Each listener
     * callback calls this first.
     */
    public void hideLoading() {
        this.loading = false;
        progressBar.setVisibility(View.GONE);
        gifView.setBackgroundColor(ContextCompat.getColor(gifView.getContext(), R.color.chat_bubble_other_bg));
    }

    /**
     * Failure state: sets failed so the next tap updates buttons, and shows the failure icon
     * centred at its own size on the placeholder background.
     */
    @Override
    public void reset() {
        failed = true;
        clearImage();
        gifView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        gifView.setImageResource(R.drawable.chat_msg_load_failure_icon);
        gifView.setBackgroundColor(ContextCompat.getColor(gifView.getContext(), R.color.chat_msg_image_bg));
    }

    /**
     * Recycles the current GIF drawable and then drops the image. Callers run this before they set
     * a new drawable.
     */
    final void clearImage() {
        gifView.recycleGifDrawable();
        gifView.setImageBitmap(null);
    }

}
