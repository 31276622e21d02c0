/*
 * Handles the reply to the verify-phone login request. On a JSON reply, errcode 0 sets the user
 * flag, reads the initial login token and opens the add-role screen with it. Any other errcode
 * shows the server's msg as a red toast on the UI thread. On a string failure reply, the server's
 * msg is shown if the body parses; otherwise a local verify-code error text is shown.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.register.activity.AddRoleActivity;
import com.renvozo.shanliao.app.register.activity.VerifyPhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultCallback2 implements ResultCallback {

    final VerifyPhoneActivity activity;

    public LoginResultCallback2(VerifyPhoneActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onResult(int requestCode, JSONObject response) {
        try {
            // Runs before errcode is read, so the activity's step happens on every JSON reply,
            // whether it succeeds or not.
            VerifyPhoneActivity.onVerifyBackPressed(activity);
            int code = response.getInt("errcode");
            if (code == 0) {
                UserManager.getInstance().setFlag(true);
                JSONObject data = response.getJSONObject("data");
                String initialLoginToken = data.getString("initial_login_token");
                Intent intent = new Intent(activity, AddRoleActivity.class);
                intent.putExtra("initial_login_token", initialLoginToken);
                VerifyPhoneActivity.startActivityWithOptions(activity, intent,
                        R.anim.slide_in_down,
                        R.anim.slide_out_up, true);
            } else {
                String message = response.getString("msg");
                activity.runOnUiThread(new ShowMessageRunnable(this, message));
            }
        } catch (JSONException e) {
            // A missing errcode, data object, token or msg ends up here and is only logged, so the
            // user then sees no message.
            Logger3.error(VerifyPhoneActivity.onPreviewDismiss(), e.toString());
        }
    }

    @Override
    public void onResult(int requestCode, String result) {
        VerifyPhoneActivity.onVerifyBackPressedAgain(activity);
        String errMsg = activity.getResources().getString(R.string.register_verify_code_error);
        // A null or non-JSON body, or one without msg, keeps the local error string.
        if (result != null) {
            try {
                JSONObject errJson = new JSONObject(result);
                errMsg = errJson.getString("msg");
            } catch (JSONException e) {

            }
        }
        activity.runOnUiThread(new ShowErrorRunnable(this, errMsg));
    }
}
