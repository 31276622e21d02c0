/*
 * Runs 200 ms after beginSnapshot, clears the pending flag, then performs the actual capture
 * through restartAfterSnapshot.
 */
package unnamed;

class SnapshotResetTask implements Runnable {
    final BaseCameraFragment fragment;

    SnapshotResetTask(BaseCameraFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.snapshotPending = false;
        fragment.restartAfterSnapshot();
    }
}
