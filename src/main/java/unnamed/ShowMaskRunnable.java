/*
 * Runs for MaskLoadCallback.onSuccess. It clears noMaskTipsShown, sets maskLoadFailed, and calls
 * restartAfterSnapshot only while maskShowing is true.
 */
package unnamed;

class ShowMaskRunnable implements Runnable {

    final MaskLoadCallback parent;

    ShowMaskRunnable(MaskLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.noMaskTipsShown = false;
        parent.fragment.maskLoadFailed = true;
        if (parent.fragment.maskShowing) {
            parent.fragment.restartAfterSnapshot();
        }
    }
}
