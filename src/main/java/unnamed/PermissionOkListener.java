/*
 * OK handler from PermissionDialog.Builder.create; a click only dismisses the dialog, and the item
 * listener is not called.
 */
package unnamed;

import android.view.View;

class PermissionOkListener implements View.OnClickListener {
    final PermissionDialog.Builder builder;
    final PermissionDialog dialog;

    PermissionOkListener(PermissionDialog.Builder builder1, PermissionDialog permissionDialog) {
        builder = builder1;
        dialog = permissionDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
