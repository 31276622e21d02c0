/*
 * Image loading callbacks for cells of an EmoticonGridAdapter. While a thumbnail loads, the cell
 * shows a default image with no background, and once the image arrives the cell gets a border
 * drawable from the adapter's context. Failure and cancellation leave the placeholder in place.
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

class EmoticonImageLoadingListener implements ImageLoadingListener {
    final EmoticonGridAdapter adapter;

    EmoticonImageLoadingListener(EmoticonGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        ((ImageView) view).setImageResource(R.drawable.emoticon_default_img);
        // Clearing the background removes any border that a recycled cell still shows from an
        // earlier image.
        view.setBackgroundDrawable(null);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, BaseBitmapDrawable baseBitmapDrawable) {
        Drawable border = adapter.context.getResources().getDrawable(R.drawable.img_view_border_shape);
        // View.setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            view.setBackground(border);
        else
            view.setBackgroundDrawable(border);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
