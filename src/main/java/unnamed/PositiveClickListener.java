/*
 * Positive-button handler that cancels the dialog first, then runs its positive callback, which
 * must already be set through the Builder.
 */
package unnamed;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final PermissionGuideDialog dialog;

    PositiveClickListener(PermissionGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        dialog.positiveCallback.onPositiveClick();
    }
}
