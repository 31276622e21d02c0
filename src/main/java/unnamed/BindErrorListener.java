/*
 * Reports a failed Volley request to its ResultCallback as code 41. It first writes
 * UserManager.rebindPhoneUrl and the error's stack trace to the file log. If the server answered,
 * the message becomes the response body, decoded with the platform default charset, and the status
 * code is logged.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class BindErrorListener implements VolleyListeners.ErrorListener {
    final UserManager manager;
    final ResultCallback callback;

    BindErrorListener(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = UserManager.rebindPhoneUrl + " " + Log.getStackTraceString(error);
        Logger3.errorWithFile("UserManager", errorMessage, true);
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            errorMessage = new String(error.networkResponse.data);
            Logger3.error("UserManager", "statusCode: " + statusCode + "msg: " + errorMessage);
        }
        callback.onResult(41, errorMessage);
    }
}
