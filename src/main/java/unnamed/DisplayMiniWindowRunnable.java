/*
 * Shows the mini window: logs, calls offsetMiniWindowRect with a zero offset, asks the fragment's
 * presenter to update the video mode if one exists, then points the video frame at the captured
 * corner.
 */
package unnamed;

class DisplayMiniWindowRunnable implements Runnable {
    final MaskVideoCallFragment presenter;
    final int corner;

    DisplayMiniWindowRunnable(MaskVideoCallFragment presenter, int corner) {
        this.presenter = presenter;
        this.corner = corner;
    }

    @Override
    public void run() {
        Logger3.infoWithFile(MaskVideoCallFragment.TAG, "displayMiniWindow", true);

        presenter.offsetMiniWindowRect(0, 0);

        if (presenter.presenter != null) {
            presenter.presenter.updateVideoMode();
        }
        presenter.videoView.setVideoFrameTarget(corner);
    }
}
