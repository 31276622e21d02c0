/*
 * Result callback for a ForgetPasswordActivity request. Both overloads ignore the status code and
 * wrap their payload, JSON or string, in a task. Each task is run on the activity's UI thread, so
 * the views it touches are changed there.
 */
package unnamed;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;

import org.json.JSONObject;

public class ForgetPasswordRequestHandler implements ResultCallback {
    final ForgetPasswordActivity activity;

    public ForgetPasswordRequestHandler(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, JSONObject response) {
        this.activity.runOnUiThread(new ForgetPasswordResultTask(this, response));
    }

    @Override
    public void onResult(int statusCode, String message) {
        this.activity.runOnUiThread(new ForgetPasswordCaptchaResult(this, message));
    }
}
