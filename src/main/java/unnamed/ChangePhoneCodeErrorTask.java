/*
 * Handles a failed request for a phone-change verification code: it refreshes the page, picks a
 * toast message and, for some error codes, updates the captcha view. On errcode 20002 it shows the
 * captcha, stores the new token, loads the new image, clears typed text and disables submit. On
 * errcode 21102 it only refreshes the captcha, and only when the view is already shown.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.ChangePhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneCodeErrorTask implements Runnable {

    final ChangePhoneActivity activity;

    final String errorBody;

    public ChangePhoneCodeErrorTask(
            final ChangePhoneActivity activity,
            final String errorBody) {

        super();

        this.activity = activity;
        this.errorBody = errorBody;
    }

    @Override
    public void run() {
        ChangePhoneActivity.refreshPage(activity);

        // Default message; it is kept when errorBody is null or when any JSON step throws.
        String msg = activity.getResources().getString(R.string.settings_change_phone_get_verify_code_error);
        if (errorBody != null) {
            try {
                JSONObject jsonObject = new JSONObject(errorBody);
                int errcode = jsonObject.getInt("errcode");
                if (errcode == 20002) {
                    ChangePhoneActivity.getPhoneVerifyView(activity).setVisibility(View.VISIBLE);

                    String captchaToken = jsonObject.getString("captcha_token");
                    ChangePhoneActivity.setCaptchaToken(activity, captchaToken);

                    String captchaUrl = jsonObject.getString("captcha_url");
                    ChangePhoneActivity.getPhoneVerifyView(activity).setCaptchaData(
                            ChangePhoneActivity.getPhoneCaptchaToken(activity),
                            captchaUrl);
                    ChangePhoneActivity.getPhoneVerifyView(activity).refreshCaptcha();
                    ChangePhoneActivity.getPhoneVerifyView(activity).setText(null);
                    // Submit stays off because the captcha text was just cleared.
                    ChangePhoneActivity.setSubmitEnabled(activity, false);
                } else if (errcode != 21022 && errcode != 21010 && errcode == 21102
                        && ChangePhoneActivity.getPhoneVerifyView(activity).isShown()) {
                    ChangePhoneActivity.getPhoneVerifyView(activity).refreshCaptcha();
                }

                // msg is read after the captcha handling. If captcha_token or captcha_url is
                // missing, the exception skips this line and the default message is shown.
                msg = jsonObject.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ToastUtils.showGrayToast(
                ChangePhoneActivity.getPhoneContext(activity),
                msg);
    }
}
