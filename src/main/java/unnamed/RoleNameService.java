/*
 * Asynchronous role text update; the result comes back through the callback's onSuccess or
 * onError.
 */
package unnamed;

public interface RoleNameService {
	void requestRoleName(String ower, RoleNameCallback roleNameCallback);

	interface RoleNameCallback {
		void onSuccess();

		void onError(String message);
	}
}
