/*
 * Audio focus callback that holds a video view but does nothing when focus is gained or lost.
 */
package unnamed;

import com.renvozo.shanliao.media.video.GLVideoView;

public class EmptyPlaybackCallback implements AudioFocusCallback {

    final GLVideoView videoView;

    public EmptyPlaybackCallback(GLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onFocusGained() {

    }

    @Override
    public void onFocusLost(boolean isFocusLost) {

    }
}
