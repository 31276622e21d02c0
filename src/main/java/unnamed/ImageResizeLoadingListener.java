/*
 * Tracks a picture load for ImageViewHolder2, keeping the holder's loading and loadFailed flags
 * and its spinner in step with the ImageLoader callbacks. When needResize is true, the bubble is
 * first set to the default thumbnail size and then, on completion, resized to fit the decoded
 * bitmap. Otherwise the size the holder already set stays as it is. Failure and cancellation both
 * show the failure icon centered.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageResizeLoadingListener extends SimpleImageLoadingListener {

    final ImageViewHolder2 holder;
    /**
     * True for large-image loads; in that case the holder skipped its own size-based resize and
     * the final size comes from the bitmap.
     */
    final boolean needResize;

    ImageResizeLoadingListener(ImageViewHolder2 holder, boolean needResize) {
        this.holder = holder;
        this.needResize = needResize;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // Clearing loadFailed means a tap during loading opens the full-screen view rather than
        // calling updateButtons.
        holder.loadFailed = false;
        holder.loading = true;
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Logger3.debug(ImageViewHolder2.TAG, "onLoadingStarted imageUri:" + s + ", needResize:" + needResize);
        if (needResize) {
            // Use the default thumbnail size until the loaded image size is known.
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.width = ThumbnailView.thumbWidth;
            layoutParams.height = ThumbnailView.thumbHeight;
            holder.imageView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        Logger3.debug(ImageViewHolder2.TAG, "onLoadingFailed");
        holder.loadFailed = true;
        holder.loading = false;
        holder.progressBar.setVisibility(View.GONE);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.imageView.setImageResource(R.drawable.chat_msg_load_failure_icon);
    }

    @Override
    public void onLoadingComplete(String s, View view, BaseBitmapDrawable baseBitmapDrawable) {
        holder.progressBar.setVisibility(View.GONE);
        holder.loading = false;
        Logger3.debug(ImageViewHolder2.TAG, "onLoadingComplete imageUri:" + s + ", needResize:" + needResize);
        if (needResize) {
            // Sizing uses the bitmap's pixel dimensions, passed through the holder's
            // aspect-preserving fit to the thumbnail bounds.
            holder.resizeImage(baseBitmapDrawable.getBitmap().getWidth(), baseBitmapDrawable.getBitmap().getHeight());
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        Logger3.debug(ImageViewHolder2.TAG, "onLoadingCancelled");
        // Cancellation is handled exactly like a failure.
        holder.loadFailed = true;
        holder.loading = false;
        holder.progressBar.setVisibility(View.GONE);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.imageView.setImageResource(R.drawable.chat_msg_load_failure_icon);
    }

}
