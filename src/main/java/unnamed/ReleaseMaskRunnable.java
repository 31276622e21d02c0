/*
 * Detaches the fragment's mask presenter when run, and does nothing when no presenter is set.
 */
package unnamed;

class ReleaseMaskRunnable implements Runnable {

    final VideoCallFragment page;

    ReleaseMaskRunnable(VideoCallFragment fragment) {
        page = fragment;
    }

    @Override
    public void run() {
        if (page.mMaskPresenter != null) {
            page.mMaskPresenter.onDetach();
        }
    }

}
