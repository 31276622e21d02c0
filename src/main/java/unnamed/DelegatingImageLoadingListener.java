/*
 * Passes each of the four loader events, with the same arguments, straight to the wrapped
 * listener. It can stand in wherever an ImageLoadingListener is asked for while the real handling
 * stays in target, and it adds no filtering, threading or state of its own.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Hands every image loader callback on to another listener, such as a view that listens itself.
 */
public class DelegatingImageLoadingListener implements ImageLoadingListener {
    /**
     * Must not be null: every callback calls it without a check.
     */
    private final ImageLoadingListener target;

    public DelegatingImageLoadingListener(ImageLoadingListener target) {
        this.target = target;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        target.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        target.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        target.onLoadingComplete(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        target.onLoadingCancelled(imageUri, view);
    }
}
