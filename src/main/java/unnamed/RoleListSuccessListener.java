/*
 * Parses a role-list response and stores the role list JSON and the maximum role count in
 * UserManager. It then reports that maximum to the callback, whose runnable reads the fresh list
 * back from UserManager.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RoleListSuccessListener implements VolleyListeners.ResponseListener<String> {
    final RoleApiImpl api;
    final RoleApi.RoleListCallback callback;

    RoleListSuccessListener(RoleApiImpl api, RoleApi.RoleListCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    public void onResponse(String str) {
        try {
            JSONObject resultJson = new JSONObject(str);
            int errorCode = resultJson.optInt("errcode");
            // optInt returns 0 for a missing "errcode", so such a body is treated as success.
            if (errorCode == 0) {
                JSONObject dataJson = resultJson.optJSONObject("data");
                // If the code is 0 but there is no "data" object, nothing is stored and no
                // callback method is called.
                if (dataJson != null) {
                    int max = dataJson.optInt("max_use_count");
                    JSONArray roleListJson = dataJson.optJSONArray("role_list");
                    // If "role_list" is missing, optJSONArray returns null and an empty list is stored.
                    UserManager.getInstance().setRoleListJson(roleListJson != null ? roleListJson.toString() : new JSONArray().toString());
                    // Both stores must happen before onSuccess, because the runnable it posts
                    // reads the list and the maximum from UserManager.
                    UserManager.getInstance().setRoleState(max);
                    callback.onSuccess(max);
                }

            } else {
                callback.onError(RoleJsonParser2.parseErrorMessage(str));
            }

        } catch (JSONException e) {
            // A body that is not a JSON object is logged, and no callback method runs.
            e.printStackTrace();
        }
    }
}
