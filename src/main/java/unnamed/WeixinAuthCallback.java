/*
 * Handles a user-info response for PlatformWeixin. It first dismisses the dialog on the UI thread.
 * It then reports one of three things to the listener: the mapped "errcode" error; a -1006 error
 * for an empty, unparsable or unsaved body; or success with the parsed UserInfo2 after storing it.
 * Transport failures report -1005. onResult returns true only on the success path.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinAuthCallback extends AuthCallback {
    final Dialog dialog;
    final PlatformWeixin.UserInfoParams listener;
    final PlatformWeixin weixin;

    public WeixinAuthCallback(PlatformWeixin weixin, Dialog dialog, PlatformWeixin.UserInfoParams listener) {
        this.weixin = weixin;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public boolean onResult(String url, long requestId, String text) {
        if (this.weixin.isActivityValid()) {
            // Dismissal is posted through runOnUiThread. DismissDialogTask reaches the dialog
            // through this object's field and swallows any exception the dismissal throws.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.weixin.getActivity().runOnUiThread(new DismissDialogTask(this));
            }
            if (!TextUtils.isEmpty(text)) {
                try {
                    JSONObject json = new JSONObject(text);
                    // Any body carrying "errcode" is treated as an error whatever its value, and
                    // it is mapped through the platform's getErrorResult.
                    if (json.has("errcode")) {
                        int errCode = json.getInt("errcode");
                        this.weixin.sendResultTo(this.listener.getType(), this.weixin.getErrorResult(errCode), this.listener.listener, new Object[0]);
                    } else {
                        UserInfo2 userInfo = WeixinPrefs.parseUserInfo(text);
                        // Parsing and saving must both succeed; otherwise the listener gets -1006
                        // and the method falls through to return false.
                        if (userInfo == null || !WeixinPrefs.saveUserInfo(this.weixin.getActivity(), text)) {
                            Context context = this.weixin.getActivity();
                            this.weixin.sendResultTo(this.listener.getType(), PlatformError.fromCode(context, -1006), this.listener.listener, new Object[0]);
                        } else {
                            Context context = this.weixin.getActivity();
                            PlatformError error = PlatformError.fromCode(context, 0);
                            this.weixin.sendResultTo(this.listener.getType(), error, this.listener.listener, new Object[]{userInfo});
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Context context = this.weixin.getActivity();
                    this.weixin.sendResultTo(this.listener.getType(), PlatformError.fromCode(context, -1006), this.listener.listener, new Object[0]);
                }
            } else {
                Context context = this.weixin.getActivity();
                this.weixin.sendResultTo(this.listener.getType(), PlatformError.fromCode(context, -1006), this.listener.listener, new Object[0]);
            }
        }
        return false;
    }

    @Override
    public void onFailure(String url, long requestId, int responseCode, Exception exception) {
        // Reports -1005 without checking the activity or dismissing the dialog; the response code
        // and exception are not inspected.
        Context context = this.weixin.getActivity();
        this.weixin.sendResultTo(this.listener.getType(), PlatformError.fromCode(context, -1005), this.listener.listener, new Object[0]);
    }
}
