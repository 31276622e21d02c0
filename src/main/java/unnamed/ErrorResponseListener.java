/*
 * Turns any Volley error from the role query into RoleDataCallback.onFailure, so callers learn
 * only that the query failed and get no error details.
 */
package unnamed;

import com.android.volley.VolleyError;

import unnamed.RoleDataSource.RoleDataCallback;

class ErrorResponseListener implements ErrorListener {
    final RoleInviteRepository repository;
    final RoleDataCallback callback;

    ErrorResponseListener(RoleInviteRepository repository, RoleDataCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onFailure();
    }
}
