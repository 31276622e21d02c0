/*
 * Handles a user-info response by reading its "ret" code. On code 0 it parses and stores the user
 * info and nickname, then reports success with the parsed UserInfo to the request's listener. Any
 * other code is mapped through the platform's getErrorResult. A transport failure is reported as
 * code -1005. Nothing is sent once the platform's activity is no longer valid.
 */
package unnamed;

import android.content.Context;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentLoginCallback extends AuthCallback {


    final PlatformTencent tencent;
    final PlatformTencent.UserInfoParams listener;

    public TencentLoginCallback(PlatformTencent tencent, PlatformTencent.UserInfoParams listener) {
        this.tencent = tencent;
        this.listener = listener;
    }

    @Override
    public boolean onResult(String url, long requestId, String text) {
        UserInfo userInfo = null;
        boolean result = false;
        if (this.tencent.isActivityValid()) {
            // -1006 is the fallback when the body is null, is not JSON, or has no "ret", so all
            // three cases fall into the error branch below.
            int errCode = -1006;
            if (text != null) {
                JSONObject json;
                json = null;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (json != null) {
                    errCode = json.optInt("ret", -1006);
                }
            }

            if (errCode == 0) {
                userInfo = TencentPrefs.parseUserInfo(text);
                // Parsing and saving must both succeed. A body with ret 0 that lacks any field
                // parseUserInfo requires, or a failed commit, is reported as -1006 with no extra
                // arguments.
                if (userInfo == null || !TencentPrefs.saveUserInfo(this.tencent.getActivity(), text)) {
                    Context context = this.tencent.getActivity();
                    PlatformError error = PlatformError.fromCode(context, -1006);
                    this.tencent.sendResultTo(this.listener.getType(), error, this.listener.listener, new Object[0]);
                } else {
                    // The nickname is stored separately only after the full JSON was committed;
                    // this commit's outcome does not affect the reported success.
                    TencentPrefs.saveUserName(this.tencent.getActivity(), userInfo.nickname);
                    PlatformError error = PlatformError.fromCode(this.tencent.getActivity(), 0);
                    this.tencent.sendResultTo(this.listener.getType(), error, this.listener.listener, new Object[]{userInfo});
                    // This is the only path that returns true, and it is the only one where the
                    // listener received a UserInfo.
                    result = true;
                }
            } else {
                PlatformError errResult = this.tencent.getErrorResult(errCode);
                this.tencent.sendResultTo(this.listener.getType(), errResult, this.listener.listener, new Object[0]);
            }
            return result;
        } else {
            // With no valid activity the listener is not called at all.
            return false;
        }
    }

    @Override
    public void onFailure(String url, long requestId, int responseCode, Exception exception) {
        // The response code and exception are not inspected; every failure maps to the same -1005
        // error.
        if (this.tencent.isActivityValid()) {
            Context context = this.tencent.getActivity();
            PlatformError error = PlatformError.fromCode(context, -1005);
            this.tencent.sendResultTo(this.listener.getType(), error, this.listener.listener, new Object[0]);
        }
    }
}
