/*
 * Reports a failed request to its ResultCallback as code 81. It writes
 * UserManager.commonSendVerifyCodeUrl and the stack trace to the file log. If the server returned
 * a response, its body, decoded with the platform default charset, replaces that text, and its
 * status code is logged.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class UserInfoErrorListener implements VolleyListeners.ErrorListener {
    final UserManager manager;
    final ResultCallback callback;

    UserInfoErrorListener(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = UserManager.commonSendVerifyCodeUrl + " " + Log.getStackTraceString(error);
        Logger3.errorWithFile("UserManager", errorMessage, true);
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            errorMessage = new String(error.networkResponse.data);
            Logger3.error("UserManager", "statusCode: " + statusCode + "msg: " + errorMessage);
        }
        callback.onResult(81, errorMessage);
    }
}
