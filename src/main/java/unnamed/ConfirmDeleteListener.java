/*
 * Handles the positive button of the delete-moment confirmation: it has the presenter delete the
 * moment first, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener {
    final MomentDetailPresenter presenter;
    final CommonDialog dialog;

    ConfirmDeleteListener(MomentDetailPresenter presenter, CommonDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        presenter.deleteMoment();
        dialog.dismiss();
    }
}
