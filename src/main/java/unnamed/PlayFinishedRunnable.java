/*
 * Logs the end of doodle playback, then posts PlayFinishedUiRunnable onto the image view's message
 * queue.
 */
package unnamed;

class PlayFinishedRunnable implements Runnable {
    final DoodlePlayer2 owner;

    PlayFinishedRunnable(DoodlePlayer2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger3.debug(DoodlePlayer2.TAG, "play finished");
        owner.imageView.post(new PlayFinishedUiRunnable(this));
    }
}
