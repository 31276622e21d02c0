/*
 * Handles the login response. The body is logged at debug level, and a null or empty body triggers
 * no callback. When "errcode" is 0, parseLoginResponse gets the whole body, setting eleven is set
 * true and setting four false, and then onSelected(1) is called if hasRole() is true, or
 * onSelected(2) if not. A non-zero code reports onSelectedNamed(11) with the body, and any
 * exception reports 11 with its stack trace.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

class LoginSuccessListener implements VolleyListeners.ResponseListener<String> {
    final UserManager manager;
    final SelectionListener loginCallback;

    LoginSuccessListener(UserManager manager, SelectionListener loginCallback) {
        this.manager = manager;
        this.loginCallback = loginCallback;
    }

    @Override
    public void onResponse(String s) {
        Logger3.debug("UserManager", "success loginJson = " + s);
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject root = new JSONObject(s);
                int code = root.getInt("errcode");
                if (code == 0) {
                    manager.parseLoginResponse(s);
                    manager.setSettingEleven(true);
                    manager.setSettingFour(false);
                    if (manager.hasRole()) {
                        loginCallback.onSelected(1);
                    } else {
                        loginCallback.onSelected(2);
                    }
                } else {
                    loginCallback.onSelectedNamed(11, s);
                }
            } catch (Exception e) {
                loginCallback.onSelectedNamed(11, Log.getStackTraceString(e));
            }
        }
    }
}
