/*
 * Shows a picture message in the bubble card as a rounded image with a centered loading spinner on
 * top. loadImage sizes the image from the message's dimensions, or leaves sizing to the load
 * listener for large images. It then starts an ImageLoader display unless that URI is already
 * loading into the view. The loading and loadFailed flags, written by the listener and by recycle,
 * decide what a tap or long press does.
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

public class ImageViewHolder2 extends BaseBubbleViewHolder implements ThumbnailView {

    static final String TAG = ImageViewHolder2.class.getSimpleName();

    RoundImageView imageView;
    ProgressBar progressBar;

    PictureMessageView model;
    /**
     * Both flags are package-visible so the load listener and the click listeners can read and
     * write them. recycle leaves loadFailed true.
     */
    boolean loadFailed, loading;

    @Override
    public void setPresenter(Object o) {
        ChatMediaContract.View2 model = (ChatMediaContract.View2) o;
        bindPresenter(model);
    }

    public ImageViewHolder2(View view) {
        super(view);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        Context context = view.getContext();
        imageView = new RoundImageView(context);
        imageView.setCornerRadius(8.0f);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.chat_msg_image_bg));
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.chat_msg_loading_rotation));
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        int size = ScreenUtils.dipToPx(25.0f);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(size, size);
        layoutParams2.gravity = Gravity.CENTER;
        cardView.addView(imageView);
        cardView.addView(progressBar, layoutParams2);
        cardView.setContentPadding(0, 0, 0, 0);
        // On API 19 and below the card's background drawable and corner radius are removed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            cardView.setBackgroundDrawable(null);
            cardView.setRadius(0.0f);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        cardView.setOnClickListener(new ImageClickListener(ImageViewHolder2.this));
        cardView.setOnLongClickListener(new ImageLongClickListener2(ImageViewHolder2.this));
    }

    @Override
    public void loadImage(String imageUri, DisplayImageOptions options, int imageWidth, int imageHeight, boolean loadLargeImage) {
        if (!loadLargeImage) {
            // 根据图片大小调整气泡大小
            resizeImage(imageWidth, imageHeight);
        }
        // A new request is skipped when the same URI is already loading into this view, so
        // rebinding the same message does not restart the load. Otherwise the old bitmap is
        // cleared first so it is not shown while the new one loads.
        if (!imageUri.equals(ImageLoader.getInstance().getLoadingUriForView(imageView))) {
            imageView.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(imageUri, imageView, options, new ImageResizeLoadingListener(ImageViewHolder2.this, loadLargeImage));
        }
    }

    @Override
    public void bindPresenter(ChatMediaContract.View2 model) {
        super.bindPresenter(model);
        this.model = (PictureMessageView) model;
    }

    void resizeImage(int imageWidth, int imageHeight) {
        // Fits the image within thumbWidth by thumbHeight while keeping its aspect ratio, capping
        // width first and then height. For example, with 200 by 200 bounds, 800x400 gives ratio 2,
        // width 200 and height 100. With the same bounds, 250x1000 gives ratio 0.25 and height 800
        // after the width step, then height 200 and width 50.
        float wh = (float) imageWidth / imageHeight;
        if (imageWidth > ThumbnailView.thumbWidth) {
            imageWidth = ThumbnailView.thumbWidth;
            imageHeight = (int) (imageWidth / wh);
        }

        if (imageHeight > ThumbnailView.thumbHeight) {
            imageHeight = ThumbnailView.thumbHeight;
            imageWidth = (int) (imageHeight * wh);
        }

        ViewGroup.LayoutParams layoutParams2 = imageView.getLayoutParams();
        layoutParams2.width = imageWidth;
        layoutParams2.height = imageHeight;
        imageView.setLayoutParams(layoutParams2);
    }

    @Override
    public Bitmap getSnapshot() {
        // Returns the shown bitmap only for a BitmapDrawable or DrawableWrapper. Any other
        // drawable, or none, gives null.
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof DrawableWrapper) {
            return ((DrawableWrapper) drawable).getBitmap();
        }
        return null;
    }

    @Override
    public void recycle() {
        // Puts the row into the failure state at the default thumbnail size, so a later tap calls
        // updateButtons and long press is blocked.
        progressBar.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        layoutParams.width = ThumbnailView.thumbWidth;
        layoutParams.height = ThumbnailView.thumbHeight;

        loadFailed = true;
        loading = false;

        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.chat_msg_load_failure_icon);
    }

}
