/*
 * Runs updateMessageStatus(1003) in the background; it is queued for ChatMessageItem index 5.
 */
package unnamed;

class ShowMsgStatus1003Task implements Runnable {
	final SingleChatPresenter presenter;

	ShowMsgStatus1003Task(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.updateMessageStatus(1003);
	}
}
