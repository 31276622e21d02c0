/*
 * Receives the result of submitting the code and posts its handling to the UI thread:
 * ChangePhoneVerifySuccessTask for a JSON response, ChangePhoneVerifyErrorMessageTask for an error
 * body. Neither branch uses the status code.
 */
package unnamed;

import com.renvozo.shanliao.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONObject;

public class ChangePhoneVerifySubmitCallback implements ResultCallback {

    final ChangePhoneVerifyActivity activity;

    public ChangePhoneVerifySubmitCallback(final ChangePhoneVerifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, JSONObject response) {
        activity.runOnUiThread(new ChangePhoneVerifySuccessTask(this, response));
    }

    @Override
    public void onResult(int statusCode, String errorBody) {
        activity.runOnUiThread(new ChangePhoneVerifyErrorMessageTask(this, errorBody));
    }
}
