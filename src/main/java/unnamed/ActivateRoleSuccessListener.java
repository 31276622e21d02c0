/*
 * Reads the body of a completed role-activation request and reports the result to the callback.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class ActivateRoleSuccessListener implements VolleyListeners.ResponseListener<String> {
    final RoleApiImpl api;
    final RoleApi.ActivateRoleCallback callback;

    ActivateRoleSuccessListener(RoleApiImpl api, RoleApi.ActivateRoleCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    public void onResponse(String str) {
        try {
            JSONObject resultJson = new JSONObject(str);
            // optInt returns 0 when "errcode" is absent, so a body without that key counts as
            // success.
            int errorCode = resultJson.optInt("errcode");
            if (errorCode == 0) {
                callback.onSuccess();
            } else {
                // For a nonzero code, the "msg" field is taken from the same body, and it is null
                // if that field is missing.
                callback.onError(RoleJsonParser2.parseErrorMessage(str));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A body that does not parse is reported as onError with a null message, not as
            // onRetryError.
            callback.onError(null);
        }
    }
}
