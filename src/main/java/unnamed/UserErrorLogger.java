/*
 * Volley error listener for the feedbackCreateUrl request. It logs the URL and stack trace, and
 * uses the server's body as the message when a response exists. The callback always gets code 91.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class UserErrorLogger implements VolleyListeners.ErrorListener {

    final UserManager manager;
    final ResultCallback callback;

    UserErrorLogger(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMsg = UserManager.feedbackCreateUrl + " " +
                Log.getStackTraceString(error);
        Logger3.errorAndSave("UserManager", errorMsg);
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            // The body is decoded with the platform default charset.
            String msg = new String(error.networkResponse.data);
            Logger3.error("UserManager", "statusCode: " + statusCode + "msg: " + msg);
            errorMsg = msg;
        }
        callback.onResult(91, errorMsg);
    }
}
