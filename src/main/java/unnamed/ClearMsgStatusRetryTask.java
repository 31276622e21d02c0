/*
 * Runnable that calls updateMessageStatus(0); the presenter queues it with ThreadHelper.execute
 * for invite event 520.
 */
package unnamed;

class ClearMsgStatusRetryTask implements Runnable {
	final SingleChatPresenter presenter;

	ClearMsgStatusRetryTask(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.updateMessageStatus(0);
	}
}
