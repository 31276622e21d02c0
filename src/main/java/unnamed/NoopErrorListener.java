/*
 * Error listener that ignores every failure. It keeps a manager reference but neither logs nor
 * reports the Volley error.
 */
package unnamed;

import com.android.volley.VolleyError;

class NoopErrorListener implements RequestListeners.ErrorListener {

    final GroupManager manager;

    NoopErrorListener(GroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // do nothing
    }
}
