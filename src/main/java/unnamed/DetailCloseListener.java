/*
 * Click handler that dismisses its RoleDetailDialog; the dialog attaches it to the shadow overlay.
 */
package unnamed;

import android.view.View;

class DetailCloseListener implements View.OnClickListener {
	final RoleDetailDialog dialog;

	DetailCloseListener(RoleDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
