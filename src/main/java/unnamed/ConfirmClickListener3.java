/*
 * On click, dismisses the RejectReasonDialog and then calls its confirm listener; when that
 * listener is null, the click does nothing at all.
 */
package unnamed;

import android.view.View;

class ConfirmClickListener3 implements View.OnClickListener {
    final RejectReasonDialog dialog;

    ConfirmClickListener3(RejectReasonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.dismiss();
            this.dialog.listener.onConfirm();
        }
    }
}
