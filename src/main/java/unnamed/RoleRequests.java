/*
 * Builds the two role HTTP requests. The access token goes in an "access_token" header and any
 * parameters go in a map. HttpRequestHelper then sends them to the matching ApiUrls endpoint with
 * the caller's tag and listeners.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class RoleRequests {
    public static void requestActivateRole(String access_token, int role_id, Object tag, VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", access_token);
        Map<String, String> params = new HashMap<String, String>();
        // The role id is sent as its decimal string, so 42 becomes "42".
        params.put("role_id", String.valueOf(role_id));
        HttpRequestHelper.requestWithParamsTag(ApiUrls.switchRoleUrl, headers, params, tag, listener, errorListener);
    }

    public static void requestRoleList(String access_token, Object tag, VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", access_token);
        // The list request sends an empty parameter map, so only the header carries data.
        Map<String, String> params = new HashMap<String, String>();

        HttpRequestHelper.requestWithParamsTag(ApiUrls.myRolesListUrl, headers, params, tag, listener, errorListener);
    }
}
