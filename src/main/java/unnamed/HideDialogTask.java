/*
 * Dismisses the photo fragment's loading dialog 1.5 seconds after preview starts, unless the
 * fragment has been detached.
 */
package unnamed;

class HideDialogTask implements Runnable {
    final CameraPhotoFragment fragment;

    HideDialogTask(CameraPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // getActivity is null after detach, and then nothing is done.
        if (fragment.getActivity() != null) {
            fragment.dismissDialog();
        }
    }
}
