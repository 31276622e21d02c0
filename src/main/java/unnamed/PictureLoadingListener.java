/*
 * Routes image-loader events for the detail screen back to its fragment. On start it shows the
 * loading view and starts that view's background animation. On failure it hides the view and stops
 * the animation. On completion it also stores the bitmap, refreshes zoom, starts the effect and
 * records where the loader cached the file. It writes the fragment's fields directly.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

class PictureLoadingListener extends SimpleImageLoadingListener {
    final PictureDetailFragment fragment;

    PictureLoadingListener(PictureDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        Logger3.debug(PictureDetailFragment.TAG, "onLoadingComplete");
        fragment.imageLoaded = true;
        fragment.imageView.setVisibility(View.GONE);
        fragment.imageView.clearAnimation();
        // loadingAnimation is assigned in onLoadingStarted, so completion and failure rely on that
        // callback having run first.
        fragment.loadingAnimation.stop();
        Bitmap bitmap = loadedImage.getBitmap();
        if (null != bitmap) {
            fragment.bitmap = bitmap;
            Logger3.debug(PictureDetailFragment.TAG, "width//height " + bitmap.getWidth() + "//" + bitmap.getHeight());
            fragment.zoomHelper.refresh();
            fragment.showEffect();
            // When the loader's disk cache has a file for this URI, its path becomes localPath,
            // replacing the message's file path.
            File localDiskCache = ImageLoader.getInstance().getDiskCache().get(imageUri);
            if (localDiskCache != null && localDiskCache.exists()) {
                fragment.localPath = localDiskCache.getAbsolutePath();
            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        Logger3.debug(PictureDetailFragment.TAG, "onLoadingStarted");
        fragment.imageView.setVisibility(View.VISIBLE);
        // The loading view's background must be an AnimationDrawable for this cast to succeed.
        fragment.loadingAnimation = (AnimationDrawable) fragment.imageView.getBackground();
        fragment.imageView.setVisibility(View.VISIBLE);
        // Starting the animation is posted to the view's queue, so it runs after this callback
        // returns.
        fragment.imageView.post(new StartAnimationRunnable(this));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        Logger3.debug(PictureDetailFragment.TAG, "onLoadingFailed");
        fragment.imageView.setVisibility(View.GONE);
        fragment.imageView.clearAnimation();
        fragment.loadingAnimation.stop();
    }
}
