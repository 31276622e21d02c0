/*
 * Parses the JSON reply to the last-access-id update and logs success only when errcode is 0 and a
 * data object is present; malformed JSON is caught and logged instead.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新最新消息id 返回数据监听
 */
class LastAccessIdResponseListener implements RequestCallbacks.ResponseListener<String> {
    final WebcamManager manager;

    LastAccessIdResponseListener(WebcamManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        try {

            JSONObject jon = new JSONObject(response);
            // optInt yields 0 when errcode is absent, so a reply without that key counts as
            // success.
            int errorCode = jon.optInt("errcode");
            if (errorCode == 0) {
                JSONObject data = jon.optJSONObject("data");
                // A non-zero code or a missing data object produces no log line at all.
                if (data != null) {
                    manager.logger.info("IMWebcamManager", "setLastAccessId# set last access id ok");
                }
            }
        } catch (JSONException e) {
            manager.logger.info("IMWebcamManager", "setLastAccessId#set last access id json exception:" + e);

        }
    }
}
