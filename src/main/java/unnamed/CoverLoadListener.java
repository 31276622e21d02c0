/*
 * Relays thumbnail image-loading events from Universal Image Loader to the player's listener. Each
 * report passes the player's thumbnail URL, not the imageUri the loader supplies. The listener is
 * fetched again and null-checked on every event. Cancellation is ignored.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.media.video.GLVideoPlayer;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CoverLoadListener implements ImageLoadingListener {

    final GLVideoPlayer player;

    public CoverLoadListener(GLVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        Logger3.debug("VideoPlayer", "onLoadingStarted");
        if (null != GLVideoPlayer.getPlayerListener(player)) {
            GLVideoPlayer.getPlayerListener(player).onDownloadStart(GLVideoPlayer.getThumbnailUrl(player));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Logger3.debug("VideoPlayer", "onLoadingFailed");
        if (null != GLVideoPlayer.getPlayerListener(player)) {
            GLVideoPlayer.getPlayerListener(player).onFailure(GLVideoPlayer.getThumbnailUrl(player));
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        Logger3.debug("VideoPlayer", "onLoadingComplete");
        // The bitmap is stored on the player before the listener hears of completion, so the
        // listener can rely on it being there. A null loadedImage would throw here.
        GLVideoPlayer.storeBitmap(player, loadedImage.getBitmap());
        if (null != GLVideoPlayer.getPlayerListener(player)) {
            GLVideoPlayer.getPlayerListener(player).onDownloadComplete(GLVideoPlayer.getThumbnailUrl(player), GLVideoPlayer.getThumbnailPath(player));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
