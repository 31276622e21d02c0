/*
 * Forwards seek completion to the video view's seek listener when one is set; otherwise the event
 * is dropped.
 */
package unnamed;

import com.renvozo.shanliao.media.video.GLVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoSeekListener implements IMediaPlayer.OnSeekCompleteListener {

    final GLVideoView videoView;

    public VideoSeekListener(GLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (GLVideoView.getSeekListener(videoView) != null) {
            GLVideoView.getSeekListener(videoView).onSeekComplete(mp);
        }
    }
}
