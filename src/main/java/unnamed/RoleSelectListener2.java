/*
 * Bridges adapter clicks to the fragment. A tapped role opens the confirmation dialog instead of
 * switching at once.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

class RoleSelectListener2 implements RoleAdapter.OnRoleClickListener {
    final RoleSwitchFragment fragment;

    RoleSelectListener2(RoleSwitchFragment fragment) {
        this.fragment = fragment;
    }

    public void onRoleClick(RoleEntity role) {
        fragment.showSwitchConfirm(role);
    }
}
