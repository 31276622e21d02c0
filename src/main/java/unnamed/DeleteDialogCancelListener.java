/*
 * Cancel handler of the delete confirmation dialog; it only dismisses the dialog the fragment
 * stored in confirmDialog.
 */
package unnamed;

import android.view.View;

class DeleteDialogCancelListener implements View.OnClickListener {
    final RpCircleMemberManagerFragment owner;

    DeleteDialogCancelListener(RpCircleMemberManagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.confirmDialog.dismiss();
    }
}
