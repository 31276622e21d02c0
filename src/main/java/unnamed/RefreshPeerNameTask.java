/*
 * Main-thread task that onResume posts when pendingRefresh is set; it runs refreshPeerName.
 */
package unnamed;

class RefreshPeerNameTask implements Runnable {
	final SingleChatPresenter presenter;

	RefreshPeerNameTask(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.refreshPeerName();
	}
}
