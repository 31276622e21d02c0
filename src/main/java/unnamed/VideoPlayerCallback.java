/*
 * Callbacks through which a video player reports its download start, progress, completion with
 * disk path, and failure. It also reports path, cache, readiness and playback events through to
 * release.
 */
package unnamed;

import com.renvozo.shanliao.media.video.GLVideoPlayer;

public interface VideoPlayerCallback {
    void onDownloadStart(String url);
    void onDownloadProgress(String url, long current, long total);
    void onDownloadComplete(String url, String diskPath);
    void onFailure(String url);
    void onPathReady(String localPath);
    void onCacheWarning(String msg);
    void onPlayerReady(GLVideoPlayer player);
    void onLoadStart();
    void onStop();
    void onRelease();
    void onPlaybackStart();
}
