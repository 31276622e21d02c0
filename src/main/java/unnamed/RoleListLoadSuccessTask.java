/*
 * Applies a loaded role list on the main thread. A non-empty list is shown as categories, the
 * first group is selected, and the guide dialog is shown once per user, which is recorded in
 * preferences. A null or empty list only triggers requestRoles.
 */
package unnamed;

import java.util.ArrayList;

class RoleListLoadSuccessTask implements Runnable {
    final RoleListLoadCallback parent;

    final ArrayList roles;

    RoleListLoadSuccessTask(RoleListLoadCallback parent, ArrayList roles) {
        this.parent = parent;
        this.roles = roles;
    }

    @Override
    public void run() {
        if (this.roles != null && roles.size() > 0) {
            this.parent.roleSelectPresenter.view.showCategories(roles);

            // 默认选中第一个，加载第一个目录的角色列表
            this.parent.roleSelectPresenter.view.selectCategory(((CosplayGroup) roles.get(0)).getGroupId());
            this.parent.roleSelectPresenter.view.requestRoles();
            // 未显示过引导则显示引导
            if (!UserPreferences.isRegisterRoleSelectGuide(UserManager.getInstance().getUserId())) {
                // The flag is stored right after the guide is shown, so later loads for the same
                // user skip it.
                this.parent.roleSelectPresenter.view.showWaitingDialog();
                // 已经弹出过提示
                UserPreferences.setRegisterRoleSelectGuide(UserManager.getInstance().getUserId(), true);
            }
        } else {
            this.parent.roleSelectPresenter.view.requestRoles();
        }
    }
}
