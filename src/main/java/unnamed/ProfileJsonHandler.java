/*
 * Handles a profile response. When errcode is 0, the callback gets 30 with the parsed JSONObject;
 * any other errcode gets 31 with the raw text. A null response is ignored, and the callback is
 * never called.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileJsonHandler implements VolleyListeners.ResponseListener<String> {

    final UserManager manager;
    final ResultCallback callback;

    ProfileJsonHandler(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String jsonArrayResponse) {
        if (jsonArrayResponse != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonArrayResponse);
                // getInt throws JSONException when errcode is missing or not numeric, so that case
                // also ends in 31.
                int errCode = jsonObj.getInt("errcode");
                if (errCode == 0) {
                    callback.onResult(30, jsonObj);
                } else {
                    callback.onResult(31, jsonArrayResponse);
                }
            } catch (JSONException e) {
                // A parse failure prints and is reported as 31 with the raw text.
                e.printStackTrace();
                callback.onResult(31, jsonArrayResponse);
            }
        }
    }
}
