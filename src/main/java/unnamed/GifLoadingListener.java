/*
 * Handles thumbnail and normal GIF loads by showing the loader's bitmap drawable directly in the
 * gif view. Every callback hides the progress indicator. Failure and success only touch the view
 * when the URI still equals the gif view's tag, so a late result for a reused row is ignored. A
 * cancel always shows the failure icon.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GifLoadingListener implements ImageLoadingListener {

    final GifViewHolder holder;

    GifLoadingListener(GifViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        holder.showLoading();
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        holder.hideLoading();
        if (s.equals(holder.gifView.getTag())) {
            holder.showLoadFailure();
        }
    }

    @Override
    public void onLoadingComplete(String s, View view, BaseBitmapDrawable baseBitmapDrawable) {
        holder.hideLoading();
        if (s.equals(holder.gifView.getTag())) {
            holder.clearImage();
            holder.gifView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.gifView.setImageDrawable(baseBitmapDrawable);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        holder.hideLoading();
        holder.showLoadFailure();
    }

}
