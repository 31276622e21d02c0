package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;

/**
 * Transport failure on the role list. A non-empty message is reported as an error; otherwise the
 * caller is asked to retry.
 */
class RoleListErrorListener implements VolleyListeners.ErrorListener {
    final RoleApiImpl api;
    final RoleApi.RoleListCallback callback;

    RoleListErrorListener(RoleApiImpl api, RoleApi.RoleListCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    public void onErrorResponse(VolleyError volleyError) {
        if (!TextUtils.isEmpty(volleyError.getMessage())) {
            callback.onError(volleyError.getMessage());
        } else {
            callback.onRetryError();
        }
    }
}
