/*
 * Hides the mini window by giving it a zero size at origin (0, 0) and clearing windowRectInit, so
 * the rect counts as not set up again.
 */
package unnamed;

import android.graphics.Point;

class DismissMiniWindowRunnable implements Runnable {
    final MaskVideoCallFragment presenter;

    DismissMiniWindowRunnable(MaskVideoCallFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        Logger3.infoWithFile(MaskVideoCallFragment.TAG, "dismissMiniWindow", true);

        // 大小为0,0
        FrameSize windowSize = new FrameSize(0, 0);
        Point origin = new Point(0, 0);

        presenter.videoView.setMiniWindowRect(origin, windowSize);
        presenter.windowRectInit = false;
    }
}
