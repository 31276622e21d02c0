package unnamed;

/**
 * Main-thread task that scrolls to the newest message via showMenu.
 */
class RefreshMenuTask implements Runnable {
    final BaseChatPresenter presenter;

    RefreshMenuTask(BaseChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.showMenu();
    }
}
