/*
 * Removes the adapter item at the given position; removeMessageById posts it to the main thread.
 */
package unnamed;

class ScrollToPositionTask implements Runnable {
    final GroupChatPresenter presenter;
    final int position;

    ScrollToPositionTask(GroupChatPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void run() {
        this.presenter.view.getAdapter().removeAt(this.position);
    }
}
