package unnamed;

/**
 * Resets the view, shows the error and returns the presenter to state 1.
 */
class ResumeViewTask implements Runnable {
    final VideoSendPresenter presenter;
    final int errorCode;
    final String message;

    ResumeViewTask(VideoSendPresenter presenter, int errorCode, String message) {
        this.presenter = presenter;
        this.errorCode = errorCode;
        this.message = message;
    }

    public void run() {

        presenter.view.resetView();
        presenter.view.hideProgressBar();
        presenter.view.showError(errorCode, message);
        presenter.state = 1;
    }
}
