package unnamed;

/**
 * Resets the view, hides the effect board, keeps the chosen effect and returns the presenter to state 1.
 */
class ResumeViewTask implements Runnable {
    final VideoSendPresenter presenter;
    final int effectId;
    final String effectText;

    ResumeViewTask(VideoSendPresenter presenter, int effectId, String effectText) {
        this.presenter = presenter;
        this.effectId = effectId;
        this.effectText = effectText;
    }

    public void run() {

        presenter.view.resetView();
        presenter.view.hideEffectBoard();
        presenter.view.saveEffectChoice(effectId, effectText);
        presenter.state = 1;
    }
}
