/*
 * Runnable handed to the item listener; it asks the presenter to show the delete confirmation
 * dialog.
 */
package unnamed;

class DeleteDialogTask implements Runnable {
    final MomentDetailPresenter presenter;

    DeleteDialogTask(MomentDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.requestDelete();
    }
}
