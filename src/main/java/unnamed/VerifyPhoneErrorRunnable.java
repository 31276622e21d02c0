/*
 * Runs on the UI thread when the verify-phone code request fails. It stops loading, re-enables OK
 * and parses the error body. A captcha demand hides the message-code view and shows a fresh
 * picture captcha built from the returned token and image address. The server's msg replaces the
 * default toast text. A null or unparsable body leaves only the default red toast.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.register.activity.VerifyPhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyPhoneErrorRunnable implements Runnable {

    final VerifyPhoneResultCallback owner;
    final String errorBody;

    VerifyPhoneErrorRunnable(VerifyPhoneResultCallback ownerArg, String errorBodyArg) {
        owner = ownerArg;
        errorBody = errorBodyArg;
    }

    @Override
    public void run() {
        VerifyPhoneActivity.hideLoading(owner.activity);
        // OK is enabled again for every error, so the request can be retried.
        VerifyPhoneActivity.setOkButtonEnabled(owner.activity, true);
        String errMsg = owner.activity.getResources()
                .getString(R.string.register_get_verify_code_error);
        if (errorBody != null) {
            try {
                JSONObject errJson = new JSONObject(errorBody);
                int errorCode = errJson.getInt("errcode");
                // 20002: the server asks for a picture captcha
                if (errorCode == 20002) {
                    // Checked so that a view already hidden by an earlier captcha demand is left
                    // alone.
                    if (VerifyPhoneActivity.getMessageView(owner.activity).isShown()) {
                        VerifyPhoneActivity.getMessageView(owner.activity).stopCountdown();
                        VerifyPhoneActivity.getMessageView(owner.activity).setVisibility(View.GONE);
                        VerifyPhoneActivity.getMessageView(owner.activity).setText(null);
                    }
                    VerifyPhoneActivity.getPictureView(owner.activity).setVisibility(View.VISIBLE);
                    VerifyPhoneActivity.getPictureView(owner.activity).setText(null);
                    // The token is stored on the activity first and then read back for the view,
                    // so both hold the same token.
                    VerifyPhoneActivity.setCaptchaToken(owner.activity, errJson.getString("captcha_token"));
                    String captchaUrl = errJson.getString("captcha_url");
                    VerifyPhoneActivity.getPictureView(owner.activity).setCaptchaData(VerifyPhoneActivity.getCaptchaToken(owner.activity), captchaUrl);
                    VerifyPhoneActivity.getPictureView(owner.activity).refreshCaptcha();
                    VerifyPhoneActivity.getPictureView(owner.activity).requestInputFocus();
                }
                // A body that has errcode but no msg throws here after the captcha setup, so the
                // view changes stay and the default text is shown.
                errMsg = errJson.getString("msg");
            } catch (JSONException e) {
                // A parse error or a missing errcode, captcha field or msg is only logged; the
                // toast below still runs.
                Logger3.error(VerifyPhoneActivity.onPreviewDismiss(), e.toString());
            }
        }
        ToastUtils.showRedToast(VerifyPhoneActivity.getContext(owner.activity), errMsg);
    }
}
