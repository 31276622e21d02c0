/*
 * Result callback that moves both outcomes to the UI thread. JSON results go to
 * RegisterResultSuccessRunnable, and error strings go to RegisterCodeErrorRunnable along with
 * their id.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

import org.json.JSONObject;

public class RegisterResultCallback implements ResultCallback {
    final RegisterActivity activity;
    public RegisterResultCallback(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, JSONObject data) {
        activity.runOnUiThread(new RegisterResultSuccessRunnable(this, data));
    }

    @Override
    public void onResult(int id, String error) {
        activity.runOnUiThread(new RegisterCodeErrorRunnable(this, id, error));
    }
}
