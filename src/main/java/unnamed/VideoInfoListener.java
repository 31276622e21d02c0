/*
 * Routes player info events. With a custom player attached, they go only to the external listener.
 * Otherwise, while the static ijk player exists, buffering start shows the loading view and
 * buffering end removes it.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.media.video.GLVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoInfoListener implements IMediaPlayer.OnInfoListener {

    final GLVideoView videoView;

    public VideoInfoListener(GLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (GLVideoView.getCustomPlayer(videoView) != null) {
            if (GLVideoView.getExternalListener(videoView) != null) {
                return GLVideoView.getExternalListener(videoView).onInfo(mp, what, extra);
            }
        } else {
            // getIjkMediaPlayer is static, so the buffering handling depends on that one shared
            // player rather than on mp.
            if (GLVideoView.getIjkMediaPlayer() != null) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (GLVideoView.getLoadingView(videoView) != null) {
                        GLVideoView.getLoadingView(videoView).setVisibility(View.VISIBLE);
                    }
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (GLVideoView.getLoadingView(videoView) != null) {
                        GLVideoView.getLoadingView(videoView).setVisibility(View.GONE);
                    }
                }
            }
        }

        // Also reached when there is a custom player but no external listener, so every event not
        // handled elsewhere is reported as handled.
        return true;
    }
}
