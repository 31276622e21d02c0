/*
 * Receives the repository's role-list result and reposts it as a success or failure task on the
 * main thread, so the presenter's view is updated there.
 */
package unnamed;

import java.util.ArrayList;

class RoleListLoadCallback implements RoleRepository.RoleListCallback {

    final RoleSelectPresenter roleSelectPresenter;

    RoleListLoadCallback(RoleSelectPresenter roleSelectPresenter) {
        this.roleSelectPresenter = roleSelectPresenter;
    }

    @Override
    public void onRolesLoaded(ArrayList<CosplayGroup> roles) {
        /** 角色列表加载成功*/
        ThreadHelper.getInstance().postToMain(new RoleListLoadSuccessTask(this, roles));
    }

    @Override
    public void onRolesLoadFailed() {
        ThreadHelper.getInstance().postToMain(new RoleListLoadFailTask(this));
    }
}
