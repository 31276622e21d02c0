/*
 * When the open-hours poll finds the activity period, it moves the screen to MATCH and cancels the
 * poll timer.
 */
package unnamed;

class OpenCheckSuccessRunnable implements Runnable {
    final OpenCheckTask timerTask;

    OpenCheckSuccessRunnable(OpenCheckTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.presenter.setMode(MaskCallPresenter.MATCH);
        timerTask.presenter.openCheckTimer.cancel();
    }
}
