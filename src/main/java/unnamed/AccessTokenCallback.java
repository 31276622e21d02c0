/*
 * Turns WeChat's token reply into one result reported under action 3005. It reports code 0 once
 * the token is saved, WeChat's mapped errcode when WeChat refuses, -1006 when the reply cannot be
 * parsed or saved, and -1005 when the request itself fails. Both callbacks close the dialog first
 * and report nothing once the activity is invalid.
 */
package unnamed;

import android.app.Dialog;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;

import org.json.JSONObject;

/**
 * Handles WeChat's answer to the code-for-token exchange of a sign-in (action 3005): stores the token
 * and open id, or relays WeChat's error code; closes the progress dialog either way.
 */
public class AccessTokenCallback extends AuthCallback {
    final PlatformWeixin weixin;
    final Dialog dialog;

    public AccessTokenCallback(PlatformWeixin weixin, Dialog dialog) {
        this.weixin = weixin;
        this.dialog = dialog;
    }

    @Override
    public boolean onResult(String url, long requestId, String text) {
        dismiss();
        if (!weixin.isActivityValid()) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(text);
            // An errcode key means a refusal, so the token fields are not read.
            if (json.has("errcode")) {
                weixin.sendResult(3005, weixin.getErrorResult(json.getInt("errcode")));
                return false;
            }
            // A missing access_token or openid throws into the catch, a missing expires_in becomes
            // 0, and a false save falls through to -1006.
            if (WeixinPrefs.saveAccessToken(weixin.getActivity(), json.getString("access_token"),
                    json.optLong("expires_in"), json.getString("openid"))) {
                weixin.sendResult(3005, PlatformError.fromCode(weixin.getActivity(), 0));
                return true;
            }
        } catch (Exception e) {
            HttpLog.warn(e.toString());
        }
        weixin.sendResult(3005, PlatformError.fromCode(weixin.getActivity(), -1006));
        return false;
    }

    @Override
    public void onFailure(String url, long requestId, int responseCode, Exception exception) {
        dismiss();
        if (weixin.isActivityValid()) {
            weixin.sendResult(3005, PlatformError.fromCode(weixin.getActivity(), -1005));
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // The dismissal is posted to the activity's UI thread, and an exception from it is
            // only printed.
            weixin.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
