/*
 * Main-thread step posted when the fetched mask map holds the current mask's type; it reverts the
 * still-reachable presenter to the default mask.
 */
package unnamed;

class MaskListFailedTask implements Runnable {
    final MakeupMaskPresenter.MaskListCallback callback;

    MaskListFailedTask(MakeupMaskPresenter.MaskListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MaskVideoContract.MaskPresenter listener = callback.listenerRef.get();
        if (listener != null) {
            listener.applyMask();
        }
    }
}
