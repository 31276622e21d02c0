/*
 * Reports a failed user update to its ResultCallback as code 21. It writes
 * UserManager.updateUserUrl and the stack trace to the file log. When the server answered, the
 * response body, decoded with the platform default charset, replaces the message, and the status
 * code is logged.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class UpdateErrorListener implements VolleyListeners.ErrorListener {
    final UserManager manager;
    final ResultCallback callback;

    UpdateErrorListener(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = UserManager.updateUserUrl + " " + Log.getStackTraceString(error);
        Logger3.errorWithFile("UserManager", errorMessage, true);
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            errorMessage = new String(error.networkResponse.data);
            Logger3.error("UserManager", "statusCode: " + statusCode + "msg: " + errorMessage);
        }
        callback.onResult(21, errorMessage);
    }
}
