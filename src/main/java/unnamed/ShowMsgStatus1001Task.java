/*
 * Runs updateMessageStatus(1001) in the background; it is queued for invite event type 517.
 */
package unnamed;

class ShowMsgStatus1001Task implements Runnable {
	final SingleChatPresenter presenter;

	ShowMsgStatus1001Task(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.updateMessageStatus(1001);
	}
}
