/*
 * Maps the search-mask-user reply to a WebcamResult posted through the manager. Errcode 0 gives
 * code 4, errcode 9032001 gives code 5, and any other errcode or an unparsable body gives code 6.
 * Every failure is also reported through SessionErrorReporter and written to the log.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class SearchMaskUserResponseListener implements ResponseListener<String> {
    final UserMaskManager manager;

    SearchMaskUserResponseListener(UserMaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        try {
            Logger3.infoWithFile(UserMaskManager.TAG, "searchMaskUser#response:" + response, true);
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 for a missing errcode, so such a reply is treated as success with
            // code 4.
            int code = jsonObject.optInt("errcode");
            if (code == 0) {
                manager.postEvent(new WebcamResult(4));
                return;
            }

            String msg;
            WebcamResult result;
            // Both error branches attach the server msg to the result; only the JSON failure
            // branch posts code 6 without a message.
            if (code == 9032001) {
                msg = jsonObject.optString("msg");
                SessionErrorReporter.reportMaskSearchFail(manager.context, msg);
                Logger3.infoWithFile(UserMaskManager.TAG, "searchMaskUser# error :" + code + "  msg:" + msg, true);
                result = new WebcamResult(5);
                result.setMessage(msg);
                manager.postEvent(result);
                return;
            }

            msg = jsonObject.optString("msg");
            SessionErrorReporter.reportMaskSearchFail(manager.context, msg);
            Logger3.infoWithFile(UserMaskManager.TAG, "searchMaskUser# error :" + code + "  msg:" + msg, true);
            result = new WebcamResult(6);
            result.setMessage(msg);
            manager.postEvent(result);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger3.infoWithFile(UserMaskManager.TAG, "searchMaskUser# json exception:" + e, true);
            SessionErrorReporter.reportMaskSearchFail(manager.context, "json exception");
            manager.postEvent(new WebcamResult(6));
        }
    }
}
