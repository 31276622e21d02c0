/*
 * Ends doodle playback visually. It needs doodleView to be non-null. It clears playing so that the
 * next tap starts playback again.
 */
package unnamed;

import android.view.View;

class PlayFinishedUiRunnable implements Runnable {
    final PlayFinishedRunnable owner;

    PlayFinishedUiRunnable(PlayFinishedRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The surface stops being a media overlay before the image is shown and the surface is
        // hidden.
        owner.owner.doodleView.setZOrderMediaOverlay(false);
        owner.owner.imageView.setVisibility(View.VISIBLE);
        owner.owner.doodleView.setVisibility(View.INVISIBLE);
        owner.owner.playing = false;
    }
}
