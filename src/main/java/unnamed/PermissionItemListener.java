/*
 * Row click handler from PermissionDialog.Builder.create: it dismisses first, then passes the row
 * index to the builder's itemListener, which is read at click time.
 */
package unnamed;

import android.view.View;

class PermissionItemListener implements View.OnClickListener {
    final PermissionDialog.Builder builder;
    final PermissionDialog dialog;
    final int position;

    PermissionItemListener(PermissionDialog.Builder builder1, PermissionDialog permissionDialog, int i) {
        builder = builder1;
        dialog = permissionDialog;
        position = i;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        builder.itemListener.onItemClick(position);
    }
}
