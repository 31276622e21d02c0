/*
 * Reads the server reply to a cancel-mask-search request and posts a WebcamResult through the
 * manager. Code 10 means errcode was 0. Code 11 covers any other errcode and also a body that
 * cannot be parsed as JSON.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class CancelMaskSearchResponseListener implements ResponseListener<String> {
    final UserMaskManager manager;

    CancelMaskSearchResponseListener(UserMaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        try {
            Logger3.infoWithFile(UserMaskManager.TAG, "cancelMaskSearch#response:" + response, true);
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when errcode is absent, so a JSON object without that key counts as
            // success.
            int code = jsonObject.optInt("errcode");
            if (code == 0) {
                manager.postEvent(new WebcamResult(10));
                return;
            }

            String msg = jsonObject.optString("msg");
            Logger3.infoWithFile(UserMaskManager.TAG, "cancelMaskSearch# error :" + code + "  msg:" + msg, true);
            manager.postEvent(new WebcamResult(11));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger3.infoWithFile(UserMaskManager.TAG, "cancelMaskSearch# json exception:" + e, true);
            manager.postEvent(new WebcamResult(11));
        }
    }
}
