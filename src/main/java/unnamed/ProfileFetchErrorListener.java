/*
 * Reports a failed current-user fetch as code 13, but only when a callback was supplied, since a
 * null callback is allowed here. The URL and stack trace are written to the file log first. When a
 * server response exists, its body, decoded with the platform default charset, replaces the
 * message, and its status code is logged.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class ProfileFetchErrorListener implements VolleyListeners.ErrorListener {
    final UserManager manager;
    final ResultCallback callback;

    ProfileFetchErrorListener(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = UserManager.showCurrentUserUrl + " " + Log.getStackTraceString(error);
        Logger3.errorWithFile("UserManager", errorMessage, true);
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            errorMessage = new String(error.networkResponse.data);
            Logger3.error("UserManager", "statusCode: " + statusCode + "msg: " + errorMessage);
        }

        if (callback != null) {
            callback.onResult(13, errorMessage);
        }
    }
}
