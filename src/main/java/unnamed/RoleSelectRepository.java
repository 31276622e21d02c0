/*
 * Adapts the inherited load call to the RoleRepository interface. The loader's success and failure
 * callbacks are forwarded one to one to the caller's RoleListCallback, and the group list is
 * passed on unchanged.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Loads the role groups through the role list loader, which sends the access token to the
 * cosplay list API.
 */
public class RoleSelectRepository extends RoleListLoaderImpl implements RoleRepository {

    @Override
    public void loadRoles(String accessToken, final RoleListCallback callback) {
        load(accessToken, new RoleListLoader.Callback() {
            @Override
            public void onSuccess(ArrayList<CosplayGroup> cosplayGroups) {
                callback.onRolesLoaded(cosplayGroups);
            }

            @Override
            public void onFailure() {
                callback.onRolesLoadFailed();
            }
        });
    }
}
