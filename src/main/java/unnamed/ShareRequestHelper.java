/*
 * Builds the share config request: the access token goes in the first parameter map and
 * invite_content_tpl set to 1 in the second, sent with the caller's tag so cancelRequests can pass
 * that tag on for cancelling.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import unnamed.VolleyListeners.ErrorListener;
import unnamed.VolleyListeners.ResponseListener;

/**
 * 分享平台请求帮助类
 */
public class ShareRequestHelper {

    public static void requestWithToken(String accessToken, Object tag, ResponseListener<String> responseListener, ErrorListener errorListener) {

        Map<String, String> get = new HashMap<String, String>();
        get.put("access_token", accessToken);

        Map<String, String> post = new HashMap<String, String>();
        post.put("invite_content_tpl", String.valueOf(1));

        HttpRequestHelper.postWithParamsTag(MomentApi.inviteFriendSwitchUrl, get, post, tag, responseListener, errorListener);
    }

    public static void cancelRequests(Object tag) {
        HttpRequestHelper.cancelRequest(tag);
    }
}
