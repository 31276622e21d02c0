package unnamed;

import java.util.ArrayList;

/**
 * Shows the roles and uses the first group's name as the title; a null or empty list only clears
 * the loading state.
 */
class ShowRolesRunnable implements Runnable {
    final ProfileDataCallback callback;
    final ArrayList list;

    ShowRolesRunnable(ProfileDataCallback callback, ArrayList list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        if (list != null && list.size() > 0) {
            callback.outer.view.showRoles(list);
            callback.outer.view.setTitle(((CosplayGroup) list.get(0)).getName());
            callback.outer.view.hideLoading();
        } else {
            callback.outer.view.hideLoading();
        }
    }
}
