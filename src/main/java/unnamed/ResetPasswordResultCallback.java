/*
 * Receives the reset-password request result and moves both outcomes to the UI thread. Success
 * passes the JSON to ResetPasswordSuccessRunnable. Failure resolves a message and passes it to
 * ResetPasswordErrorRunnable.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.login.activity.ResetPasswordActvity;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordResultCallback implements ResultCallback {

        final ResetPasswordActvity activity;

        public ResetPasswordResultCallback(ResetPasswordActvity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(int requestId, JSONObject result) {
            this.activity.runOnUiThread(new ResetPasswordSuccessRunnable(this, result));
        }

        @Override
        public void onResult(int requestId, String error) {
            // This default applies when error is null, is not JSON, or lacks msg. Parsing happens
            // on the callback's thread, before the post.
            String errorMessage = this.activity.getString(R.string.forget_password_reset_fail);
            if (error != null) {
                try {
                    JSONObject o = new JSONObject(error);
                    errorMessage = o.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.activity.runOnUiThread(new ResetPasswordErrorRunnable(this, errorMessage));
        }
    }
