/*
 * Reads the set-last-access-id reply. It posts SET_LAST_ACCESS_ID_SUCCESS only when errcode is 0
 * and a data object is present, and a JSON parse failure posts SET_LAST_ACCESS_ID_FAILURE.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class SetLastAccessIdResponseListener implements RequestCallbacks.ResponseListener<String> {
    final SessionManager manager;

    SetLastAccessIdResponseListener(SessionManager sessionManager){
        manager = sessionManager;
    }
    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing errcode reads as 0. A non-zero code or a missing data object ends without
            // any event.
            int errCode = jsonObject.optInt("errcode");
            if (errCode == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    manager.logger.log("IMSessionManager", "setLastAccessId# set last access id ok");
                    manager.postEvent(SessionEvent.SET_LAST_ACCESS_ID_SUCCESS);
                }
            }
        } catch (JSONException e) {
            manager.logger.log("IMSessionManager", "setLastAccessId#set last access id json exception:"+e);
            manager.postEvent(SessionEvent.SET_LAST_ACCESS_ID_FAILURE);
        }
    }
}
