/*
 * UI-thread handler for a failed verification-code request. It re-enables the phone field and
 * register, hides loading and reports the error. It then parses the message as JSON and picks a
 * reaction by errcode: 20002 shows and reloads the picture captcha, 9021001 or 9021016 shows a
 * login prompt, and 9021110 offers to set a password. Unless the prompt or the dialog branch ran,
 * a red toast follows.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.register.activity.RegisterActivity;

import org.json.JSONObject;

class VerifyCodeErrorRunnable implements Runnable {
    final VerifyCodeCallback outer;
    final int code;
    final String message;

    VerifyCodeErrorRunnable(final VerifyCodeCallback outer, final int code, final String message) {
        this.outer = outer;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {

        RegisterActivity.getPhoneEditText(outer.activity).setEnable(true);
        RegisterActivity.setRegisterEnabled(outer.activity, true);

        RegisterActivity.hideLoading(outer.activity);
        String errorMsg = outer.activity.getString(R.string.registration_failed);
        // The report gets the generic registration-failed text with the raw message appended. For
        // a null message, Java appends the text "null".
        StatsReporter.reportRegisterError(RegisterActivity.getContext(outer.activity), code, errorMsg + message);

        // A null message ends the run here, with no toast.
        if (message != null) {
            // handled stays false for 20002 and for unknown codes, so those cases reach the toast
            // below.
            boolean handled = false;
            try {
                JSONObject response = new JSONObject(message);
                int errorCode = response.getInt("errcode");
                Logger3.errorAndSave(RegisterActivity.getTag(), "register#getVerifyCodeRegisterCallback.errorCode" + errorCode);
                // If captcha_token or captcha_url is missing, getString throws after the view was
                // made visible and emptied, so the captcha setup is skipped and the toast shows
                // the generic text.
                if (errorCode == 20002) {
                    RegisterActivity.getPictureVerifyView(outer.activity).setVisibility(View.VISIBLE);
                    RegisterActivity.getPictureVerifyView(outer.activity).setText(null);

                    final String captchaToken = response.getString("captcha_token");
                    RegisterActivity.setCaptchaToken(outer.activity, captchaToken);
                    final String captchaUrl = response.getString("captcha_url");
                    // The token is read back through getCaptchaToken, not taken from the local
                    // variable, so the view gets whatever setCaptchaToken stored.
                    RegisterActivity.getPictureVerifyView(outer.activity).setCaptchaData(RegisterActivity.getCaptchaToken(outer.activity), captchaUrl);
                    RegisterActivity.getPictureVerifyView(outer.activity).setVisibility(View.VISIBLE);
                    RegisterActivity.getPictureVerifyView(outer.activity).refreshCaptcha();
                } else if (errorCode == 9021001 || errorCode == 9021016) {
                    // no toast afterwards, even if showing the prompt fails
                    handled = true;
                    final String msg = response.getString("msg");
                    RegisterActivity.showLoginPrompt(outer.activity, msg);
                } else if (errorCode == 9021110) {
                    handled = true;
                    final String msg = response.getString("msg");
                    RegisterActivity.showDialogForward(outer.activity, msg,
                            R.string.login_set_password_ignore, new SetPasswordIgnoreClickListener(this),
                            R.string.login_set_password, new SetPasswordClickListener(this));
                }
                // This runs after every branch that completes. For example, errcode 20002 with msg
                // "x" shows the captcha and then toasts "x". If msg is missing, the generic text
                // is kept.
                errorMsg = response.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!handled) {
                ToastUtils.showRedToast(RegisterActivity.getContext(outer.activity), errorMsg);
            }
        }
    }
}
