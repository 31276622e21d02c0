/*
 * Positive button of the creation-limit dialog. It only dismisses the dialog, which fires
 * DialogDismissListener and sets dialogConfirmed.
 */
package unnamed;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final RpCircleCreateFragment fragment;
    final CommonDialog dialog;

    CancelDialogListener(RpCircleCreateFragment fragment, CommonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
