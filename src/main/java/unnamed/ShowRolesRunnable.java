package unnamed;

import java.util.ArrayList;

/**
 * Shows the role groups with the first group's roles; a null or empty list only clears the
 * loading state.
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
            callback.outer.view.showCategories(list);
            callback.outer.view.showRoles(((CosplayGroup) list.get(0)).getRoles());
            callback.outer.view.requestRoles();
        } else {
            callback.outer.view.requestRoles();
        }
    }
}
