/*
 * Turns download events into messages posted to the player with zero delay. Every event also marks
 * the shader as not ready. Success posts codes 2, 5 and 8 in that order.
 */
package unnamed;

import com.android.http.exception.HttpException;
import com.renvozo.shanliao.media.video.GLVideoPlayer;

import java.io.File;

public class VideoDownloadCallback extends DownloadListener<File> {

    final GLVideoPlayer player;

    public VideoDownloadCallback(GLVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onSuccess(String url, DownloadResponse<File> response) {
        GLVideoPlayer.postDelayedMessage(player, 2, 0);
        GLVideoPlayer.postDelayedMessage(player, 5, 0);
        GLVideoPlayer.postDelayedMessage(player, 8, 0);
        GLVideoPlayer.setShaderReady(player, false);
    }

    @Override
    public void onProgress(String url, long current, long total, boolean isDownloading) {
        // Only the code is posted; current and total are not passed on.
        GLVideoPlayer.postDelayedMessage(player, 3, 0);
        GLVideoPlayer.setShaderReady(player, false);
    }

    @Override
    public void onFailure(String url, HttpException e, String msg) {
        Logger3.debug("VideoPlayer", "download failed" + GLVideoPlayer.getVideoDataSource(player));
        GLVideoPlayer.postDelayedMessage(player, 4, 0);
        GLVideoPlayer.setShaderReady(player, false);
        // The failure message is reported along with the player's context, after the data source
        // has been logged.
        SessionErrorReporter.reportDownloadFail(GLVideoPlayer.getPlayerContext(player), msg);
    }
}
