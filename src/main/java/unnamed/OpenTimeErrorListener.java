/*
 * Error callback for the open-time request that ignores every Volley error.
 */
package unnamed;

import com.android.volley.VolleyError;

final class OpenTimeErrorListener implements RequestCallbacks.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
