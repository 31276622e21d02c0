/*
 * Volley error callback for the cp list request; it only forwards to postCpListFailure, which
 * posts a CpListEvent carrying no list.
 */
package unnamed;

import com.android.volley.VolleyError;

class CpListErrorListener implements VolleyListeners.ErrorListener {
    final FindCacheManager owner;

    CpListErrorListener(FindCacheManager obj) {
        owner = obj;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.postCpListFailure();
    }
}
