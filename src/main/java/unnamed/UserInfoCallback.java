/*
 * Loads the user profile reply for the ShowUser callback. A body with screen_name is parsed into a
 * WeiboUser and stored, and success sends code 0 with that user. Other bodies forward their error
 * code. An empty body, bad JSON, or a failed parse or save falls through to -1006, and a failed
 * request sends -1005.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoCallback extends AuthCallback {
    final PlatformSinaWeibo weibo;
    final PlatformSinaWeibo.ShowUser callback;

    public UserInfoCallback(PlatformSinaWeibo weibo, PlatformSinaWeibo.ShowUser callback) {
        this.weibo = weibo;
        this.callback = callback;
    }

    @Override
    public boolean onResult(String url, long interval, String response) {
        if (weibo.isActivityValid()) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("screen_name")) {
                        // Parsing runs on the raw string again rather than on obj, and a null
                        // result skips straight to the -1006 report.
                        WeiboUser user = WeiboTokenStore.parseUserInfo(response);
                        if (user != null) {
                            // Success is reported only after saveUserInfo returns true; a false
                            // return also leads to the -1006 report.
                            if (WeiboTokenStore.saveUserInfo(weibo.getActivity(), response)) {
                                weibo.sendResultTo(callback.getType(), PlatformError.fromCode(weibo.getActivity(), 0), callback.listener, new Object[]{user});
                                return true;
                            }
                        }
                    } else {
                        // The error code is forwarded; when the body has one, nothing more is
                        // reported, else the code falls through and also sends -1006.
                        weibo.sendResultTo(callback.getType(), weibo.getErrorResult(obj.optInt("error_code")), callback.listener, new Object[0]);
                        if (obj.has("error_code")) {
                            return false;
                        }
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
            // Transport failures send -1005 with no user object.
            weibo.sendResultTo(callback.getType(), PlatformError.fromCode(weibo.getActivity(), -1005), callback.listener, new Object[0]);
        }
    }
}
