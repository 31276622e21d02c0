/*
 * Main-thread step of the offline timeout: ends the call as a passive hang-up.
 */
package unnamed;

class OfflineTimeoutRunnable implements Runnable {

    final OfflineCheckTask mTask;

    OfflineTimeoutRunnable(OfflineCheckTask task) {
        mTask = task;
    }

    @Override
    public void run() {
        mTask.mPresenter.toastPassiveAndClose();
    }

}
