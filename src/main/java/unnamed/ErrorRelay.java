/*
 * Volley error listener that passes each error and the stored SelectionListener to
 * UserManager.handleVolleyError and does nothing else.
 */
package unnamed;

import com.android.volley.VolleyError;

class ErrorRelay implements VolleyListeners.ErrorListener {

    final UserManager manager;
    final SelectionListener callback;

    ErrorRelay(UserManager manager, SelectionListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.handleVolleyError(error, callback);
    }
}
