package unnamed;

/**
 * Main-thread task that scrolls to the newest message via scrollToLast.
 */
class RefreshMenuTask implements Runnable {
    final BaseChatPresenter presenter;

    RefreshMenuTask(BaseChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.scrollToLast();
    }
}
