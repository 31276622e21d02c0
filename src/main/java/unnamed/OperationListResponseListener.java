/*
 * Handles the JSON reply to the webcam operation-list request. The raw response is logged first.
 * An errcode of 0 hands the data object to the manager, while any other code or a parse error logs
 * and calls resetRequesting.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class OperationListResponseListener implements RequestCallbacks.ResponseListener<String> {

    final WebcamManager manager;

    OperationListResponseListener(WebcamManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        try {
            manager.logger.info("IMWebcamManager", "reqWebcamOperationFromServer#response:" + response);

            JSONObject jon = new JSONObject(response);
            // A missing errcode reads as 0 and takes the success path.
            int errorCode = jon.optInt("errcode");
            if (errorCode == 0) {
                // optJSONObject returns null when data is absent or not an object, and that null
                // is passed on unchecked.
                JSONObject data = jon.optJSONObject("data");

                // This branch does not call resetRequesting itself, unlike the error and exception
                // branches.
                manager.handleOperationResponse(data);
            } else {
                manager.logger.info("IMWebcamManager", "reqWebcamOperationFromServer#get webcam operation list error :" + errorCode + "  msg:" + jon.optString("msg"));
                manager.resetRequesting();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            manager.logger.info("IMWebcamManager", "reqWebcamOperationFromServer#get webcam operation list Json exception:" + e);
            manager.resetRequesting();
        }
    }
}
