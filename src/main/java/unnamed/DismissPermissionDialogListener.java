/*
 * Click handler that dismisses the owning video fragment's permission dialog. This is a different
 * field from its tips dialog.
 */
package unnamed;

import android.view.View;

class DismissPermissionDialogListener implements View.OnClickListener {
	final CameraVideoFragment owner;

	DismissPermissionDialogListener(CameraVideoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.permissionDialog.dismiss();
	}
}
