/*
 * Reports a failed score request to its ResultCallback as code 121. It writes
 * UserManager.myScoreUrl and the stack trace to the file log. If the server answered, the message
 * becomes the response body, decoded with the platform default charset, and the status code is
 * logged.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class ScoreErrorListener implements VolleyListeners.ErrorListener {
    final UserManager manager;
    final ResultCallback callback;

    ScoreErrorListener(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = UserManager.myScoreUrl + " " + Log.getStackTraceString(error);
        Logger3.errorWithFile("UserManager", errorMessage, true);
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            errorMessage = new String(error.networkResponse.data);
            Logger3.error("UserManager", "statusCode: " + statusCode + "msg: " + errorMessage);
        }
        callback.onResult(121, errorMessage);
    }
}
