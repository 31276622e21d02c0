/*
 * On a size change, stores the width and height read from the player rather than from the callback
 * arguments. It also stores the sample aspect ratio numerator and denominator.
 */
package unnamed;

import com.renvozo.shanliao.media.video.GLVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {

    final GLVideoView videoView;

    public VideoSizeListener(GLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        GLVideoView.setVideoWidth(videoView, mp.getVideoWidth());
        GLVideoView.setVideoHeight(videoView, mp.getVideoHeight());

        GLVideoView.setSarNum(videoView, sar_num);
        GLVideoView.setSarDen(videoView, sar_den);
        // The layout is reapplied only when both sizes are non-zero. A 1280x0 report, for example,
        // stores the values but leaves the layout unchanged.
        if (GLVideoView.getVideoWidth(videoView) != 0 && GLVideoView.getVideoHeight(videoView) != 0) {
            videoView.setVideoLayout(GLVideoView.getVideoLayout(videoView));
        }
    }
}
