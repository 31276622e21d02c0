/*
 * Result callback for the verification-code request that moves both outcomes to the UI thread. A
 * JSON response goes to VerifyCodeSuccessRunnable with its task id. An error id and message are
 * logged first, then go to VerifyCodeErrorRunnable.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

import org.json.JSONObject;

public class VerifyCodeCallback implements ResultCallback {
    final RegisterActivity activity;
    public VerifyCodeCallback(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestTaskId, JSONObject response) {
        activity.runOnUiThread(new VerifyCodeSuccessRunnable(this, response, requestTaskId));
    }

    @Override
    public void onResult(int id, String error) {
        Logger3.errorAndSave(RegisterActivity.getTag(), "register#getVerifyCodeRegisterCallback.onError() code: " + id + " message: " + error);
        activity.runOnUiThread(new VerifyCodeErrorRunnable(this, id, error));
    }
}
