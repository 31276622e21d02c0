/*
 * Volley error listener for moment requests. It passes the error's message to the load listener's
 * onNetworkError, so every request failure is reported as a network error.
 */
package unnamed;

import com.android.volley.VolleyError;

class MomentsErrorListener implements VolleyListeners.ErrorListener {

    final MomentRepository2 repository;
    final MomentLoadListener callback;

    MomentsErrorListener(MomentRepository2 repository, MomentLoadListener callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onNetworkError(error.getMessage());
    }
}
