/*
 * Volley error listener for the sendVerifyCodeToPhoneUrl request. It logs the URL and stack trace,
 * and uses the server's body as the message when a response exists. The callback always gets code
 * 81.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class UserErrorHandler implements VolleyListeners.ErrorListener {

    final UserManager manager;
    final ResultCallback callback;

    UserErrorHandler(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMsg = UserManager.sendVerifyCodeToPhoneUrl + " " +
                Log.getStackTraceString(error);

        Logger3.errorAndSave("UserManager", errorMsg);
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            // The body is decoded with the platform default charset; an empty body gives an empty
            // message.
            String msg = new String(error.networkResponse.data);
            Logger3.error("UserManager", "statusCode: " + statusCode + "msg: " + msg);
            errorMsg = msg;
        }
        callback.onResult(81, errorMsg);
    }
}
