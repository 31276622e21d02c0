/*
 * The position is fixed when the task is made. If rows shift before it runs, whatever row is then
 * at that index is removed.
 */
package unnamed;

/**
 * Removes the adapter row at the given position.
 */
class RemoveMessageTask implements Runnable {
    final SingleChatPresenter presenter;
    final int position;

    RemoveMessageTask(SingleChatPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void run() {
        presenter.view.getAdapter().removeAt(position);
    }
}
