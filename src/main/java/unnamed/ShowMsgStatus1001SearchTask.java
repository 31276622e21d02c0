/*
 * Runs updateMessageStatus(1001); it is queued for invite type 16 when the event tag matches
 * roleCode.
 */
package unnamed;

class ShowMsgStatus1001SearchTask implements Runnable {
	final SingleChatPresenter presenter;

	ShowMsgStatus1001SearchTask(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.updateMessageStatus(1001);
	}
}
