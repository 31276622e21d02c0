/*
 * Shows a GIF emoticon bubble: a GifView and a centered progress spinner are added to the card,
 * and load requests go to the shared ImageLoader. Thumbnail and normal loads use a listener that
 * shows the loaded bitmap. Large and original loads use one that plays the GIF file from disk. The
 * loading and loadFailed flags, set through those listeners, decide what a tap on the card does.
 * Each request stores its URI as the gif view's tag, and the listeners compare results against it
 * to drop stale ones.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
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

public class GifViewHolder extends BaseBubbleViewHolder implements ImageLoaderView {

    private static final String TAG = GifViewHolder.class.getSimpleName();

    GifView gifView;
    private ProgressBar progressBar;

    private ImageLoadingListener loadingListener;
    private ImageLoadingListener diskLoadingListener;

    EmoticonMessageView model;
    /**
     * loading is set by showLoading and cleared by hideLoading. loadFailed is reset at the start
     * of every load and set by showLoadFailure.
     */
    boolean loadFailed, loading;

    @Override
    public void setPresenter(Object o) {
        // The presenter must be a ChatMediaContract.View2; any other object throws
        // ClassCastException here.
        ChatMediaContract.View2 model = (ChatMediaContract.View2) o;
        bindModel(model);
    }

    public GifViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        Context context = view.getContext();
        gifView = new GifView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.chat_msg_loading_rotation));
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        int size = ScreenUtils.dipToPx(25.0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER;
        cardView.addView(gifView, params);
        cardView.addView(progressBar, layoutParams);
        cardView.setContentPadding(0, 0, 0, 0);
        // On API 19 and below the card prevents corner overlap and gets 2 dp of content padding
        // instead of none.
        if (Build.VERSION.SDK_INT <= 19) {
            cardView.setPreventCornerOverlap(true);
            int padding = ScreenUtils.dipToPx(2.0f);
            cardView.setContentPadding(padding, padding, padding, padding);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        cardView.setOnClickListener(new GifClickListener(this));
        // Both listeners are created once per holder and reused for every load, so they rely on
        // the view tag rather than their own state to tell which request is current.
        loadingListener = new GifLoadingListener(this);
        diskLoadingListener = new GifDiskLoadingListener(this);
    }

    @Override
    public void loadImage2(String imageUri, int imageWidth, int imageHeight, DisplayImageOptions options) {
        // The view is resized to the requested size before loading, so the bubble takes its final
        // size while the image is still loading. The tag is set before the request so that
        // callbacks can match against it.
        loadFailed = false;

        ViewGroup.LayoutParams layoutParams2 = gifView.getLayoutParams();
        layoutParams2.width = imageWidth;
        layoutParams2.height = imageHeight;
        gifView.setLayoutParams(layoutParams2);

        gifView.setTag(imageUri);
        clearImage();
        ImageLoader.getInstance().loadImage(imageUri, new ImageSize(imageWidth, imageHeight), options, loadingListener);
    }

    @Override
    public void loadThumbnail(String imageUri, int imageWidth, int imageHeight, DisplayImageOptions options) {
        loadFailed = false;

        ViewGroup.LayoutParams layoutParams2 = gifView.getLayoutParams();
        layoutParams2.width = imageWidth;
        layoutParams2.height = imageHeight;
        gifView.setLayoutParams(layoutParams2);

        gifView.setTag(imageUri);
        clearImage();
        ImageLoader.getInstance().loadImage(imageUri, new ImageSize(imageWidth, imageHeight), options, loadingListener);
    }

    @Override
    public void loadLargeImage(String imageUri, int imageWidth, int imageHeight, DisplayImageOptions options) {
        loadFailed = false;
        ViewGroup.LayoutParams layoutParams2 = gifView.getLayoutParams();
        layoutParams2.width = imageWidth;
        layoutParams2.height = imageHeight;
        gifView.setLayoutParams(layoutParams2);

        clearImage();
        // Same steps as the thumbnail loads, but with the disk listener, which plays the cached
        // file as an animated GIF.
        gifView.setTag(imageUri);
        ImageLoader.getInstance().loadImage(imageUri, new ImageSize(imageWidth, imageHeight), options, diskLoadingListener);
    }

    @Override
    public void loadOriginalImage(String imageUri, int imageWidth, int imageHeight, DisplayImageOptions options) {
        loadFailed = false;
        ViewGroup.LayoutParams layoutParams2 = gifView.getLayoutParams();
        layoutParams2.width = imageWidth;
        layoutParams2.height = imageHeight;
        gifView.setLayoutParams(layoutParams2);

        clearImage();
        gifView.setTag(imageUri);
        ImageLoader.getInstance().loadImage(imageUri, new ImageSize(imageWidth, imageHeight), options, diskLoadingListener);
    }

    /**
     * Decodes the file into a GifDrawable. If the file cannot be read, the IOException is logged
     * and the view stays cleared.
     */
    final void showGifFile(String file) {
        try {
            clearImage();
            GifDrawable gifDrawable = new GifDrawable(file);
            gifView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
            Logger3.debug(TAG, "IOException");
        }
    }

    @Override
    public void bindModel(ChatMediaContract.View2 model) {
        super.bindModel(model);
        this.model = (EmoticonMessageView) model;
    }

    public void showLoading() {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // While loading, the gif view shows the image placeholder background behind the spinner.
        gifView.setBackgroundColor(ContextCompat.getColor(gifView.getContext(), R.color.chat_msg_image_bg));
    }

    public void hideLoading() {
        loading = false;
        progressBar.setVisibility(View.GONE);
        gifView.setBackgroundColor(ContextCompat.getColor(gifView.getContext(), R.color.chat_bubble_other_bg));
    }

    @Override
    public void reset() {
        // Resetting leaves the row in the failure state, so a later tap calls updateButtons rather
        // than opening the preview.
        showLoadFailure();
    }

    public void showLoadFailure() {
        loadFailed = true;
        clearImage();
        gifView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        gifView.setImageResource(R.drawable.chat_msg_load_failure_icon);
        gifView.setBackgroundColor(ContextCompat.getColor(gifView.getContext(), R.color.chat_msg_image_bg));
    }

    /**
     * Recycles the previous GifDrawable before the image is cleared; each path that shows new
     * content calls this first.
     */
    final void clearImage() {
        gifView.recycleGifDrawable();
        gifView.setImageBitmap(null);
    }

}
