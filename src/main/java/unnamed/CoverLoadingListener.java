/*
 * The cover view switches between a placeholder and the loaded image as the image loader reports
 * progress for loadCoverImage. On start it shows the default icon centered on the default
 * background color. On completion it clears the background and stretches the bitmap with FIT_XY.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CoverLoadingListener implements ImageLoadingListener {
    final BaseRpCircleEditFragment fragment;

    CoverLoadingListener(BaseRpCircleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.fragment.coverView.setBackgroundColor(this.fragment.context.getResources().getColor(R.color.rp_circle_cover_default_bg));
        this.fragment.coverView.setScaleType(ImageView.ScaleType.CENTER);
        this.fragment.coverView.setImageResource(R.drawable.rp_circle_cover_img_default_ic);
    }

    /**
     * Nothing is done on failure, so the placeholder state set in onLoadingStarted is not reset
     * here.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable bitmapDrawable) {
        // The background is made transparent so the placeholder color is replaced behind the
        // loaded image.
        this.fragment.coverView.setBackgroundColor(this.fragment.context.getResources().getColor(R.color.transperant));
        this.fragment.coverView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
