/*
 * Handles a failed role-list load on the main thread. It calls requestRoles, then shows the
 * cancelable retry dialog when comeFrom is 1 and the confirm-style error dialog otherwise.
 */
package unnamed;

class RoleListLoadFailTask implements Runnable {
    final RoleListLoadCallback parent;

    RoleListLoadFailTask(RoleListLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.roleSelectPresenter.view.requestRoles();

        if (this.parent.roleSelectPresenter.comeFrom == 1) {
            this.parent.roleSelectPresenter.view.showLoadError(true);
        } else {
            this.parent.roleSelectPresenter.view.showLoadErrorDialog();
        }
    }
}
