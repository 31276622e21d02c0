/*
 * Receives a login outcome through SelectionListener. onSelected logs the success time to file.
 * Type 1 calls clearUserData with the manager's current name, id and token. Type 2 also hides
 * progress, sets the manager flag and opens the add-role screen with a slide transition. Any other
 * type is only logged. onSelectedNamed logs the error and hands its message to LoginErrorRunnable
 * on the UI thread.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.login.activity.LoginActivity;
import com.renvozo.shanliao.app.register.activity.AddRoleActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginResultCallback implements SelectionListener {

        final LoginActivity activity;

        public LoginResultCallback(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(int type) {
            // The pattern gives month, day and time down to milliseconds, formatted in the
            // device's default locale by a new formatter on each call.
            Logger3.infoWithFile(LoginActivity.onPreviewDismiss(),
                    "Login#callBack onSuccess time: "
                            + new SimpleDateFormat("MM月dd号 HH:mm:ss:SSS")
                            .format(new Date(System.currentTimeMillis())), true);
            UserManager manager = UserManager.getInstance();
            // Type 1 does not hide progress or navigate here. Only type 2 does both.
            if (type == 1) {
                manager.clearUserData(
                        manager.getUserName(),
                        manager.getUserId(),
                        manager.getAccessToken(),
                        true
                );
            } else if (type == 2) {
                LoginActivity.hideProgressFromB(this.activity);
                manager.clearUserData(
                        manager.getUserName(),
                        manager.getUserId(),
                        manager.getAccessToken(),
                        true
                );
                manager.setFlag(true);
                Intent intent = new Intent(LoginActivity.getContext(this.activity),
                        AddRoleActivity.class);
                LoginActivity.launchIntentWithEnter(this.activity,
                        intent, R.anim.slide_in_down, R.anim.slide_out_up, true);
            }
        }

        @Override
        public void onSelectedNamed(int errorCode, String errorMsg) {
            Logger3.warnWithFile(LoginActivity.onPreviewDismiss(),
                    "Login#callBack onError: " + errorMsg, true);
            // Only the message is forwarded and errorCode is not used. LoginErrorRunnable reads
            // the codes back out of the message JSON.
            this.activity.runOnUiThread(new LoginErrorRunnable(this, errorMsg));
        }
    }
