/*
 * Creates a role in two steps. It first uploads the avatar file to ApiUrls.avatarUploadTokenUrl
 * under a new tag object, then RoleCreateResponseHandler makes the actual create call.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleCreateRequester implements RoleCreateRequest {


    @Override
    public void createRole(String token, String name, String avatarPath, String description, RoleCreateRequest.Callback listener) {
        final Object requestTag = new Object();
        String uploadUrl = ApiUrls.avatarUploadTokenUrl;
        HttpRequestHelper.uploadAvatar(uploadUrl, avatarPath, requestTag, new RoleCreateResponseHandler(this, token, name, description, requestTag, listener));
    }

    /**
     * Returns the "msg" field of a JSON body. For a null body, unparsable text or a missing key
     * (getString throws), it returns null: "{\"msg\":\"x\"}" gives "x", and "{}" gives null.
     */
    final String parseMessage(String response) {
        if (response != null) {
            try {
                JSONObject responseObj = new JSONObject(response);
                return responseObj.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
