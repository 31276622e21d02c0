/*
 * Handles the reply to a token revocation for the RevokeAuth callback. A body whose result field
 * reads "true" clears the stored token and reports success with the logout message. Any other
 * parsed body forwards its error code, an empty or unparsable body reports -1006, and a failed
 * request reports -1003 with the logout-failed message.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutCallback extends AuthCallback {
    final PlatformSinaWeibo weibo;
    final PlatformSinaWeibo.RevokeAuth callback;

    public LogoutCallback(PlatformSinaWeibo weibo, PlatformSinaWeibo.RevokeAuth callback) {
        this.weibo = weibo;
        this.callback = callback;
    }

    @Override
    public boolean onResult(String url, long interval, String response) {
        // The raw body is logged before the activity check, so it is logged even when no result
        // will be sent.
        HttpLog.log("taskCallback:" + response);
        if (weibo.isActivityValid()) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // optString returns an empty string when result is missing, so the comparison
                    // fails and the else branch runs. "TRUE" or "True" also count as success.
                    String value = obj.optString("result");
                    HttpLog.log("value " + value);
                    if ("true".equalsIgnoreCase(value)) {
                        // The token is cleared before success is reported to the listener.
                        WeiboTokenStore.clearToken(weibo.getActivity());
                        weibo.sendResultTo(callback.getType(), new PlatformError(0, weibo.getActivity().getString(SdkResources.StringIds.weibosdk_demo_logout_success)), callback.listener, new Object[0]);
                        return true;
                    } else {
                        // A missing error_code becomes 0. After forwarding it, the code returns
                        // without sending -1006.
                        int errorCode = obj.optInt("error_code");
                        weibo.sendResultTo(callback.getType(), weibo.getErrorResult(errorCode), callback.listener, new Object[0]);
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            weibo.sendResultTo(callback.getType(), PlatformError.fromCode(weibo.getActivity(), -1006), callback.listener, new Object[0]);
        }
        return false;
    }

    @Override
    public void onFailure(String url, long interval, int state, Exception exception) {
        if (weibo.isActivityValid()) {
            // Where the other callbacks report -1005, a failed request here reports -1003, with a
            // message string instead of a code lookup.
            weibo.sendResultTo(callback.getType(), new PlatformError(-1003, weibo.getActivity().getString(SdkResources.StringIds.weibosdk_demo_logout_failed)), callback.listener, new Object[0]);
        }
    }
}
