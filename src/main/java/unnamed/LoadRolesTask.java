/*
 * Runnable that asks the presenter to fetch the role list when it is executed.
 */
package unnamed;

class LoadRolesTask implements Runnable {
    final RoleSwitchPresenterImpl presenter;

    LoadRolesTask(RoleSwitchPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void run() {
        presenter.loadRoles();
    }
}
