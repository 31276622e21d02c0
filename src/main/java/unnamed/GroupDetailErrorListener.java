/*
 * Reports a failed group-detail request by calling the manager's failure handler with the group id
 * this listener was created for.
 */
package unnamed;

import com.android.volley.VolleyError;

class GroupDetailErrorListener implements RequestListeners.ErrorListener {

    final GroupManager manager;
    final long groupId;

    GroupDetailErrorListener(GroupManager manager, long groupId) {
        this.manager = manager;
        this.groupId = groupId;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        manager.onGetGroupInfoAndUsersFailed(groupId);
    }
}
