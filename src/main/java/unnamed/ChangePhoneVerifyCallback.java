/*
 * Passes a code-request result back to ChangePhoneVerifyActivity: a JSON response goes to
 * ChangePhoneVerifyResultTask and an error body to ChangePhoneVerifyErrorTask, both posted with
 * runOnUiThread.
 */
package unnamed;

import com.renvozo.shanliao.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONObject;

public class ChangePhoneVerifyCallback implements ResultCallback {

    final ChangePhoneVerifyActivity activity;

    public ChangePhoneVerifyCallback(final ChangePhoneVerifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, JSONObject response) {
        // The tasks reach the activity through this callback's field, which is why this instance
        // is passed instead of the activity.
        activity.runOnUiThread(new ChangePhoneVerifyResultTask(this, response));
    }

    @Override
    public void onResult(int statusCode, String errorBody) {
        activity.runOnUiThread(new ChangePhoneVerifyErrorTask(this, errorBody));
    }
}
