/*
 * Forwards a role selection from RoleListAdapter to the owner fragment's abstract onRoleSelected,
 * so each subclass decides what selection does.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

class RoleSelectListener implements RoleListAdapter.OnRoleSelectListener {
    final BaseRoleSelectFragment owner;

    RoleSelectListener(BaseRoleSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRoleSelect(RoleEntity entity) {
        owner.onRoleSelected(entity);
    }
}
