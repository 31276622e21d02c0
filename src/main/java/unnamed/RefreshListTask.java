/*
 * Appends newly arrived messages on the main thread. At the bottom it scrolls to the new last
 * item. Otherwise it first shows the unread count from pendingMessageIds, when that is above zero.
 */
package unnamed;

import java.util.List;

class RefreshListTask implements Runnable {
    final GroupChatPresenter presenter;
    final List messages;

    RefreshListTask(GroupChatPresenter presenter, List messages) {
        this.presenter = presenter;
        this.messages = messages;
    }

    @Override
    public void run() {
        if (presenter.view.isAtBottom()) {
            presenter.view.getAdapter().appendItems(messages);
            // getCount is read after appending, so getCount minus 1 is the newest item.
            presenter.view.scrollToPosition(
                    presenter.view.getAdapter().getCount() - 1, 0, true
            );
        } else {
            if(presenter.pendingMessageIds.size() > 0){
                presenter.view.setUnreadCount(presenter.pendingMessageIds.size());
            }
            presenter.view.getAdapter().appendItems(messages);
        }
    }
}
