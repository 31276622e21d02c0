/*
 * Main-thread step that inserts a loaded history page at the top of the adapter, keeps the scroll
 * position and stores the paging boundary for the next load.
 */
package unnamed;

import java.util.List;

class HistoryLoadedTask implements Runnable {
	final HistoryLoadCallback2 callback;
	final List<ChatMessage> messages;

	HistoryLoadedTask(HistoryLoadCallback2 callback, List messages) {
		this.callback = callback;
		this.messages = messages;
	}

	@Override
	public void run() {
		callback.loadTask.presenter.view.setLoadingItem(false);
		if (messages != null) {
			List<ChatMessage> lastMessages = callback.loadTask.presenter.view.getAdapter().getItems();
			// With an empty list it scrolls to the page's last row; otherwise it scrolls to the
			// row just after the page, the row that was on top before. For example, a page of 21
			// rows moves the old first row to position 21.
			boolean refreshList = lastMessages == null || lastMessages.size() == 0;
			if (refreshList) {
				callback.loadTask.presenter.view.getAdapter().insertItems(messages, 0);
				callback.loadTask.presenter.view.scrollToPosition(messages.size() - 1, 0, false);
			} else {
				callback.loadTask.presenter.view.getAdapter().insertItems(messages, 0);
				callback.loadTask.presenter.view.scrollToPosition(messages.size(), 0, false);
			}

			callback.loadTask.presenter.view.setMoreLoadable(true);
			if (messages.size() > 0) {
				// The leading tip's server time becomes the next boundary, and loadHistory
				// subtracts one from it.
				callback.loadTask.presenter.lastMessageTime = callback.loadTask.presenter.timeTipMessage.getServerTime();
			}

		} else {
			callback.loadTask.presenter.view.setMoreLoadable(true);
		}
	}
}
