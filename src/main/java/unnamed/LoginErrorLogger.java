/*
 * Volley error listener for the registerUserUrl request. It logs the URL with the stack trace;
 * when the server sent a response, it also logs the status and body and reports that body instead.
 * The callback always receives code 21.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class LoginErrorLogger implements VolleyListeners.ErrorListener {

    final UserManager manager;
    final ResultCallback callback;

    LoginErrorLogger(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMsg = UserManager.registerUserUrl + " " +
                Log.getStackTraceString(error);
        Logger3.errorAndSave("UserManager", errorMsg);
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            // The body is decoded with the platform default charset.
            String msg = new String(error.networkResponse.data);
            Logger3.error("UserManager", "statusCode: " + statusCode + "msg: " + msg);
            errorMsg = msg;
        }
        callback.onResult(21, errorMsg);
    }
}
