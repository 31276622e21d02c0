/*
 * Runs markMessagesRead over the messages cached while the chat was not resumed, then empties that
 * cache; onResume posts it.
 */
package unnamed;

class FlushCachedMessagesTask implements Runnable {
	final SingleChatPresenter presenter;

	FlushCachedMessagesTask(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.markMessagesRead(presenter.cachedMessages);
		presenter.cachedMessages.clear();
	}
}
