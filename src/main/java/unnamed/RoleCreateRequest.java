/*
 * Role-creation contract whose outcome comes back through Callback.onSuccess or onFailure with a
 * message.
 */
package unnamed;

public interface RoleCreateRequest {
    interface Callback {
        void onSuccess();

        void onFailure(String msg);
    }

    void createRole(String accessToken, String name, String imagePath, String description, Callback listener);
}
