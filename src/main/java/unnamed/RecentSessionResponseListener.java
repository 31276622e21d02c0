/*
 * Parses the recent-session reply. When errcode is 0 and the database is initialized, the data
 * object goes to the session manager. Every other outcome posts RECENT_SESSION_LIST_FAILURE, and
 * the server-error and JSON-error paths also flush the session cache.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RecentSessionResponseListener implements RequestCallbacks.ResponseListener<String> {
    final SessionManager manager;

    RecentSessionResponseListener(SessionManager sessionManager){
        manager = sessionManager;
    }

    @Override
    public void onResponse(String response) {
        try {
            manager.logger.log("IMSessionManager", "reqSessionsFromServer#response:" + response);
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when errcode is missing, so a reply without it takes the success
            // path.
            int errCode = jsonObject.optInt("errcode");
            if (errCode == 0) {
                // data may be null here, since optJSONObject returns null for a missing or
                // non-object value; it is passed on as it is.
                JSONObject data = jsonObject.optJSONObject("data");
                // When the database is not ready, the reply is dropped and a failure is posted.
                if (DbInterface.getInstance().isInitOk()) {
                    // The pending map is created before handling, so it exists when
                    // handleRecentSessionResponse runs.
                    if (manager.pendingSessions == null) {
                        manager.pendingSessions = new ConcurrentHashMap<>();
                    }
                    manager.handleRecentSessionResponse(data);
                } else {
                    // This path posts the failure without flushing the session cache.
                    manager.postEvent(SessionEvent.RECENT_SESSION_LIST_FAILURE);
                }
            } else {
                manager.logger.log("IMSessionManager", "reqSessionsFromServer#get recent session list error :" + errCode + "  msg:" + jsonObject.optString("msg"));
                manager.flushSessionCache();
                manager.postEvent(SessionEvent.RECENT_SESSION_LIST_FAILURE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            manager.logger.log("IMSessionManager", "reqSessionsFromServer#get recent session list Json exception:"+ e + "");
            manager.flushSessionCache();
            manager.postEvent(SessionEvent.RECENT_SESSION_LIST_FAILURE);
        }
    }
}
