/*
 * Reports a failed request to its ResultCallback as code 31. It writes
 * UserManager.resetPasswordUrl and the stack trace to the file log. When the server returned a
 * response, the message is replaced by its body, decoded with the platform default charset, and
 * its status code is logged as well.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class SessionErrorListener implements VolleyListeners.ErrorListener {
    final UserManager manager;
    final ResultCallback callback;

    SessionErrorListener(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = UserManager.resetPasswordUrl + " " + Log.getStackTraceString(error);
        Logger3.errorWithFile("UserManager", errorMessage, true);
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            errorMessage = new String(error.networkResponse.data);
            Logger3.error("UserManager", "statusCode: " + statusCode + "msg: " + errorMessage);
        }
        callback.onResult(31, errorMessage);
    }
}
