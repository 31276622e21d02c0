package unnamed;

import com.android.volley.VolleyError;

class RoleListErrorListener implements VolleyListeners.ErrorListener {
    
    final RoleListLoaderImpl loader;
    final RoleListLoader.Callback callback;
    
    RoleListErrorListener(RoleListLoaderImpl loader, RoleListLoader.Callback callback) {
        this.loader = loader;
        this.callback = callback;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // A transport error is reported to the caller as a plain failure, with no details passed
        // on.
        error.printStackTrace();
        callback.onFailure();
    }
}
