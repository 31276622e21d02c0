/*
 * Sends the role text in a user update together with the current role avatar, and turns error
 * bodies into messages.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleNameServiceImpl implements RoleNameService {
	@Override
	public void requestRoleName(String roleName, RoleNameCallback roleNameCallback) {
		// A new Object is created per call and passed as the request tag.
		Object object = new Object();
		UserManager.getInstance().requestUpdateUser(
				UserManager.getInstance().toUserEntity(),
				UserManager.getInstance().getRoleAvatar(),
				roleName,
				object,
				new RoleNameRequestCallback(this, roleNameCallback));
	}

	/**
	 * Returns the "msg" string of a JSON error body. It returns null when the source is null, is
	 * not JSON, or has no "msg", because getString throws JSONException for a missing key and that
	 * exception is caught.
	 */
	final String parseMessage(String source) {
		String errorMessage = null;
		if (null != source) {
			try {
				JSONObject jsonObject = new JSONObject(source);
				errorMessage = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return errorMessage;
	}
}
