/*
 * Click handler that dismisses the owning video fragment's permission tips dialog. The clicked
 * view is ignored.
 */
package unnamed;

import android.view.View;

class DismissPermissionDialog2Listener implements View.OnClickListener {
	final CameraVideoFragment owner;

	DismissPermissionDialog2Listener(CameraVideoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.permissionTipsDialog.dismiss();
	}
}
