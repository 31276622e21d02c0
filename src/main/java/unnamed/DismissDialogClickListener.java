/*
 * Closes the reject-reason dialog from its negative button without reporting a reason; the entity
 * parked by the reject tap stays in pendingEntities.
 */
package unnamed;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final RpCircleNotificationAdapter owner;
    final RejectReasonOptionsDialog dialog;

    DismissDialogClickListener(RpCircleNotificationAdapter adapter, RejectReasonOptionsDialog dialog) {
        owner = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
