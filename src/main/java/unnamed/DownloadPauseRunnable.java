/*
 * Posted to the main thread by showDownloadState after a cancel, an error or a pause event. It
 * clears the button's progress, shows the given label and sets the emotion to state 0 with a fresh
 * timestamp. Clicks come back through EnableClickRunnable.
 */
package unnamed;

class DownloadPauseRunnable implements Runnable {
    final EmoticonItemPresenter presenter;

    final String text;

    DownloadPauseRunnable(EmoticonItemPresenter presenter, String text) {
        this.presenter = presenter;
        this.text = text;
    }

    @Override
    public void run() {
        presenter.holder.downloadButton.setState(0);
        presenter.holder.downloadButton.setProgressText("", 0f);
        presenter.holder.downloadButton.reset();
        presenter.holder.downloadButton.setCurrentText(text);
        EnableClickRunnable enableClickRunnable = new EnableClickRunnable(this);
        // Clicks are re-enabled 100 ms later, not within this run.
        presenter.holder.downloadButton.postDelayed(enableClickRunnable, 100);
        presenter.emotion.setDownloadState(0);
        presenter.emotion.setDownloadTs(System.currentTimeMillis());
    }

}
