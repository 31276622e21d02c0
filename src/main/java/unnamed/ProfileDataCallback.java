/*
 * Role query callback for AvatarUploadPresenter that moves both outcomes to the main thread: the
 * role groups go to ShowRolesRunnable, and a failure goes to ShowFailureRunnable.
 */
package unnamed;

import java.util.ArrayList;

class ProfileDataCallback implements RoleDataSource.RoleDataCallback {
    final AvatarUploadPresenter outer;

    ProfileDataCallback(AvatarUploadPresenter outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(ArrayList<CosplayGroup> roles) {
        ThreadHelper.getInstance().postToMain(new ShowRolesRunnable(this, roles));
    }

    @Override
    public void onFailure() {
        ThreadHelper.getInstance().postToMain(new ShowFailureRunnable(this));
    }
}
