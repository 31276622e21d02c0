package unnamed;

import android.view.View;

/**
 * Default cancel action. It dismisses the dialog and does nothing else.
 */
class CommonDialogCancelListener implements View.OnClickListener {
    final CommonDialog dialog;

    CommonDialogCancelListener(CommonDialog commonDialog) {
        dialog = commonDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
