/*
 * Main-thread task that shows the presenter's comment list and hides the no-comment placeholder.
 */
package unnamed;

class ResetCommentViewTask implements Runnable {
    final MomentDetailPresenter presenter;

    ResetCommentViewTask(MomentDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.hideCommentList();
    }
}
