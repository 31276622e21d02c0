/*
 * Reports a create-role network error to the request callback's onFailure. The VolleyError message
 * passed along may be null.
 */
package unnamed;

import com.android.volley.VolleyError;

class RoleCreateErrorListener implements VolleyListeners.ErrorListener {
    final RoleCreateResponseHandler handler;

    RoleCreateErrorListener(RoleCreateResponseHandler roleCreateResponseHandler) {
        this.handler = roleCreateResponseHandler;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.handler.callback.onFailure(volleyError.getMessage());
    }
}
