/*
 * Confirm-button handler for the reason options dialog: on click it reads the label of the
 * currently selected reason and passes it to the listener, if one was given.
 */
package unnamed;

import android.view.View;

class ReasonConfirmClickListener implements View.OnClickListener {
    final RejectReasonOptionsDialog dialog;
    final RejectReasonOptionsDialog.OnReasonSelectedListener listener;

    ReasonConfirmClickListener(RejectReasonOptionsDialog dialog, RejectReasonOptionsDialog.OnReasonSelectedListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View requestPermissionClickListener) {
        if (this.listener != null) {
            this.listener.onReasonSelected(this.dialog.getSelectedReason());
        }
    }
}
