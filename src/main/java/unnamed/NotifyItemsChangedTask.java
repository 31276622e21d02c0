/*
 * Main-thread task that tells the adapter every row of the presenter's messages list may have
 * changed.
 */
package unnamed;

class NotifyItemsChangedTask implements Runnable {
	final SingleChatPresenter presenter;

	NotifyItemsChangedTask(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.view.getAdapter().notifyRange(0, presenter.messages.size());
	}
}
