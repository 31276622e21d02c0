/*
 * Positive-button handler for the discard dialog that checkChanged opens: it closes the dialog if
 * there is one, then finishes the host activity.
 */
package unnamed;

import android.view.View;

class CancelDialogListener2 implements View.OnClickListener {
    final CircleVerifyFragment owner;

    CancelDialogListener2(CircleVerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.confirmDialog != null) {
            owner.confirmDialog.dismiss();
        }
        owner.getActivity().finish();
    }
}
