/*
 * Does nothing on click; RoleDetailDialog sets it on the info layout, which makes that area
 * clickable with no effect.
 */
package unnamed;

import android.view.View;

class DetailOverlayClickListener implements View.OnClickListener {
	final RoleDetailDialog dialog;

	DetailOverlayClickListener(RoleDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

	}
}
