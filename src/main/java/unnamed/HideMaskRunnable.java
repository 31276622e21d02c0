/*
 * Posted by MaskLoadCallback.onFailure. Clears the noMaskTipsShown and maskLoadFailed flags, then
 * calls updateFocusIndicator.
 */
package unnamed;

class HideMaskRunnable implements Runnable {

    final MaskLoadCallback parent;

    HideMaskRunnable(MaskLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.noMaskTipsShown = false;
        parent.fragment.maskLoadFailed = false;
        parent.fragment.updateFocusIndicator();
    }
}
