/*
 * Volley error handler for the promotion list request. Every error, whatever its kind, is reported
 * as onNetworkException with the error's message text.
 */
package unnamed;

import com.android.volley.VolleyError;

class PromotionErrorListener implements VolleyListeners.ErrorListener {

    PromotionErrorListener(PromotionRepositoryImpl repository, PromotionCallbacks.RefreshCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onNetworkException(error.getMessage());
    }

    final PromotionRepositoryImpl repository;
    final PromotionCallbacks.RefreshCallback callback;
}
