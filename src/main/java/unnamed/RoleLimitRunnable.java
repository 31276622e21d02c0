/*
 * Main-thread handler for a successful role-list fetch. It shows the roles cached in UserManager
 * and sets the add button by the limit. With a limit of 3, two roles keep adding open, while three
 * bring up the limit toast.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.ArrayList;

class RoleLimitRunnable implements Runnable {
    final RoleListCallbackImpl callback;
    final int count;

    RoleLimitRunnable(RoleListCallbackImpl callback, int count) {
        this.callback = callback;
        this.count = count;
    }

    public void run() {
        callback.presenter.view.hideLoading();
        ArrayList<RoleEntity> roles = UserManager.getInstance().getRoleList();
        callback.presenter.view.showRoles(roles);
        if (roles.size() < count) {
            callback.presenter.view.bindAddRoleButton();
        } else {
            callback.presenter.view.showRoleLimit(count);
        }

    }
}
