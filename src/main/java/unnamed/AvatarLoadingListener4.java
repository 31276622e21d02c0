/*
 * Receives universal-image-loader callbacks for one CoverCropDialog avatar load: the placeholder
 * resource is shown when loading starts, and the loaded drawable replaces it on completion.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadingListener4 implements ImageLoadingListener {
    final CoverCropDialog dialog;
    final int placeholderResId;

    AvatarLoadingListener4(CoverCropDialog coverCropDialog, int i) {
        dialog = coverCropDialog;
        placeholderResId = i;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable drawable) {
        dialog.avatarView.setImageDrawable(drawable);
    }

    /**
     * Leaves the avatar as it is, so after a failed load the placeholder set in onLoadingStarted
     * stays visible.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        dialog.avatarView.setImageResource(placeholderResId);
    }
}
