/*
 * Runs on the main thread after a successful load: makes the cover image visible and loads the
 * same URL into it with the original display options.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

class ShowCoverRunnable implements Runnable {
    final ImageLoadListener2 listener;

    ShowCoverRunnable(ImageLoadListener2 imageLoadListener2) {
        this.listener = imageLoadListener2;
    }

    @Override
    public void run() {
        this.listener.effectView.coverImage.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(this.listener.url, this.listener.effectView.coverImage, this.listener.options);
    }
}
