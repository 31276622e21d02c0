/*
 * Click handler that dismisses its RoleGuideDialog; the dialog sets it on the welcome image.
 */
package unnamed;

import android.view.View;

class WelcomeClickListener implements View.OnClickListener {
	final RoleGuideDialog dialog;
	WelcomeClickListener(RoleGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
