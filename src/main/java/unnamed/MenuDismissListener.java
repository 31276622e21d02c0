/*
 * Click handler for the copy row: it runs the owner's copy action, then closes its dialog.
 */
package unnamed;

import android.view.View;

class MenuDismissListener implements View.OnClickListener {
	final MomentMenu owner;

	MenuDismissListener(MomentMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onCopyClicked();
		owner.dialog.dismiss();
	}
}
