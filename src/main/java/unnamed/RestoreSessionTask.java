/*
 * Posted by onResume when needsReload is set: it shows the like barrage, then runs refreshSession.
 */
package unnamed;

class RestoreSessionTask implements Runnable {
	final SingleChatPresenter presenter;

	RestoreSessionTask(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.view.showLikeBarrage();
		presenter.refreshSession();
	}
}
