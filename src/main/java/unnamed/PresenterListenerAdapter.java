/*
 * Forwards each TimeTickManager tick value to the presenter's openMediaMessage.
 */
package unnamed;

class PresenterListenerAdapter implements TimeTickManager.TimeTickListener {
	final SingleChatPresenter presenter;

	PresenterListenerAdapter(SingleChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onTick(long tick) {
		presenter.openMediaMessage(tick);
	}
}
