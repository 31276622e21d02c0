/*
 * Handles playback completion. It sets both the current and target state of the video view to 5,
 * then forwards the event to the external listener if one is set. The state is set first, so the
 * listener sees the updated values.
 */
package unnamed;

import com.renvozo.shanliao.media.video.GLVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoCompletionListener implements IMediaPlayer.OnCompletionListener {

    final GLVideoView videoView;

    public VideoCompletionListener(GLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        GLVideoView.setCurrentState(videoView, 5);
        GLVideoView.setTargetState(videoView, 5);
        if (GLVideoView.getExternalListener(videoView) != null) {
            GLVideoView.getExternalListener(videoView).onCompletion(mp);
        }
    }
}
