/*
 * Cancel button of the leave-circle confirmation in RpCircleDetailFragment; it only dismisses
 * leaveDialog, which showLeaveDialog must have created.
 */
package unnamed;

import android.view.View;

class LeaveDialogCancelListener implements View.OnClickListener {
    final RpCircleDetailFragment fragment;

    LeaveDialogCancelListener(RpCircleDetailFragment rpCircleDetailFragment) {
        this.fragment = rpCircleDetailFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.leaveDialog.dismiss();
    }
}
