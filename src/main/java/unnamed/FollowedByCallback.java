/*
 * Parses the reply to a friendship query and tells the ShowFriendship callback's listener whether
 * the user is followed. Each outcome goes through weibo.sendResultTo with the callback's type:
 * code 0 with the followed_by flag, the server's mapped error code, -1006 for an unusable body, or
 * -1005 when the request itself fails. Nothing is reported while the weibo activity is not valid.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowedByCallback extends AuthCallback {
    final PlatformSinaWeibo weibo;
    final PlatformSinaWeibo.ShowFriendship callback;

    public FollowedByCallback(PlatformSinaWeibo weibo, PlatformSinaWeibo.ShowFriendship callback) {
        this.weibo = weibo;
        this.callback = callback;
    }

    @Override
    public boolean onResult(String url, long interval, String response) {
        if (weibo.isActivityValid()) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("source")) {
                        JSONObject sourceObj = obj.getJSONObject("source");
                        // optBoolean yields a primitive false when the key is missing or not a
                        // boolean. So once source is present, the success branch is taken and
                        // reports false rather than an error.
                        Boolean followedBy = sourceObj.optBoolean("followed_by");
                        if (followedBy != null) {
                            weibo.sendResultTo(callback.getType(), PlatformError.fromCode(weibo.getActivity(), 0), callback.listener, new Object[]{followedBy});
                            return followedBy;
                        }
                    }

                    // An error code is forwarded, and nothing more is reported.
                    if (obj.has("error_code")) {
                        // getInt throws JSONException for a non-numeric error_code, which lands in
                        // the catch and ends in the -1006 report below.
                        int errorCode = obj.getInt("error_code");
                        weibo.sendResultTo(callback.getType(), weibo.getErrorResult(errorCode), callback.listener, new Object[0]);
                        return false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on an empty response, on bad JSON, or when neither source nor error_code is
            // present; it reports -1006 with FALSE.
            weibo.sendResultTo(callback.getType(), PlatformError.fromCode(weibo.getActivity(), -1006), callback.listener, new Object[]{Boolean.FALSE});
        }
        return false;
    }

    @Override
    public void onFailure(String url, long interval, int responseCode, Exception exception) {
        if (weibo.isActivityValid()) {
            weibo.sendResultTo(callback.getType(), PlatformError.fromCode(weibo.getActivity(), -1005), callback.listener, new Object[0]);
        }
    }
}
