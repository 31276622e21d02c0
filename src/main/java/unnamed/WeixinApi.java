/*
 * Each method builds its url from URL-encoded parameters and sends it asynchronously through
 * HttpRequestManager, so results come only through the AuthCallback.
 */
package unnamed;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;

import java.net.URLEncoder;

/** WeChat's open API calls for sign-in: trading an authorization code for a token, and the user's profile. */
public class WeixinApi {

    public static void requestAccessToken(String appId, String secret, String code, AuthCallback callback) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + encode(appId)
                + "&secret=" + encode(secret) + "&code=" + encode(code) + "&grant_type=authorization_code";
        HttpRequestManager.getInstance().sendRequestsAsync(callback, new RequestParams2(url, null));
    }

    public static void requestUserInfo(String token, String openId, PlatformWeixin.UserInfoParams params, AuthCallback callback) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + encode(token) + "&openid=" + encode(openId);
        HttpRequestManager.getInstance().sendRequestsAsync(callback, new RequestParams2(url, null));
    }

    private static String encode(String value) {
        try {
            // A null value is sent as an empty parameter; Java always supports UTF-8, and the
            // catch is there because the signature declares the exception.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
