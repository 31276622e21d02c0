/*
 * Ends a group-list fetch as failed when the network request errors, by calling the manager's
 * list-failure handler.
 */
package unnamed;

import com.android.volley.VolleyError;

class GroupListErrorListener implements RequestListeners.ErrorListener {

    final GroupManager manager;

    GroupListErrorListener(GroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        manager.onGetGroupListAllFailed();
    }
}
