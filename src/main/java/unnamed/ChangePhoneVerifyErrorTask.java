/*
 * Handles a failed verification-code request on ChangePhoneVerifyActivity. It dismisses the
 * progress indicator, then uses the parsed body to reload the captcha on errcode 20002 or close
 * the activity on 21022 and 21010. Finally it shows the server msg, or a default text, as a toast.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneVerifyErrorTask implements Runnable {

    final ChangePhoneVerifyCallback owner;

    final String errorBody;

    ChangePhoneVerifyErrorTask(
            final ChangePhoneVerifyCallback owner,
            final String errorBody) {

        super();

        this.owner = owner;
        this.errorBody = errorBody;
    }

    @Override
    public void run() {
        ChangePhoneVerifyActivity.dismissProgress(owner.activity);

        // Fallback message; it stays when errorBody is null or when any read before msg throws.
        String str = owner.activity.getResources().getString(R.string.settings_change_phone_get_verify_code_error);
        if (errorBody != null) {
            try {
                JSONObject jsonObject = new JSONObject(errorBody);
                int errorCode = jsonObject.getInt("errcode");
                if (errorCode == 20002) {
                    ChangePhoneVerifyActivity.getCaptchaView(owner.activity).setVisibility(View.VISIBLE);
                    // The text is cleared before the token and image change, so no old code is
                    // left against the new captcha.
                    ChangePhoneVerifyActivity.getCaptchaView(owner.activity).setText(null);

                    ChangePhoneVerifyActivity.setCaptchaToken(
                            owner.activity,
                            jsonObject.getString("captcha_token"));

                    String captchaUrl = jsonObject.getString("captcha_url");
                    ChangePhoneVerifyActivity.getCaptchaView(owner.activity).setCaptchaData(
                            ChangePhoneVerifyActivity.getCaptchaToken(owner.activity),
                            captchaUrl);
                    ChangePhoneVerifyActivity.getCaptchaView(owner.activity).refreshCaptcha();
                } else if (errorCode == 21022 || errorCode == 21010) {
                    // finish only schedules the close, so the code below still reads msg and shows
                    // the toast.
                    owner.activity.finish();
                }

                // Read last, so a missing captcha_url, for example, skips this line and leaves the
                // default message.
                str = jsonObject.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ToastUtils.showGrayToast(
                ChangePhoneVerifyActivity.getCaptchaErrorContext(owner.activity),
                str);
    }
}
