/*
 * Reports a failed new-password request on the UI thread. It clears the loading state, then shows
 * either the failure body's "msg" as a gray toast or a result message with the generic
 * change-failed string.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.SetNewPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

class SetNewPasswordFailureRunnable implements Runnable {

    final SetNewPasswordResponseHandler host;
    final String message;

    SetNewPasswordFailureRunnable(SetNewPasswordResponseHandler host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        SetNewPasswordActivity.resetLoadingState(host.activity);
        String text = host.activity.getResources().getString(R.string.settings_change_fail);
        // A parsed "msg" is toasted and the method returns early. A null body, a body that is not
        // JSON, or one without "msg" falls through to the result message, and the default text is
        // kept.
        if (message != null) {
            try {
                text = new JSONObject(message).getString("msg");
                ToastUtils.showGrayToast(SetNewPasswordActivity.getActivityContext(host.activity), text);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SetNewPasswordActivity.showResultMessage(host.activity, false, text);
    }
}
