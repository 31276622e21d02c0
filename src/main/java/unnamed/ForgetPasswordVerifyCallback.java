/*
 * Receives the forgot-password verification result. On success it queues the UI reset on the main
 * thread and opens the reset-password screen with phone, verify token, country code and an
 * optional title. On failure it queues ForgetPasswordErrorRunnable with the raw error string.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;
import com.renvozo.shanliao.app.login.activity.ResetPasswordActvity;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordVerifyCallback implements ResultCallback {

    final ForgetPasswordActivity activity;

    public ForgetPasswordVerifyCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestId, JSONObject data) {
        // The UI reset is queued before parsing, so loading ends even when data or verify_token is
        // missing.
        this.activity.runOnUiThread(new ForgetPasswordResultRunnable(this));
        try {
            JSONObject dataObject = data.getJSONObject("data");
            String token = dataObject.getString("verify_token");
            Intent i = new Intent(ForgetPasswordActivity
                    .getContext(this.activity), ResetPasswordActvity.class);
            i.putExtra("phone", ForgetPasswordActivity.getPhoneNumber(this.activity));
            i.putExtra("verify_token", token);
            i.putExtra("phone_flag", ForgetPasswordActivity.getCountryCode(this.activity));
            // The title extra is added only for a non-empty title, so an empty one is never
            // forwarded.
            if (!TextUtils.isEmpty(ForgetPasswordActivity
                    .getTitleText(this.activity))) {
                i.putExtra("title", ForgetPasswordActivity.getTitleText(this.activity));
            }
            this.activity.startActivity(i);
        } catch (JSONException e) {
            Logger3.error(
                    ForgetPasswordActivity.checkLoginInfo(), e.toString());
        }
    }

    @Override
    public void onResult(int requestId, String error) {
        activity.runOnUiThread(new ForgetPasswordErrorRunnable(this, error));
    }

}
