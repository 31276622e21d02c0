/*
 * Turns a sensitive-content check response into exactly one posted state. It posts 3, 4 or 5 for
 * the first of name, description or rule that is flagged, and 6 when none is. It posts 7 when the
 * check itself fails: no data, a non-zero code (with its msg) or a JSON error.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class SensitiveCheckResponseListener implements RequestCallbacks.ResponseListener<String> {

    private final CircleManager manager;

    SensitiveCheckResponseListener(CircleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        manager.logger.info(CircleManager.logTag, "checkSensitive#onResponse: " + response);
        try {
            JSONObject responseJson = new JSONObject(response);
            int errCode = responseJson.getInt("errcode");
            if (errCode == 0) {
                JSONObject data = responseJson.optJSONObject("data");
                if (data != null) {
                    // optBoolean gives false for absent keys, so a missing field counts as not
                    // sensitive.
                    boolean nameSensitive = data.optBoolean("name");
                    boolean desSensitive = data.optBoolean("description");
                    boolean ruleSensitive = data.optBoolean("rule");
                    manager.logger.info(CircleManager.logTag, "checkSensitive#onResponse nameSensitive: "
                            + nameSensitive + " desSensitive: " + desSensitive + " ruleSensitive: " + ruleSensitive);
                    // Order matters: with name and rule both true, only state 3 is posted and the
                    // rule flag is not reported.
                    if (nameSensitive) {
                        manager.postEvent(new RpCircleState(3));
                    } else if (desSensitive) {
                        manager.postEvent(new RpCircleState(4));
                    } else if (ruleSensitive) {
                        manager.postEvent(new RpCircleState(5));
                    } else {
                        manager.postEvent(new RpCircleState(6));
                    }
                } else {
                    manager.postEvent(new RpCircleState(7));
                }
            } else {
                String msg = responseJson.getString("msg");
                manager.postEventWithMessage(new RpCircleState(7), msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            manager.postEvent(new RpCircleState(7));
        }
    }
}
