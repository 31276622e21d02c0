/*
 * Posted by showRemoteVideo. It places the mini window, raised by BADGE_SIZE while the mask list
 * is open, runs checkSwapAfterShow, and passes the state to setDisplayRotation.
 */
package unnamed;

class ShowStateRunnable implements Runnable {

    final int state;
    final VideoCallFragment fragment;

    ShowStateRunnable(VideoCallFragment fragment, int state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void run() {

        if (fragment.mIsMaskShown) {
            fragment.moveMiniWindow(0, -MaskConstants.BADGE_SIZE);
        } else {
            fragment.moveMiniWindow(0, 0);
        }
        // Must follow moveMiniWindow, which sets mIsWindowRectInit. Without it the swap would only
        // log a warning.
        fragment.checkSwapAfterShow();
        fragment.setDisplayRotation(state);
    }
}
