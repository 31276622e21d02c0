/*
 * Contract for the two role endpoints, listing roles and activating one. Each endpoint has a
 * callback with four outcomes: success, a server message, a failure without a message, and no
 * network.
 */
package unnamed;

public interface RoleApi {
    public interface RoleListCallback {
        public void onSuccess(int rolesMax);

        public void onError(String message);

        public void onRetryError();

        public void onNetworkUnavailable();
    }

    public interface ActivateRoleCallback {
        public void onSuccess();

        public void onError(String message);

        public void onRetryError();

        public void onNetworkUnavailable();
    }

    void fetchRoles(String accessToken, RoleListCallback callback);

    void activateRole(String accessToken, int roleId, ActivateRoleCallback callback);

}
