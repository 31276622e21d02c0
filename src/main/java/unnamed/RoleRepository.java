/*
 * loadRoles takes an access token and reports through the callback: onRolesLoaded with the roles,
 * or onRolesLoadFailed when loading fails.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Source of the role groups offered at sign-up.
 */
public interface RoleRepository {

    interface RoleListCallback {
        void onRolesLoaded(ArrayList<CosplayGroup> roles);

        void onRolesLoadFailed();
    }

    void loadRoles(String accessToken, RoleListCallback callback);
}
