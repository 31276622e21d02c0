package unnamed;

import com.android.volley.VolleyError;

/**
 * Adapts the network error callback so failures always reach the listener with -1.
 */
final class ErrorCallback implements yl.a {
    final SelectionListener callback;

    ErrorCallback(SelectionListener callback) {
        this.callback = callback;
    }

    @Override
    public void a(VolleyError error) {
        RpCircleApi.parseError(error, callback);
    }
}
