/*
 * Volley error callback for the circle list request; it forwards to postRpCircleListFailure, which
 * posts an RpCircleResult of type 2.
 */
package unnamed;

import com.android.volley.VolleyError;

class RpCircleErrorListener implements VolleyListeners.ErrorListener {
    final FindCacheManager owner;

    RpCircleErrorListener(FindCacheManager obj) {
        owner = obj;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.postRpCircleListFailure();
    }
}
