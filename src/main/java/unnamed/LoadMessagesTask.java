/*
 * Runs on a ThreadHelper worker and asks the chat session for 20 messages from oldestLoadedTime,
 * reporting through LoadMessagesCallback.
 */
package unnamed;

class LoadMessagesTask implements Runnable {
    final GroupChatPresenter presenter;

    LoadMessagesTask(GroupChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        this.presenter
                .chatSession.loadMessages(presenter.oldestLoadedTime, 20, presenter.localUserId, new LoadMessagesCallback(this));
    }
}
