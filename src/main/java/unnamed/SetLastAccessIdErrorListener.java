/*
 * Logs a network failure of the set-last-access-id request. Unlike the JSON error path in the
 * response listener, it posts no event.
 */
package unnamed;

import com.android.volley.VolleyError;

class SetLastAccessIdErrorListener implements RequestCallbacks.ErrorListener {
    final SessionManager manager;

    SetLastAccessIdErrorListener(SessionManager sessionManager){
        manager = sessionManager;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        manager.logger.log("IMSessionManager", "http#set last access id volly Failure");
    }
}
