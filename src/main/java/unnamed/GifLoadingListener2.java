/*
 * Receives image-loader callbacks for the thumbnail-style GIF loads and shows the decoded bitmap
 * directly, as a still image stretched to the view. Each callback hides the spinner first. A
 * result or failure is applied only when its URI matches the GIF view's tag, so late callbacks
 * from an earlier load leave the view alone.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GifLoadingListener2 implements ImageLoadingListener {
    final GifImageViewHolder host;

    GifLoadingListener2(GifImageViewHolder host) {
        this.host = host;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        host.showLoading();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failure of the current URI and any cancellation end in the failure icon.
        host.hideLoading();
        if (imageUri.equals(host.gifView.getTag())) {
            host.reset();
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        host.hideLoading();
        if (imageUri.equals(host.gifView.getTag())) {
            // The previous drawable is recycled before the loaded one replaces it.
            host.clearImage();
            host.gifView.setScaleType(ImageView.ScaleType.FIT_XY);
            host.gifView.setImageDrawable(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        host.hideLoading();
        host.reset();
    }
}
