/*
 * Confirm button of the clear-history dialog: it dismisses clearDialog, which must already exist,
 * then hands the action to the presenter through showExitDialog.
 */
package unnamed;

import android.view.View;

class ClearDialogConfirmListener implements View.OnClickListener {
    final RpCircleDetailFragment fragment;

    ClearDialogConfirmListener(RpCircleDetailFragment rpCircleDetailFragment) {
        this.fragment = rpCircleDetailFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearDialog.dismiss();
        fragment.presenter.showExitDialog();
    }
}
