/*
 * A Runnable that redraws one chat row by calling notifyRange on the presenter's view adapter,
 * with the same position as both start and end.
 */
package unnamed;

/**
 * Redraws the row whose like count changed.
 */
class UpdateLikeCountTask implements Runnable {
    final SingleChatPresenter presenter;
    final int position;

    UpdateLikeCountTask(SingleChatPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void run() {
        presenter.view.getAdapter().notifyRange(position, position);
    }
}
