/*
 * Reports a failed invite request to the manager's invite-failure handler without a message; the
 * Volley error is ignored.
 */
package unnamed;

import com.android.volley.VolleyError;

class GroupInviteErrorListener implements RequestListeners.ErrorListener {

    final GroupManager manager;

    GroupInviteErrorListener(GroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        manager.onInviteFailed(null);
    }
}
