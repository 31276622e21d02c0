/*
 * Image loader listener for emoticon thumbnails. When loading starts, it shows a default image
 * with no background; when loading completes, it sets a border background. Failures and
 * cancellations are ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThumbLoadingListener implements ImageLoadingListener {
    final EmoticonAdapter adapter;

    ThumbLoadingListener(EmoticonAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Assumes the target view is an ImageView. Clearing the background means a border left from an
     * earlier load on a recycled view does not show while loading.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ((ImageView) view).setImageResource(R.drawable.emoticon_default_img);
        view.setBackgroundDrawable(null);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        if (view != null) {
            // The border drawable is taken from the adapter's context.
            Drawable border = adapter.getContext().getResources()
                    .getDrawable(R.drawable.img_view_border_shape);
            // setBackground exists only from API 16; older levels use setBackgroundDrawable with
            // the same drawable.
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(border);
            } else {
                view.setBackgroundDrawable(border);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
