/*
 * Volley error listener that turns any failed request into a network-error report on the given
 * load callback, passing only the VolleyError's message text, which can be null.
 */
package unnamed;

import com.android.volley.VolleyError;

class ErrorForwarderA implements VolleyListeners.ErrorListener {

    final MomentDataSourceImpl owner;
    final LoadStatusCallback callback;

    ErrorForwarderA(MomentDataSourceImpl owner, LoadStatusCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onNetworkError(error.getMessage());
    }
}
