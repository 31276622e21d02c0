/*
 * Runnable that, when run, hides the playback controls of the video view that belongs to the given
 * renderer.
 */
package unnamed;

import com.renvozo.shanliao.media.video.GLVideoView;

public class HideControlsTask implements Runnable {

    final GLVideoView.VideoRenderer owner;

    public HideControlsTask(GLVideoView.VideoRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GLVideoView.hideControls(owner.videoView);
    }
}
