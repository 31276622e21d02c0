/*
 * Passes a role tap from RoleListAdapter to the owner fragment's detail dialog, giving the role's
 * avatar, name and description in that order.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

class RoleDialogListener implements RoleListAdapter.OnRoleClickListener {
    final BaseRoleSelectFragment owner;

    RoleDialogListener(BaseRoleSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRoleClick(RoleEntity entity) {
        owner.showTipDialog(entity.getRoleAvatar(), entity.getRoleName(), entity.getDescription());
    }
}
