/*
 * Adds freshly received messages to the chat list. It uses the presenter's view and its
 * pendingMessageIds set, which the presenter keeps.
 */
package unnamed;

import java.util.List;

/**
 * Appends live messages on the main thread; follows them only when the list is already at the
 * bottom, else shows the count of unseen messages.
 */
class ShowMessagesTask implements Runnable {
    final SingleChatPresenter presenter;
    final List<ChatMessage> messages;

    ShowMessagesTask(SingleChatPresenter presenter, List<ChatMessage> messages) {
        this.presenter = presenter;
        this.messages = messages;
    }

    @Override
    public void run() {
        // Read before appending, because the appended rows would move the list off the bottom.
        boolean atBottom = presenter.view.isAtBottom();
        presenter.view.getAdapter().appendItems(messages);
        if (atBottom) {
            // Scrolls to the last row, index count - 1, now the newest appended message.
            presenter.view.scrollToPosition(presenter.view.getAdapter().getCount() - 1, 0, true);
        } else if (presenter.pendingMessageIds.size() > 0) {
            // Nothing is shown when there are no pending ids, even if the list is not at the
            // bottom.
            presenter.view.showUnreadCount(presenter.pendingMessageIds.size());
        }
    }
}
