/*
 * Receives the verify-phone code request result and posts both outcomes to the UI thread: JSON
 * replies go to VerifyPhoneSuccessRunnable and string failures go to VerifyPhoneErrorRunnable.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.VerifyPhoneActivity;

import org.json.JSONObject;

public class VerifyPhoneResultCallback implements ResultCallback {

    final VerifyPhoneActivity activity;

    public VerifyPhoneResultCallback(VerifyPhoneActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onResult(int requestCode, JSONObject response) {
        activity.runOnUiThread(new VerifyPhoneSuccessRunnable(this, response));
    }

    @Override
    public void onResult(int requestCode, String result) {
        activity.runOnUiThread(new VerifyPhoneErrorRunnable(this, result));
    }
}
