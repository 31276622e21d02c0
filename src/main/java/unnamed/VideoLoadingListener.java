/*
 * Receives thumbnail-load callbacks for a video bubble. Failure and cancellation show the failure
 * icon and clear the container's tag, so a later loadMedia call for the same path starts a new
 * request. On success, and only while the container is still tagged with this URI, the play icon
 * is drawn over the loaded frame, which becomes the thumbnail's background.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class VideoLoadingListener implements ImageLoadingListener {
    final VideoViewHolder host;

    VideoLoadingListener(VideoViewHolder host) {
        this.host = host;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        host.showLoading();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        host.hideLoading();
        host.showFailure();
        host.container.setTag(null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View loadedView, BaseBitmapDrawable loadedImage) {
        host.hideLoading();
        host.durationText.setVisibility(View.VISIBLE); // 视频时长
        if (imageUri.equals(host.container.getTag())) {
            host.thumbnail.setImageResource(R.drawable.chat_msg_video_play_icon);
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                host.thumbnail.setBackground(loadedImage);
            } else {
                host.thumbnail.setBackgroundDrawable(loadedImage);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        host.hideLoading();
        host.showFailure();
        host.container.setTag(null);
    }
}
