/*
 * Receives the outcome of a new-password request and moves its handling onto the activity's UI
 * thread. A JSON result goes to the success runnable; a string result goes to the failure
 * runnable.
 */
package unnamed;

import com.renvozo.shanliao.app.settings.activity.SetNewPasswordActivity;

import org.json.JSONObject;

public class SetNewPasswordResponseHandler implements ResultCallback {

    final SetNewPasswordActivity activity;

    public SetNewPasswordResponseHandler(SetNewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int i, JSONObject jsonObject) {
        activity.runOnUiThread(new SetNewPasswordSuccessRunnable(this, jsonObject));
    }

    @Override
    public void onResult(int i, String s) {
        activity.runOnUiThread(new SetNewPasswordFailureRunnable(this, s));
    }
}
