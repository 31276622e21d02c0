/*
 * Main-thread step of the answer timeout: ends the call as a passive hang-up.
 */
package unnamed;

class RecvTimeoutRunnable implements Runnable {

    final VideoCallCountDownTask mTask;

    RecvTimeoutRunnable(VideoCallCountDownTask task) {
        mTask = task;
    }

    @Override
    public void run() {
        mTask.mPresenter.toastPassiveAndClose();
    }

}
