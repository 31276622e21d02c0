/*
 * Handles the retry button. It dismisses the owner's error dialog, shows the loading dialog
 * through requestCategories, then asks the presenter to reload the roles.
 */
package unnamed;

import android.view.View;

class RetryLoadListener implements View.OnClickListener {
    final BaseRoleSelectFragment owner;

    RetryLoadListener(BaseRoleSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.errorDialog.dismiss();
        owner.requestCategories();
        owner.presenter.reloadRoles();
    }
}
