/*
 * Reads the config response and, on error code 0, passes three fields from data to the manager's
 * store methods. A non-zero code is only logged and a JSON error is only printed, so no event is
 * posted in any case.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigResponseListener implements RequestCallbacks.ResponseListener<String> {

    private final CircleManager manager;

    ConfigResponseListener(CircleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        manager.logger.info(CircleManager.logTag, "requestConfigFromServer#onResponse: " + response);
        try {
            JSONObject responseJson = new JSONObject(response);
            int errCode = responseJson.getInt("errcode");
            if (errCode == 0) {
                // A missing data object makes the next line throw a JSONException, which
                // this catch handles.
                JSONObject data = responseJson.getJSONObject("data");
                // optInt gives 0 and optString an empty string for absent keys, and those defaults
                // are stored as they are.
                int maxCount = data.optInt("max_invite_role_count");
                int value = data.optInt("enable_create");
                String name = data.optString("passway_url");
                manager.storeConfigVersion(maxCount);
                manager.storeConfigValue(value);
                manager.storeConfigName(name);
            } else {
                manager.logger.info(CircleManager.logTag, "requestConfigFromServer#onResponse. errCode: " + errCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
