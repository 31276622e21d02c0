/*
 * Volley error handler for the configuration request. Any network or server error becomes a plain
 * onFailure on the callback, and the error detail is only printed.
 */
package unnamed;

import com.android.volley.VolleyError;

class PermitDataErrorListener implements VolleyListeners.ErrorListener {

    final PermitDataManager dataManager;
    final PermitDataSource.Callback callback;

    PermitDataErrorListener(PermitDataManager dataManager, PermitDataSource.Callback callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure();
        error.printStackTrace();
    }

}
