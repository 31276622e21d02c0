/*
 * Reports a failed group-update request by posting an update-failed event that carries the
 * parameter map this listener was given.
 */
package unnamed;

import com.android.volley.VolleyError;

import java.util.Map;

class GroupUpdateErrorListener implements RequestListeners.ErrorListener {
    final GroupManager manager;
    final Map params;

    GroupUpdateErrorListener(GroupManager manager, Map params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        manager.postEventWithMap(new GroupEvent(GroupEvent.Type2.GROUP_UPDATE_FAILED), params);
    }
}
