/*
 * Main-thread half of a timer tick: sets the countdown bar's progress to 1 through the task's
 * starter.
 */
package unnamed;

class ProgressTickRunnable implements Runnable {
    final ProgressTimerTask task;

    ProgressTickRunnable(ProgressTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.task.presenter.countDownProgressBar.setProgress(1);
    }
}
