/*
 * Volley error listener that hands each error, together with the stored SelectionListener, to
 * UserManager.handleVolleyError; it holds no other state.
 */
package unnamed;

import com.android.volley.VolleyError;

class ErrorForwarder implements VolleyListeners.ErrorListener {

    final UserManager manager;
    final SelectionListener callback;

    ErrorForwarder(UserManager manager, SelectionListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.handleVolleyError(error, callback);
    }
}
