/*
 * Sets mMaskLoadFailed, so every later showMaskList shows the error text. If the list is already
 * open, it shows the error at once.
 */
package unnamed;

class MaskLoadedRunnable implements Runnable {

    final MaskListListener parent;

    MaskLoadedRunnable(MaskListListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.mMaskLoadFailed = true;
        if (parent.fragment.mIsMaskShown) {
            parent.fragment.showMaskLoadError();
        }
    }
}
