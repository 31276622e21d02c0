/*
 * Defers showLikeBarrage until the task runs, reading the presenter's view at that moment rather
 * than when the task is made.
 */
package unnamed;

/**
 * Shows the like barrage for likes that arrive while the chat is on screen.
 */
class RefreshLikeTipTask implements Runnable {
    final SingleChatPresenter presenter;

    RefreshLikeTipTask(SingleChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.showLikeBarrage();
    }
}
