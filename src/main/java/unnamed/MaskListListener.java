/*
 * Registered through maskList.setOnNoMaskListListener. It posts MaskLoadedRunnable on success and
 * MaskLoadEmptyRunnable on failure, so the fragment's views change on the main thread.
 */
package unnamed;

class MaskListListener implements MaskVideoContract.ResultListener {

    final VideoCallFragment fragment;

    MaskListListener(VideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.postRunnable(new MaskLoadedRunnable(this));
    }

    @Override
    public void onFailure() {
        fragment.postRunnable(new MaskLoadEmptyRunnable(this));
    }
}
