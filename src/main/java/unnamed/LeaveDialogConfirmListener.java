/*
 * Confirm button of the leave-circle dialog: it dismisses leaveDialog, then hands the next step to
 * the presenter through showMemberList.
 */
package unnamed;

import android.view.View;

class LeaveDialogConfirmListener implements View.OnClickListener {
    final RpCircleDetailFragment fragment;

    LeaveDialogConfirmListener(RpCircleDetailFragment rpCircleDetailFragment) {
        this.fragment = rpCircleDetailFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.leaveDialog.dismiss();
        fragment.presenter.showMemberList();
    }
}
