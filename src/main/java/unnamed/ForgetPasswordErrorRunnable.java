/*
 * Reports a failed verification request on the forgot-password screen. It resets the activity's
 * loading state, then shows a red toast with either the server's msg or a default verify-code
 * error string.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordErrorRunnable implements Runnable {

        final ForgetPasswordVerifyCallback parent;

        final String error;

        ForgetPasswordErrorRunnable(ForgetPasswordVerifyCallback callback, String error) {
            this.parent = callback;
            this.error = error;
        }

        @Override
        public void run() {
            ForgetPasswordActivity.resetLoadingFromB(this.parent.activity);
            // The resource string is the fallback. It stays in effect when error is null, is not
            // JSON, or has no msg key.
            String msg = this.parent.activity.getResources()
                    .getString(R.string.register_verify_code_error);
            if (error != null) {
                try {
                    JSONObject jsonObj = new JSONObject(error);
                    msg = jsonObj.getString("msg");
                } catch (JSONException e) {
                    // Parse failures are only logged at debug level, and the toast below still
                    // shows the default text.
                    Logger3.debug(
                            ForgetPasswordActivity.checkLoginInfo(), e.toString());
                }
            }
            ToastUtils.showRedToast(
                    ForgetPasswordActivity.getContext(this.parent.activity), msg);
        }

    }
