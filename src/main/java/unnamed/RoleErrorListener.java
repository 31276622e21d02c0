/*
 * Transport-error handler for role updates: it logs the Volley error and reports its message,
 * which may be null, through onException.
 */
package unnamed;

import com.android.volley.VolleyError;

class RoleErrorListener implements VolleyListeners.ErrorListener {
    
    final RoleModelImpl model;
    final RoleModel.RoleModelListener listener;
    
    RoleErrorListener(RoleModelImpl model, RoleModel.RoleModelListener listener) {
        this.model = model;
        this.listener = listener;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        listener.onException(error.getMessage());
    }
}
