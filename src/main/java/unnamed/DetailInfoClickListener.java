/*
 * Does nothing on click; RoleDetailDialog sets it on the avatar, so taps there are consumed.
 */
package unnamed;

import android.view.View;

class DetailInfoClickListener implements View.OnClickListener {
	final RoleDetailDialog dialog;

	DetailInfoClickListener(RoleDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

	}
}
