/*
 * Switches the detail screen's cover view between a placeholder look and a photo look while the
 * image loader fetches the cover. On start it shows the default icon centered over the default
 * background color; on success it clears the background and stretches the image with FIT_XY. A
 * failed or cancelled load leaves the placeholder in place. Each callback styles
 * fragment.coverImage, not the view argument.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CoverLoadingListener2 implements ImageLoadingListener {
    final RpCircleDetailFragment fragment;

    CoverLoadingListener2(RpCircleDetailFragment rpCircleDetailFragment) {
        this.fragment = rpCircleDetailFragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        fragment.coverImage.setBackgroundColor(fragment.context.getResources().getColor(R.color.rp_circle_cover_default_bg));
        fragment.coverImage.setScaleType(ImageView.ScaleType.CENTER);
        fragment.coverImage.setImageResource(R.drawable.rp_circle_cover_img_default_ic);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        fragment.coverImage.setBackgroundColor(fragment.context.getResources().getColor(R.color.transperant));
        fragment.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
