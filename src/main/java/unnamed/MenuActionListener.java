/*
 * Click handler for the menu's pick row. It closes the owner's dialog, then runs the delete action
 * when the moment belongs to the current user, otherwise the report action.
 */
package unnamed;

import android.view.View;

class MenuActionListener implements View.OnClickListener {
	final MomentMenu owner;
	final boolean isDelete;
	final Runnable onDeleteAction;
	final Runnable onReportAction;

	MenuActionListener(MomentMenu owner, boolean isDelete,
			Runnable onDeleteAction, Runnable onReportAction) {
		this.owner = owner;
		this.isDelete = isDelete;
		this.onDeleteAction = onDeleteAction;
		this.onReportAction = onReportAction;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		if (isDelete) {
			onDeleteAction.run();
		} else {
			onReportAction.run();
		}
	}
}
