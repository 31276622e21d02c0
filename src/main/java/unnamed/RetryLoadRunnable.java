/*
 * Retries the photo load for the saved URL if the photo view still exists; this call passes no
 * options or listener, so a second failure schedules no further retry.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

class RetryLoadRunnable implements Runnable {
    final ImageLoadListener2 listener;

    RetryLoadRunnable(ImageLoadListener2 imageLoadListener2) {
        this.listener = imageLoadListener2;
    }

    @Override
    public void run() {
        if (this.listener.effectView.photoView != null) {
            ImageLoader.getInstance().displayImage(this.listener.url, this.listener.effectView.photoView);
        }
    }
}
