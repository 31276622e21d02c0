/*
 * Volley success handler for the promotion request: checks errcode in the reply and forwards the
 * raw JSON to the refresh callback.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class PromotionResponseListener implements VolleyListeners.ResponseListener<String> {

    PromotionResponseListener(PromotionRepositoryImpl repository, PromotionCallbacks.RefreshCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(String json) {
        try {
            JSONObject response = new JSONObject(json);
            int errorCode = response.getInt("errcode");
            if (errorCode == 0) {
                // A null or absent data field calls onNoData, then still falls through to
                // onSuccess with the same JSON.
                if (response.isNull("data")) {
                    callback.onNoData();
                }
                callback.onSuccess(json);
            } else {
                // A nonzero code is passed as its decimal text; a JSON error passes the exception
                // message instead.
                callback.onRefreshFailed(String.valueOf(errorCode));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onRefreshFailed(e.getMessage());
        }
    }

    final PromotionRepositoryImpl repository;
    final PromotionCallbacks.RefreshCallback callback;
}
