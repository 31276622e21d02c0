/*
 * Parses the moment report's response text as JSON. It calls the report screen's show-progress
 * hook when errcode is 0 and the hide-progress hook otherwise.
 */
package unnamed;

import com.renvozo.shanliao.app.report.ReportActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ReportSubmitSuccessListener implements RequestCallbacks.ResponseListener<String> {

    final ReportSubmitListener owner;

    ReportSubmitSuccessListener(ReportSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            // optInt yields 0 when errcode is absent, so {} counts as success, while {"errcode":5}
            // or unparseable text leads to the hide-progress hook.
            int errCode = json.optInt("errcode");
            if (errCode == 0) {
                ReportActivity.triggerShowProgress(owner.activity);
            } else {
                ReportActivity.triggerHideProgress(owner.activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ReportActivity.triggerHideProgress(owner.activity);
        }

    }
}
