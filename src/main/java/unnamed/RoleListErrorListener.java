package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;

/**
 * Transport failure on the role list. For the list loader it is a plain failure; for the role
 * api a non-empty message is reported as an error, otherwise the caller is asked to retry.
 */
class RoleListErrorListener implements VolleyListeners.ErrorListener {
    
    final RoleListLoaderImpl loader;
    final RoleListLoader.Callback callback;
    final RoleApiImpl api;
    final RoleApi.RoleListCallback apiCallback;
    
    RoleListErrorListener(RoleListLoaderImpl loader, RoleListLoader.Callback callback) {
        this.loader = loader;
        this.callback = callback;
        this.api = null;
        this.apiCallback = null;
    }

    RoleListErrorListener(RoleApiImpl api, RoleApi.RoleListCallback callback) {
        this.loader = null;
        this.callback = null;
        this.api = api;
        this.apiCallback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (apiCallback != null) {
            if (!TextUtils.isEmpty(error.getMessage())) {
                apiCallback.onError(error.getMessage());
            } else {
                apiCallback.onRetryError();
            }
            return;
        }
        // A transport error is reported to the caller as a plain failure, with no details passed
        // on.
        error.printStackTrace();
        callback.onFailure();
    }
}
