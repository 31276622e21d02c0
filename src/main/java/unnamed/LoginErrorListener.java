/*
 * Reports a failed login request to the SelectionListener through onSelectedNamed with code 11.
 * Before that it writes UserManager.accessTokenUrl and the stack trace to the file log. When a
 * server response exists, its body, decoded with the platform default charset, replaces the
 * message, and its status code is logged.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class LoginErrorListener implements VolleyListeners.ErrorListener {
    final UserManager manager;
    final SelectionListener callback;

    LoginErrorListener(UserManager manager, SelectionListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = UserManager.accessTokenUrl + " " + Log.getStackTraceString(error);
        Logger3.errorWithFile("UserManager", errorMessage, true);
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            errorMessage = new String(error.networkResponse.data);
            Logger3.error("UserManager", "statusCode: " + statusCode + "msg: " + errorMessage);
        }
        callback.onSelectedNamed(11, errorMessage);
    }
}
