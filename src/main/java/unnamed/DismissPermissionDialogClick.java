/*
 * Positive-button handler for the permission dialog from showPermissionDialog; it only dismisses
 * the dialog, which stays cached for the next show.
 */
package unnamed;

import android.view.View;

class DismissPermissionDialogClick implements View.OnClickListener {
    final VideoPreviewFragment fragment;

    DismissPermissionDialogClick(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.permissionDialog.dismiss();
    }
}
