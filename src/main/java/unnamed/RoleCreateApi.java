/*
 * Builds the create-role call: the access_token goes in a header map, and name, avatar and
 * description go in a parameter map. It sends both to ApiUrls.customRoleUrl with the caller's tag
 * object.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class RoleCreateApi {
    public static void createRole(String accessToken, String name, String avatar, String description, Object lock, VolleyListeners.ResponseListener<String> listener, VolleyListeners.ErrorListener errorListener){

        Map<String, String> head = new HashMap<>();
        head.put("access_token", accessToken);

        Map<String, String> param = new HashMap<>();
        param.put("name", name);
        // Here the avatar is the string returned by the avatar upload, not a local path.
        param.put("avatar", avatar);
        param.put("description", description);

        HttpRequestHelper.requestWithParamsTag(ApiUrls.customRoleUrl, head, param, lock, listener, errorListener);
    }

}
