/*
 * Runs updateMessageStatus(1002) in the background; it is queued for invite event type 519.
 */
package unnamed;

class ShowMsgStatus1002Task implements Runnable {
	final SingleChatPresenter presenter;

	ShowMsgStatus1002Task(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.updateMessageStatus(1002);
	}
}
