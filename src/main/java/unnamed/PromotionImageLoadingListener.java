/*
 * Receives Universal Image Loader results for one promotion row and sets the bitmap on the
 * holder's ImageView itself, because the load targets a NonViewAware rather than the view.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PromotionImageLoadingListener implements ImageLoadingListener {

    PromotionImageLoadingListener(PromotionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // On failure both the image and the URL tag are cleared, so a later successful load of the
        // same URL is applied.
        this.holder.promotionPic.setImageDrawable(null);
        this.holder.promotionPic.setTag(null);
    }

    @Override
    public void onLoadingComplete(String s, View view, BaseBitmapDrawable baseBitmapDrawable) {
        // The tag records the URL last shown. A completed load for that same URL is skipped, so
        // the drawable is not set again.
        if (!s.equals(this.holder.promotionPic.getTag())) {
            this.holder.promotionPic.setImageDrawable(baseBitmapDrawable);
            this.holder.promotionPic.setTag(s);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    final PromotionViewHolder holder;
}
