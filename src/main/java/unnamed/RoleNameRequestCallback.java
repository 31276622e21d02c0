/*
 * Adapts the user-update answer to RoleNameCallback: the JSONObject overload is success, and the
 * String overload is an error reduced to its "msg" field.
 */
package unnamed;

import org.json.JSONObject;

class RoleNameRequestCallback implements ResultCallback {
	final RoleNameServiceImpl outer;
	final RoleNameService.RoleNameCallback callback;

	RoleNameRequestCallback(RoleNameServiceImpl outer, RoleNameService.RoleNameCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public void onResult(int errCode, JSONObject msg) {
		// errCode and the response body are not used on success.
		callback.onSuccess();
	}

	@Override
	public void onResult(int errCode, String msg) {
		callback.onError(outer.parseMessage(msg));
	}
}
