/*
 * The contract a role list screen implements: a load request, then either the role list or the
 * empty state, with the loading indicator hidden.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.List;

/**
 * The presenter side of the role invite list: loads the roles and hands them, or an empty state,
 * to the screen.
 */
public interface RoleSelectView {
    void loadRoles();

    void hideLoading();

    void showRoles(List<RoleEntity> roles);

    void showEmpty();
}
