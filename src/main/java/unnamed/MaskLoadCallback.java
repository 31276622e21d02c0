/*
 * Mask-list result listener for MaskVideoCallFragment. Success runs ShowMaskRunnable and failure
 * runs HideMaskRunnable, both through runOnMainThreadRemove, and both reach the fragment through
 * this callback.
 */
package unnamed;

class MaskLoadCallback implements MaskVideoContract.ResultListener {

    final MaskVideoCallFragment fragment;

    MaskLoadCallback(MaskVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.runOnMainThreadRemove(new ShowMaskRunnable(this));
    }

    @Override
    public void onFailure() {
        fragment.runOnMainThreadRemove(new HideMaskRunnable(this));
    }
}
