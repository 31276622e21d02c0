/*
 * Handles a network failure of the recent-session request: it logs the failure, flushes the
 * session cache and posts RECENT_SESSION_LIST_FAILURE, the same steps the response listener takes
 * for a server error.
 */
package unnamed;

import com.android.volley.VolleyError;

class RecentSessionErrorListener implements RequestCallbacks.ErrorListener {
    final SessionManager manager;

    RecentSessionErrorListener(SessionManager sessionManager){
        manager = sessionManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.logger.log("IMSessionManager", "reqSessionsFromServer#get recent contact list volly Failure");
        manager.flushSessionCache();
        manager.postEvent(SessionEvent.RECENT_SESSION_LIST_FAILURE);
    }
}
