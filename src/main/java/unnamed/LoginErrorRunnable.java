/*
 * Shows a failed login on the UI thread. It hides progress, picks a message and reacts to specific
 * server error codes. The message starts as the raw error in debug builds or a localized failure
 * string otherwise, and is replaced by the server's msg when the error parses as JSON. The captcha
 * code reveals and loads the verification view, 9021101 shakes a visible phone input, and 9021110
 * shows a two-button dialog instead of a toast.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.login.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

class LoginErrorRunnable implements Runnable {

        /**
         * Callback whose activity field gives access to the login screen. The dialog button
         * listeners created here reach the screen through this field.
         */
        final LoginResultCallback parent;

        /**
         * Raw error body from onSelectedNamed. It may be null or non-JSON.
         */
        final String error;

        LoginErrorRunnable(LoginResultCallback callback, String error) {
            this.parent = callback;
            this.error = error;
        }

        @Override
        public void run() {
            LoginActivity.hideProgressFromC(this.parent.activity);
            // Only the 9021110 branch clears this, because there the dialog shows the message
            // instead.
            boolean showToast = true;
            String msg = "";
            // Debug builds start from the raw error body and release builds from a localized
            // string. Either is overwritten below if msg parses.
            if (ServerConfig.isDebug()) {
                msg = error;
            } else {
                msg = this.parent.activity.getString(R.string.login_failure_failed);
            }
            if (error != null) {
                try {
                    JSONObject jsonObj = new JSONObject(error);
                    // msg is read before errcode, so a body with msg but no errcode still shows
                    // the server text: getInt throws after msg is already assigned, and the catch
                    // falls through to the toast.
                    msg = jsonObj.getString("msg");
                    int errCode = jsonObj.getInt("errcode");
                    // 20002: the server asks for a picture captcha
                    if (errCode == 20002) {
                        LoginActivity.getVerificationView(
                                this.parent.activity).setVisibility(View.VISIBLE);
                        LoginActivity.getVerificationView(
                                this.parent.activity).setText(null);
                        LoginActivity.setCaptchaToken(this.parent.activity,
                                jsonObj.getString("captcha_token"));
                        String url = jsonObj.getString("captcha_url");
                        // The login flow passes the account name here, while the forgot-password
                        // flow passes the captcha token in the same position.
                        LoginActivity.getVerificationView(this.parent.activity)
                                .setCaptchaData(LoginActivity.getAccountName(
                                        this.parent.activity), url);
                        LoginActivity.getVerificationView(
                                this.parent.activity).refreshCaptcha();
                        LoginActivity.getVerificationView(
                                this.parent.activity).requestInputFocus();
                        LoginActivity.refreshLoginStateFrom(this.parent.activity);
                    } else if (errCode == 9021101) {
                        // The shake runs only when the phone input is actually on screen.
                        if (LoginActivity.getPhoneInput(this.parent.activity).isShown()) {
                            AnimationUtils2.createShake(
                                    LoginActivity.getPhoneInput(this.parent.activity), 1.0f).start();
                        }
                    } else if (errCode == 9021110) {
                        // The trailing toast is suppressed. The message becomes the dialog text,
                        // with an ignore button and a set-password button.
                        showToast = false;
                        LoginActivity.showAlertDialog(this.parent.activity, msg,
                                R.string.login_set_password_ignore,
                                new LoginSetPasswordIgnoreClickListener(this),
                                R.string.login_set_password,
                                new LoginSetPasswordClickListener(this));
                    }
                } catch (JSONException e) {
                    // Parse errors are logged with their stack trace, and the toast still shows
                    // whatever msg held before the failure.
                    Logger3.error(LoginActivity.onPreviewDismiss(),
                            Log.getStackTraceString(e));
                }
            }
            if (showToast) {
                ToastUtils.showRedToast(
                        LoginActivity.getContext(this.parent.activity), msg);
            }
        }
    }
