/*
 * Runs updateMessageStatus(1002); it is queued for invite type 55 when the event tag matches
 * roleCode.
 */
package unnamed;

class ShowMsgStatus1002SearchTask implements Runnable {
	final SingleChatPresenter presenter;

	ShowMsgStatus1002SearchTask(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.updateMessageStatus(1002);
	}
}
