/*
 * Runs on the UI thread when the register request fails. It calls the activity's post-request step
 * and reports the failure, then handles errcodes 20162 and 21013 on the message verify view.
 * Finally it shows the server's msg, or a generic registration-failed text, as a red toast.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.register.activity.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterFailureRunnable implements Runnable {

    final RegisterResultCallback2 owner;
    final int code;
    final String message;

    RegisterFailureRunnable(RegisterResultCallback2 ownerArg, int codeArg, String messageArg) {
        owner = ownerArg;
        code = codeArg;
        message = messageArg;
    }

    @Override
    public void run() {
        RegisterActivity.invokeBaseOtherAlt(owner.activity);

        String errorMessage = owner.activity.getResources().getString(R.string.registration_failed);

        // The raw body is appended to the local text for the report; a null body adds the text
        // null.
        StatsReporter.reportFailure(RegisterActivity.getContext(owner.activity), code, errorMessage + message);

        if (message != null) {
            try {
                JSONObject messageErrorJson = new JSONObject(message);
                int errCode = messageErrorJson.getInt("errcode");
                if (errCode == 20162) {
                    RegisterActivity.getMessageVerifyView(owner.activity).stopCountdown();
                } else if (errCode == 21013) {
                    AnimationUtils2.createShake(RegisterActivity.getMessageVerifyView(owner.activity), 1.0f);
                }

                // A body that is not JSON, or lacks errcode or msg, is ignored silently and the
                // default text is shown.
                errorMessage = messageErrorJson.getString("msg");
            } catch (JSONException ignored) {

            }
        }

        ToastUtils.showRedToast(RegisterActivity.getContext(owner.activity), errorMessage);
    }
}
