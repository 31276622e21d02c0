/*
 * Holds the role-related network calls. updateRoleInfo sends the role id and description.
 * uploadAvatar first asks the server for an upload token, and the token response listener then
 * uploads the file. TAG is shared with the upload listeners for logging.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class RoleUpdateApi {

	static String TAG = RoleUpdateApi.class.getName();

	/**
	 * 更新角色信息
	 */
	public static void updateRoleInfo(String accessToken, int roleId, String roleName, 
			String description, Object tag, VolleyListeners.ResponseListener<String> response, VolleyListeners.ErrorListener listener) {
		Map<String, String> params = new HashMap<>();
		// The token goes in params, separate from the body that holds role_id and description.
		// roleName is not sent.
		params.put("access_token", accessToken);

		Map<String, String> body = new HashMap<>();
		body.put("role_id", String.valueOf(roleId));
		body.put("description", description);

		HttpRequestHelper.requestWithParamsTag(ApiUrls.useRoleUrl, params, body, tag, response, listener);
	}

	/**
	 * 上传头像：先请求上传凭证，再上传文件
	 */
	public static void uploadAvatar(String fileName, final AvatarUploadListener listener) {
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("access_token", UserManager.getInstance().getAccessToken());
        Map<String, String> bodyParams = new HashMap<String, String>();
        // The token request always asks for a png extension, whatever the file is.
        bodyParams.put("ext", "png");

        HttpRequestHelper.postWithParams(
                ApiUrls.avatarUploadTokenUrl,
                headerParams, bodyParams,
                new UploadTokenResponseListener(fileName, listener),
                new UploadTokenErrorListener(listener));
    }

}
