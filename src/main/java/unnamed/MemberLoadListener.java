/*
 * When a role category is picked, passes its id and roles to the fragment's updateRoleList.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.ArrayList;

class MemberLoadListener implements RoleCategoryAdapter.OnCategorySelectListener {
    final RoleInviteFragment fragment;

    MemberLoadListener(RoleInviteFragment owner) {
        fragment = owner;
    }

    @Override
    public void onCategorySelected(int categoryId, ArrayList<RoleEntity> roleEntities) {
        fragment.updateRoleList(categoryId, roleEntities);
    }
}
