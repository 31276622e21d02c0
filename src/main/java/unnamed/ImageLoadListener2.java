/*
 * Receives the image loader's callbacks for one photo URL and turns them into UI work on
 * PhotoEffectViewImpl. A start shows the spinners, and a failure schedules a retry with a growing
 * delay. A success marks the view as having an image, queues an ImageReadyTask and shows the
 * cover, while a cancellation hides the spinners. The URL and display options are kept for the
 * retry and cover loads.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener2 implements ImageLoadingListener {
    final DisplayImageOptions options;
    final PhotoEffectViewImpl effectView;
    final String url;

    ImageLoadListener2(PhotoEffectViewImpl photoEffectViewImpl, String url, DisplayImageOptions displayImageOptions) {
        this.effectView = photoEffectViewImpl;
        this.url = url;
        this.options = displayImageOptions;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.effectView.handler.post(this.effectView.showLoadingRunnable);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Only this line changes retryCount, so the delays grow across failures: 3000, 6000, then
        // 9000 ms.
        this.effectView.retryCount = this.effectView.retryCount + 1;
        this.effectView.handler.postDelayed(new RetryLoadRunnable(this), (long) (this.effectView.retryCount * 3000));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable bsBitmap) {
        this.effectView.hasImage = true;
        // Stored on the view so clearContainer can remove it if it has not run yet.
        this.effectView.pendingImage = this.effectView.new ImageReadyTask(this.url, bsBitmap);
        this.effectView.handler.post(this.effectView.pendingImage);
        // The cover load reuses the same URL and display options.
        ThreadHelper.getInstance().postToMain(new ShowCoverRunnable(this));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        ThreadHelper.getInstance().postToMain(new HideLoadingRunnable(this));
    }
}
