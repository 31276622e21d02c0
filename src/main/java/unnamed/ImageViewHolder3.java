/*
 * Shows a picture message as a rounded image with a centred spinner inside the inherited card
 * container. loadImage sizes the view, either at once from known dimensions or later from the
 * decoded bitmap. It then starts a display load whose listener updates the failed and loading
 * flags that the tap and long-press listeners read. resizeImage fits a size into the thumbnail
 * bounds while keeping its aspect ratio, getSnapshot exposes the bitmap being shown, and recycle
 * returns the view to a thumbnail-sized failure state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageViewHolder3 extends StatusMessageHolder implements ThumbnailView {
    final static String TAG = ImageViewHolder2.class.getSimpleName();

    RoundImageView imageView;
    ProgressBar progressBar;

    /**
     * Set by the loading listener and by recycle. Both flags start false. While failed is set,
     * taps request button updates and long-press does nothing.
     */
    boolean failed;
    boolean loading;

    /**
     * Set in bindPresenter by a cast, so a presenter of any other type makes the cast throw.
     */
    PictureMessageView callback;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((ChatMediaContract.View2) presenter);
    }

    public ImageViewHolder3(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View itemView) {
        super.bindViews(itemView);
        Context context = itemView.getContext();

        imageView = new RoundImageView(context);
        imageView.setCornerRadius(8f);
        ViewGroup.LayoutParams imageLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imageLp);
        imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.chat_msg_image_bg));

        progressBar = new ProgressBar(context);
        Drawable loadingDrawable = ContextCompat.getDrawable(context, R.drawable.chat_msg_loading_rotation);
        progressBar.setIndeterminateDrawable(loadingDrawable);
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        /* 设置loading 布局宽高为 25dp */
        int loadingSize = ScreenUtils.dpToPx(25);
        FrameLayout.LayoutParams loadingLp =
                new FrameLayout.LayoutParams(loadingSize, loadingSize);
        loadingLp.gravity = Gravity.CENTER;

        container.addView(imageView);
        container.addView(progressBar, loadingLp);
        container.setContentPadding(0, 0, 0, 0);

        // On API 19 and lower the card's background and corner radius are removed, which leaves
        // the rounding to the image view's own corner radius.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            container.setBackgroundDrawable(null);
            container.setRadius(0f);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        container.setOnClickListener(new ImageClickListener3(this));
        container.setOnLongClickListener(new ImageLongClickListener3(this));
    }

    @Override
    public void loadImage(String imageUri,
                          DisplayImageOptions options,
                          int width, int height, boolean needResize) {
        // With a known size the view is sized now. Otherwise the listener sizes it when the load
        // starts and again from the bitmap.
        if (!needResize) {
            resizeImage(width, height);
        }
        // Clearing first drops the previous picture from a reused view.
        imageView.setImageBitmap(null);
        // If the loader is already loading this URI into this view, no second request starts, and
        // the running request's listener stays in charge.
        String loadingUri = ImageLoader.getInstance().getLoadingUriForView(imageView);
        if (!imageUri.equals(loadingUri)) {
            ImageLoader.getInstance().displayImage(imageUri, imageView, options,
                    new ImageLoadingListener2(this, needResize));
        }
    }

    @Override
    public void bindPresenter(ChatMediaContract.View2 presenter) {
        super.bindPresenter(presenter);
        callback = (PictureMessageView) presenter;
    }

    /**
     * Caps the width first and then the height, keeping the ratio. With bounds of 200 by 200, a
     * 400 by 100 picture becomes 200 by 50, and a 100 by 400 picture becomes 50 by 200. A size
     * already inside the bounds is kept and never enlarged.
     */
    void resizeImage(int width, int height) {
        float ratio = width / (float) height;

        if (width > ThumbnailView.thumbWidth) {
            width = ThumbnailView.thumbWidth;
            height = (int) (width / ratio);
        }

        if (height > ThumbnailView.thumbHeight) {
            height = ThumbnailView.thumbHeight;
            width = (int) (ratio * height);
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the bitmap behind the current drawable, or null when the drawable is neither type,
     * including when no drawable is set.
     */
    @Override
    public Bitmap getSnapshot() {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof DrawableWrapper) {
            return ((DrawableWrapper) drawable).getBitmap();
        }
        return null;
    }

    /**
     * Puts the view back to thumbnail size with the failure icon and marks it failed, so taps
     * request button updates and long-press does nothing until a new load starts.
     */
    @Override
    public void recycle() {
        progressBar.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = ThumbnailView.thumbWidth;
        layoutParams.height = ThumbnailView.thumbHeight;
        failed = true;
        loading = false;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.chat_msg_load_failure_icon);
    }
}
