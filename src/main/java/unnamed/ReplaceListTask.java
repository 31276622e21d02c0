/*
 * Applies a history page on the main thread. It hides the loading row, prepends the page, scrolls,
 * turns loading back on, and moves the history cursor to the head notice's server time.
 */
package unnamed;

import java.util.List;

class ReplaceListTask implements Runnable {
    final LoadMessagesCallback callback;
    final List messages;

    ReplaceListTask(LoadMessagesCallback callback, List messages) {
        this.callback = callback;
        this.messages = messages;
    }

    @Override
    public void run() {
        this.callback.task.presenter.view.setLoadingItem(false);
        if (this.messages != null) {
            List<ChatMessage> originList = this.callback.task.presenter.view.getAdapter().getItems();
            boolean isEmpty = originList == null || originList.size() == 0;
            if (isEmpty) {
                this.callback.task.presenter.view.getAdapter().insertItems(messages, 0);
                // With no earlier rows it scrolls to the page's last item, so for 21 rows that is
                // position 20.
                this.callback.task.presenter.view.scrollToPosition(this.messages.size() - 1, 0, false);
            } else {
                this.callback.task.presenter.view.getAdapter().insertItems(messages, 0);
                // Position size is the row that was first before the prepend, so after 21 new rows
                // it is 21 and the view stays on the earlier content.
                this.callback.task.presenter.view.scrollToPosition(this.messages.size(), 0, false);
            }
            this.callback.task.presenter.view.setMoreLoadable(true);
            if (this.messages.size() > 0) {
                // timeNotice was just set to the page head's server time by insertTimeNotices, and
                // loadHistory steps below it next time.
                this.callback.task.presenter.oldestLoadedTime = callback.task.presenter.timeNotice.getServerTime();
            }
        } else {
            this.callback.task.presenter.view.setMoreLoadable(true);
        }
    }
}
