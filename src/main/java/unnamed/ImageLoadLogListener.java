/*
 * Image-loading listener that keeps the base class behavior and, on success or failure, writes a
 * debug line tagged with the owner's TAG that includes the owner's current doodle content.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadLogListener extends SimpleImageLoadingListener {

    final MomentDetailPresenter2 owner;

    ImageLoadLogListener(final MomentDetailPresenter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final BaseBitmapDrawable result) {
        super.onLoadingComplete(imageUri, view, result);
        // The content is read from the owner when the callback fires, not when the listener was
        // built, so later changes to doodleContent show up in the log.
        Logger3.debug(MomentDetailPresenter2.TAG, "onLoadingComplete" + owner.doodleContent.getContent());
    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        Logger3.debug(MomentDetailPresenter2.TAG, "onLoadingFailed" + owner.doodleContent.getContent());
    }
}
