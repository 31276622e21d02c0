/*
 * UI-thread half of a successful password reset. It stops loading, shows the server's msg as a
 * toast, then launches the login screen.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.app.login.activity.LoginActivity;
import com.renvozo.shanliao.app.login.activity.ResetPasswordActvity;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordSuccessRunnable implements Runnable {

        final ResetPasswordResultCallback parent;

        final JSONObject result;

        ResetPasswordSuccessRunnable(ResetPasswordResultCallback callback, JSONObject jsonResult) {
            this.parent = callback;
            this.result = jsonResult;
        }

        @Override
        public void run() {
            // Loading is stopped before parsing, so it ends even when msg is missing.
            ResetPasswordActvity.stopLoading(this.parent.activity);
            try {
                // msg is read before the Intent is built. A response without msg therefore shows
                // the exception text and stays on this screen.
                String message = this.result.getString("msg");
                ToastUtils.showRedToast(
                        ResetPasswordActvity.getContext(this.parent.activity), message);
                Intent intent = new Intent(
                        ResetPasswordActvity.getContext(
                                this.parent.activity), LoginActivity.class);
                ResetPasswordActvity.launchIntent(this.parent.activity, intent, true);
            } catch (JSONException e) {
                ToastUtils.showRedToast(
                        ResetPasswordActvity.getContext(this.parent.activity), e.getMessage());
            }
        }
    }
