/*
 * onComplete hands MaskLoadingTipsRunnable to runOnMainThreadRemove, and that runnable sets the
 * loading tip text.
 */
package unnamed;

class MaskLoadingListener implements MaskVideoContract.ActionCallback {

    final MaskVideoCallFragment fragment;

    MaskLoadingListener(MaskVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.runOnMainThreadRemove(new MaskLoadingTipsRunnable(this));
    }
}
