/*
 * Volley success handler that checks the configuration response before caching it and reports the
 * outcome to the callback.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PermitDataResponseListener implements VolleyListeners.ResponseListener<String> {

    final PermitDataManager dataManager;
    final PermitDataSource.Callback callback;

    PermitDataResponseListener(PermitDataManager dataManager, PermitDataSource.Callback callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        Logger3.debug(PermitDataManager.TAG, "权限引导 request =  " + response);
        try {
            JSONObject responseJson = new JSONObject(response);
            int code = responseJson.getInt("errcode");
            // Success needs errcode 0 and a non-empty data field, and then the whole response
            // string, not just data, is cached. Any other errcode, empty data or malformed JSON
            // reports failure, and a missing errcode throws JSONException and ends the same way.
            if (code == 0) {
                if (TextUtils.isEmpty(responseJson.optString("data"))) {
                    callback.onFailure();
                } else {
                    dataManager.cachePermitData(response);
                    callback.onSuccess();
                }
            } else {
                callback.onFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }
}
