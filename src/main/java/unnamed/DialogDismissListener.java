/*
 * This records that the creation-limit dialog was dismissed. The flag is written to saved state,
 * so showRoleConfirmDialog skips the dialog after recreation.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final RpCircleCreateFragment fragment;

    DialogDismissListener(RpCircleCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.fragment.dialogConfirmed = true;
    }
}
