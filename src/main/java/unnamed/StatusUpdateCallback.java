/*
 * Reports the result of a follow-user request to the FollowUser callback's listener. A reply with
 * an id sends code 0 with TRUE, and a reply with both error_code and error sends the mapped code
 * with FALSE. Any other reply, an empty body or bad JSON sends -1006 with FALSE. A failed request
 * logs its code and exception and sends -1005.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusUpdateCallback extends AuthCallback {
    final PlatformSinaWeibo weibo;
    final PlatformSinaWeibo.FollowUser callback;

    public StatusUpdateCallback(PlatformSinaWeibo weibo, PlatformSinaWeibo.FollowUser callback) {
        this.weibo = weibo;
        this.callback = callback;
    }

    @Override
    public boolean onResult(String url, long interval, String response) {
        HttpLog.log(" taskCallback: " + response);
        if (weibo.isActivityValid()) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("id")) {
                        weibo.sendResultTo(callback.getType(), PlatformError.fromCode(weibo.getActivity(), 0), callback.listener, new Object[]{Boolean.TRUE});
                        return true;
                    } else if (obj.has("error_code") && obj.has("error")) {
                        int errorCode = obj.optInt("error_code");
                        weibo.sendResultTo(callback.getType(), weibo.getErrorResult(errorCode), callback.listener, new Object[]{Boolean.FALSE});
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            weibo.sendResultTo(callback.getType(), PlatformError.fromCode(weibo.getActivity(), -1006), callback.listener, new Object[]{Boolean.FALSE});
        }
        return false;
    }

    @Override
    public void onFailure(String url, long interval, int responseCode, Exception exception) {
        if (weibo.isActivityValid()) {
            HttpLog.log("onError:" + responseCode + " e:" + exception);
            // This path sends an empty data array, so listeners cannot assume a Boolean is
            // present.
            weibo.sendResultTo(callback.getType(), PlatformError.fromCode(weibo.getActivity(), -1005), callback.listener, new Object[0]);
        }
    }
}
