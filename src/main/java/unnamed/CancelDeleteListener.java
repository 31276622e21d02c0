/*
 * Handles the negative button of the delete-moment confirmation: it dismisses the dialog and
 * leaves the moment untouched.
 */
package unnamed;

import android.view.View;

class CancelDeleteListener implements View.OnClickListener {
    final MomentDetailPresenter presenter;
    final CommonDialog dialog;

    CancelDeleteListener(MomentDetailPresenter presenter, CommonDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
