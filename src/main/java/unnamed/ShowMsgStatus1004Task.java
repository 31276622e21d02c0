/*
 * Runs updateMessageStatus(1004) in the background; it is queued for ChatMessageItem index 6.
 */
package unnamed;

class ShowMsgStatus1004Task implements Runnable {
	final SingleChatPresenter presenter;

	ShowMsgStatus1004Task(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.updateMessageStatus(1004);
	}
}
