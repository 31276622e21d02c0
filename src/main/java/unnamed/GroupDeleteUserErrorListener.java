/*
 * Reports a failed remove-member request by posting a delete-user-failed event. The Volley error
 * itself is neither logged nor inspected.
 */
package unnamed;

import com.android.volley.VolleyError;

class GroupDeleteUserErrorListener implements RequestListeners.ErrorListener {

    final GroupManager manager;

    GroupDeleteUserErrorListener(GroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        manager.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_DELETE_USER_FAILED));
    }
}
