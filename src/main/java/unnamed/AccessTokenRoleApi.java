/*
 * Sends the access token as a form parameter to the role-list endpoint through the shared request
 * helper. The request carries a tag, so calling cancelRequest with the same tag can drop it before
 * it completes.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class AccessTokenRoleApi {

    /**
     * 获取角色列表
     */
	public static void getWithAccessToken(String accessToken, Object tag, VolleyListeners.ResponseListener<String> response, VolleyListeners.ErrorListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("access_token", accessToken);

		HashMap<String, String> header = new HashMap<>();
		HttpRequestHelper.postWithParamsTag(ApiUrls.cosplayListUrl, params, header, tag, response, listener);
	}

	public static void cancelRequest(Object tag) {
		HttpRequestHelper.cancelRequest(tag);
	}

}
