/*
 * Turns clicks back on for the row's download button, reached through the pause runnable's
 * presenter; DownloadPauseRunnable posts it with a 100 ms delay.
 */
package unnamed;

class EnableClickRunnable implements Runnable {
    final DownloadPauseRunnable pauseRunnable;

    EnableClickRunnable(DownloadPauseRunnable pauseRunnable) {
        this.pauseRunnable = pauseRunnable;
    }

    @Override
    public void run() {
        pauseRunnable.presenter.holder.downloadButton.setClickable(true);
    }

}
