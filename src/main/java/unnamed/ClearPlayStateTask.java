package unnamed;

/**
 * Clears the self flag on every listed message, run off the main thread when selection mode ends.
 */
class ClearPlayStateTask implements Runnable {
    final BaseChatPresenter presenter;

    ClearPlayStateTask(BaseChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        for (ChatMessage one : presenter.messages) {
            one.setSelf(false);
        }
    }
}
