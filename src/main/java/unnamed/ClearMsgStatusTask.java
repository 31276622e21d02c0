/*
 * Runnable that calls updateMessageStatus(0); the presenter queues it with ThreadHelper.execute
 * for invite event 518.
 */
package unnamed;

class ClearMsgStatusTask implements Runnable {
	final SingleChatPresenter presenter;

	ClearMsgStatusTask(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.updateMessageStatus(0);
	}
}
