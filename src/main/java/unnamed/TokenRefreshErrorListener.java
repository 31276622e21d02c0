/*
 * Reports a failed request to its ResultCallback as code 51. It writes
 * UserManager.changePasswordUrl and the error's stack trace to the file log. If the server sent a
 * response, its body, decoded with the platform default charset, replaces that message, and its
 * status code is logged.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class TokenRefreshErrorListener implements VolleyListeners.ErrorListener {
    final UserManager manager;
    final ResultCallback callback;

    TokenRefreshErrorListener(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = UserManager.changePasswordUrl + " " + Log.getStackTraceString(error);
        Logger3.errorWithFile("UserManager", errorMessage, true);
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            errorMessage = new String(error.networkResponse.data);
            Logger3.error("UserManager", "statusCode: " + statusCode + "msg: " + errorMessage);
        }
        callback.onResult(51, errorMessage);
    }
}
