/*
 * Runs on the UI thread after a registration send-verify-code request fails. It ends loading,
 * unlocks the phone field and reports the failure with its code, then reads the error body. A
 * captcha demand swaps the message-code view for the picture-captcha view, errcodes 20170 and
 * 20169 stop the countdown, and the server's msg replaces the default toast text. A null or
 * non-JSON body leaves only the default red toast.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.register.activity.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCodeErrorRunnable implements Runnable {

    final RegisterResultCallback owner;
    final int errorCode;
    final String message;

    RegisterCodeErrorRunnable(RegisterResultCallback ownerArg, int errorCodeArg, String messageArg) {
        owner = ownerArg;
        errorCode = errorCodeArg;
        message = messageArg;
    }

    @Override
    public void run() {
        // Undoes what RegisterSubmitCallback did before the request: it hides the loading
        // indicator and re-enables the phone field.
        RegisterActivity.hideLoading(owner.activity);
        RegisterActivity.getPhoneEditText(owner.activity).setEnable(true);

        String errorMessage = owner.activity.getResources().getString(R.string.register_get_verify_code_error);

        // The report text is the local error string joined directly to the raw body; a null body
        // appends the text null.
        StatsReporter.reportFailure(RegisterActivity.getContext(owner.activity), errorCode, errorMessage + message);

        if (message != null) {
            try {
                JSONObject messageErrorJson = new JSONObject(message);
                int errCode = messageErrorJson.getInt("errcode");
                // 20002: the server asks for a picture captcha
                if (errCode == 20002) {
                    // Stopping, hiding and clearing happen only if the view is on screen, so a
                    // repeated captcha demand leaves an already hidden view alone.
                    if (RegisterActivity.getMessageVerifyView(owner.activity).isShown()) {
                        RegisterActivity.getMessageVerifyView(owner.activity).stopCountdown();
                        RegisterActivity.getMessageVerifyView(owner.activity).setVisibility(View.GONE);
                        RegisterActivity.getMessageVerifyView(owner.activity).setText(null);
                    }

                    RegisterActivity.getPictureVerifyView(owner.activity).setVisibility(View.VISIBLE);
                    RegisterActivity.getPictureVerifyView(owner.activity).setText(null);
                    // The token is stored on the activity first and then read back for the view,
                    // so both hold the same token.
                    RegisterActivity.setCaptchaToken(owner.activity, messageErrorJson.getString("captcha_token"));
                    String captchaUrl = messageErrorJson.getString("captcha_url");
                    RegisterActivity.getPictureVerifyView(owner.activity).setCaptchaData(RegisterActivity.getCaptchaToken(owner.activity), captchaUrl);
                    RegisterActivity.getPictureVerifyView(owner.activity).refreshCaptcha();
                    RegisterActivity.getPictureVerifyView(owner.activity).requestInputFocus();
                } else if (errCode == 20170 || errCode == 20169) {
                    RegisterActivity.getMessageVerifyView(owner.activity).stopCountdown();
                }
                // Read after the code branches, so a body without msg throws here after the view
                // changes are already made, and the default text is kept.
                errorMessage = messageErrorJson.getString("msg");
            } catch (JSONException e) {
                // A parse error or a missing errcode, captcha field or msg is only logged; the
                // toast below still shows.
                Logger3.error(RegisterActivity.onPreviewDismiss(), e.toString());
            }
        }

        ToastUtils.showRedToast(RegisterActivity.getContext(owner.activity), errorMessage);
    }
}
