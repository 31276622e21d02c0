/*
 * Implements the role endpoints on top of RoleRequests. Each call checks connectivity first, then
 * sends a request whose listeners turn the responses into callback outcomes.
 */
package unnamed;

import android.content.Context;

public class RoleApiImpl implements RoleApi {

    private Context context;

    public RoleApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public void activateRole(String accessToken, int roleId, final ActivateRoleCallback callback) {
        // When there is no network, the callback is told at once and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onNetworkUnavailable();
            return;
        }

        // A new Object is created as the tag, so every request gets its own tag.
        RoleRequests.requestActivateRole(accessToken, roleId, new Object(), new ActivateRoleSuccessListener(this, callback), new ActivateRoleErrorListener(this, callback));
    }

    @Override
    public void fetchRoles(String accessToken, final RoleListCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onNetworkUnavailable();
            return;
        }

        RoleRequests.requestRoleList(accessToken, new Object(), new RoleListSuccessListener(this, callback), new RoleListErrorListener(this, callback));
    }

}
