/*
 * Background task that asks the chat session for up to 20 messages from lastMessageTime and hands
 * the result to HistoryLoadCallback2.
 */
package unnamed;

class LoadHistoryTask2 implements Runnable {
	final SingleChatPresenter presenter;
	final long currentUserId;

	LoadHistoryTask2(SingleChatPresenter presenter, long currentUserId) {
		this.presenter = presenter;
		this.currentUserId = currentUserId;
	}

	@Override
	public void run() {
		presenter.chatSession.loadMessages(presenter.lastMessageTime, 20, currentUserId, new HistoryLoadCallback2(this));
	}
}
