/*
 * Close-button handler that cancels the dialog, then calls its negative callback, which must
 * already be set through the Builder.
 */
package unnamed;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    final PermissionGuideDialog dialog;

    NegativeClickListener(PermissionGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        dialog.negativeCallback.onNegativeClick();
    }
}
