/*
 * Volley error callback for a spam report: it logs the failure and always reports code 4 to the
 * selection listener with the best message available.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class ReportSpamErrorListener implements RequestCallbacks.ErrorListener {
    final ReportSpamManager manager;
    final SelectionListener callback;

    ReportSpamErrorListener(ReportSpamManager manager, SelectionListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stays "VolleyError" when the error or its network response is null; otherwise it becomes
        // the response body decoded with the platform default charset.
        String errStr = "VolleyError";
        if (error != null) {
            Logger3.errorAndSave(ReportSpamManager.TAG, Log.getStackTraceString(error));
            if (error.networkResponse != null) {
                int statusCode = error.networkResponse.statusCode;
                String desc = new String(error.networkResponse.data);
                errStr = desc;
                Logger3.error(ReportSpamManager.TAG, "statusCode: " + statusCode + "msg: " + desc);
            }
        }
        // Runs on every path, including a null error, so the caller always receives a result.
        this.callback.onSelectedNamed(4, errStr);
    }
}
