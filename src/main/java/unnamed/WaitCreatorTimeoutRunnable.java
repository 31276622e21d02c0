/*
 * Main-thread step of the wait-for-creator timeout: ends the call as a passive hang-up.
 */
package unnamed;

class WaitCreatorTimeoutRunnable implements Runnable {

    final WaitCreatorTask mTask;

    WaitCreatorTimeoutRunnable(WaitCreatorTask task) {
        mTask = task;
    }

    @Override
    public void run() {
        mTask.mPresenter.toastPassiveAndClose();
    }

}
