/*
 * Hands messages queued while paused to sendReadReceipts, then empties the queue; pendingMessages
 * must already exist.
 */
package unnamed;

class ReplaceAllTask implements Runnable {
    final GroupChatPresenter presenter;

    ReplaceAllTask(GroupChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        this.presenter.sendReadReceipts(this.presenter.pendingMessages);
        this.presenter.pendingMessages.clear();
    }
}
