/*
 * Posted so the presenter's view shows the liked-message guide.
 */
package unnamed;

/**
 * Shows the guide for a message of ours that was liked.
 */
class ShowLikeGuideTask implements Runnable {
    final SingleChatPresenter presenter;

    ShowLikeGuideTask(SingleChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.showBeLikedGuide();
    }
}
