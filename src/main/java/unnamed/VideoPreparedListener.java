/*
 * Handles player preparation. It sets the static prepared and started flags, then current state 2
 * and target state 3. It next notifies the prepared callback, passing the static ijk player rather
 * than mp, then the external listener. Only after both does it record the new video size.
 */
package unnamed;

import com.renvozo.shanliao.media.video.GLVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPreparedListener implements IMediaPlayer.OnPreparedListener {

    final GLVideoView videoView;

    public VideoPreparedListener(GLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        GLVideoView.setPreparedFlag(true);
        GLVideoView.setStartedFlag(true);
        GLVideoView.setCurrentState(videoView, 2);
        GLVideoView.setTargetState(videoView, 3);
        if (GLVideoView.getPreparedCallback(videoView) != null) {
            GLVideoView.getPreparedCallback(videoView).onPrepared(GLVideoView.getIjkMediaPlayer());
        }
        if (GLVideoView.getExternalListener(videoView) != null) {
            GLVideoView.getExternalListener(videoView).onPrepared(mp);
        }
        // Runs after the callbacks, so they still see the previous width and height.
        GLVideoView.setVideoWidth(videoView, mp.getVideoWidth());
        GLVideoView.setVideoHeight(videoView, mp.getVideoHeight());
    }
}
