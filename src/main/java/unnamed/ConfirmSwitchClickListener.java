/*
 * Handles the confirm button of the switch dialog. It closes the dialog first, then asks the
 * presenter to activate the role that was captured when the dialog was built.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.relation.entity.RoleEntity;

class ConfirmSwitchClickListener implements View.OnClickListener {
    final RoleSwitchFragment fragment;
    final RoleEntity role;

    ConfirmSwitchClickListener(RoleSwitchFragment fragment, RoleEntity role) {
        this.fragment = fragment;
        this.role = role;
    }

    public void onClick(View v) {
        fragment.dismissTipDialog();
        fragment.presenter.switchRole(role);
    }
}
