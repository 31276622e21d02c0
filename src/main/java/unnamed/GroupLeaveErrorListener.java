/*
 * Reports a failed leave-group request by posting a leave-failed event to the manager; the Volley
 * error itself is not used.
 */
package unnamed;

import com.android.volley.VolleyError;

class GroupLeaveErrorListener implements RequestListeners.ErrorListener {

    final GroupManager manager;

    GroupLeaveErrorListener(GroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_LEAVE_FAILED));
    }
}
