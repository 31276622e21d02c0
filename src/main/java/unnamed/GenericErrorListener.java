/*
 * Handles a failed network request by printing the Volley error's stack trace and reporting a
 * group-creation failure to the manager with no message.
 */
package unnamed;

import com.android.volley.VolleyError;

class GenericErrorListener implements RequestListeners.ErrorListener {

    final GroupManager manager;

    GenericErrorListener(GroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
        manager.onCreateGroupFailed(null);
    }
}
