/*
 * Tracks one picture load for its holder and keeps the holder's failed and loading flags and its
 * spinner in step with the loader's callbacks. When built with resize set, the image view takes
 * the full thumbnail size while loading and is then shrunk to the picture's aspect ratio once the
 * bitmap arrives. Without resize, the holder has already sized the view. Failure and cancellation
 * both show the failure icon centred and mark the holder failed, which blocks long-press and turns
 * taps into button updates.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadingListener2 extends SimpleImageLoadingListener {
    final ImageViewHolder3 host;
    /**
     * True when the final size is unknown until the bitmap has been decoded.
     */
    final boolean resize;

    ImageLoadingListener2(ImageViewHolder3 host, boolean needResize) {
        super();
        this.host = host;
        this.resize = needResize;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        host.failed = false;
        host.loading = true;
        host.progressBar.setVisibility(View.VISIBLE);
        // FIT_XY stretches the loaded bitmap to fill the view's bounds. The failure paths switch
        // back to CENTER_INSIDE so the icon keeps its own size.
        host.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Logger3.debug(ImageViewHolder3.TAG, "onLoadingStarted imageUri:" + imageUri + ", needResize:" + resize);
        if (resize) {
            ViewGroup.LayoutParams layoutParams = host.imageView.getLayoutParams();
            layoutParams.width = ThumbnailView.thumbWidth;
            layoutParams.height = ThumbnailView.thumbHeight;
            host.imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Logger3.debug(ImageViewHolder3.TAG, "onLoadingFailed");
        host.failed = true;
        host.loading = false;
        host.progressBar.setVisibility(View.GONE);
        host.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        host.imageView.setImageResource(R.drawable.chat_msg_load_failure_icon);
    }

    @Override
    public void onLoadingComplete(String imageUri, View loadedView, BaseBitmapDrawable loadedImage) {
        host.progressBar.setVisibility(View.GONE);
        host.loading = false;
        Logger3.debug(ImageViewHolder3.TAG, "onLoadingComplete imageUri:" + imageUri + ", needResize:" + resize);
        // The bitmap's own pixel size is passed to resizeImage, which caps it to the thumbnail
        // bounds while keeping its ratio.
        if (resize) {
            host.resizeImage(loadedImage.getBitmap().getWidth(), loadedImage.getBitmap().getHeight());
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        Logger3.debug(ImageViewHolder3.TAG, "onLoadingCancelled");
        host.failed = true;
        host.loading = false;
        host.progressBar.setVisibility(View.GONE);
        host.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        host.imageView.setImageResource(R.drawable.chat_msg_load_failure_icon);
    }
}
