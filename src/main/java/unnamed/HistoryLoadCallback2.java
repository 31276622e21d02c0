/*
 * Receives one history page, binds sender info and time tips to it in place, then posts
 * HistoryLoadedTask to the main thread.
 */
package unnamed;

import java.util.List;

class HistoryLoadCallback2 implements MessageSource.LoadCallback {
	final LoadHistoryTask2 loadTask;

	HistoryLoadCallback2(LoadHistoryTask2 loadTask) {
		this.loadTask = loadTask;
	}

	@Override
	public void onMessagesLoaded(List<ChatMessage> msgs) {
		// A null page, or one shorter than the 20 requested, counts as the last page; setting the
		// flag makes every later loadHistory call return at once.
		if (msgs == null || msgs.size() < 20) {
			loadTask.presenter.isLoadingHistory = true;
		}

		loadTask.presenter.fillSenderInfo(msgs);
		loadTask.presenter.addTimeTips(msgs);
		ThreadHelper.getInstance().postToMain(new HistoryLoadedTask(this, msgs));
	}
}
