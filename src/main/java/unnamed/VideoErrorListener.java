/*
 * On a player error, sets the current and target state to -1. If an external listener is set, its
 * result is returned; otherwise the method returns true, reporting the error as handled.
 */
package unnamed;

import com.renvozo.shanliao.media.video.GLVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoErrorListener implements IMediaPlayer.OnErrorListener {

    final GLVideoView videoView;

    public VideoErrorListener(GLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
        GLVideoView.setCurrentState(videoView, -1);
        GLVideoView.setTargetState(videoView, -1);

        /* If an error handler has been supplied, use it and finish. */
        if (GLVideoView.getExternalListener(videoView) != null) {
            return GLVideoView.getExternalListener(videoView).onError(mp, framework_err, impl_err);
        }

        return true;
    }
}
