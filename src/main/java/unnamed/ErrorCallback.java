/*
 * Turns a Volley network error into a SelectionListener call through RpCircleApi.parseError, which
 * reports it as a -1 result.
 */
package unnamed;

import com.android.volley.VolleyError;

final class ErrorCallback implements VolleyListeners.ErrorListener {
    final SelectionListener callback;

    ErrorCallback(SelectionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RpCircleApi.parseError(error, callback);
    }
}
