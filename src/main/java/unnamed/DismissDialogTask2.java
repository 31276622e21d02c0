/*
 * Dismisses the video fragment's loading dialog once preview has started, unless the fragment has
 * been detached.
 */
package unnamed;

class DismissDialogTask2 implements Runnable {
    final CameraVideoFragment fragment;

    DismissDialogTask2(CameraVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // getActivity is null once the fragment is detached, and then nothing is done.
        if (fragment.getActivity() != null) {
            fragment.dismissDialog();
        }
    }
}
