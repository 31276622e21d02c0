/*
 * Volley error listener that logs the caller-supplied tag with the stack trace. When a network
 * response exists, it also logs the status and body and uses the body as the message. The callback
 * always gets 21.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class TaggedErrorHandler implements VolleyListeners.ErrorListener {

    final UserManager manager;
    final String tag;
    final ResultCallback callback;

    TaggedErrorHandler(UserManager manager, String tag, ResultCallback callback) {
        this.manager = manager;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMsg = tag + " " +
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
        callback.onResult(21, errorMsg);
    }
}
