/*
 * Receives one history page from the session. A page under 20 marks history as exhausted, time
 * notices are added on the calling thread, and ReplaceListTask applies the page on the main
 * thread.
 */
package unnamed;

import java.util.List;

class LoadMessagesCallback implements MessageSource.LoadCallback {
    final LoadMessagesTask task;

    LoadMessagesCallback(LoadMessagesTask task) {
        this.task = task;
    }

    @Override
    public void onMessagesLoaded(List<ChatMessage> result) {
        if (result == null || result.size() < 20) {
            this.task.presenter.isLoadingHistory = true;
        }
        this.task.presenter.insertTimeNotices(result);
        ThreadHelper.getInstance().postToMain(new ReplaceListTask(this, result));
    }
}
