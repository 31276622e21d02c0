/*
 * Receives the register request result. Success clears the stored user data through UserManager
 * and moves on to the add-role screen. Failure is handed to RegisterFailureRunnable on the UI
 * thread, with the request code passed as the reported error code.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.app.register.activity.AddRoleActivity;
import com.renvozo.shanliao.app.register.activity.RegisterActivity;

import org.json.JSONObject;

public class RegisterResultCallback2 implements ResultCallback {

    final RegisterActivity activity;

    public RegisterResultCallback2(RegisterActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onResult(int requestCode, JSONObject response) {
        RegisterActivity.invokeBaseOther(activity);
        UserManager userManager = UserManager.getInstance();
        // The current user name, id and token are read first and passed back in along with true,
        // so the clear acts on that same user.
        userManager.clearUserData(userManager.getUserName(), userManager.getUserId(), userManager.getAccessToken(), true);

        Intent addRoleIntent = new Intent(RegisterActivity.getContext(activity), AddRoleActivity.class);
        RegisterActivity.forwardIntentAlt(activity, addRoleIntent, true);
    }

    @Override
    public void onResult(int requestCode, String result) {
        activity.runOnUiThread(new RegisterFailureRunnable(this, requestCode, result));
    }
}
