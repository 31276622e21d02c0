/*
 * Runnable that, when run, looks up the custom player of its renderer's video view and takes no
 * further action.
 */
package unnamed;

import com.renvozo.shanliao.media.video.GLVideoView;

public class CheckVideoTask implements Runnable {

    final GLVideoView.VideoRenderer owner;

    public CheckVideoTask(GLVideoView.VideoRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (GLVideoView.getCustomPlayer(owner.videoView) != null) {
        }
    }
}
