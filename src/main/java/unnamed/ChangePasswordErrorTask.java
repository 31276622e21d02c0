/*
 * Runnable that runs after a failed password-change request: it restores the views, picks a
 * message and shows it as a toast. The message starts as a resource string and becomes the body's
 * msg when the body parses. When errcode is 20002, it also shows the verify view and loads a new
 * captcha from captcha_token and captcha_url.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.ChangePasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordErrorTask implements Runnable {

    final ChangePasswordActivity activity;

    final String errorBody;

    public ChangePasswordErrorTask(
            final ChangePasswordActivity activity,
            final String errorBody) {

        super();

        this.activity = activity;
        this.errorBody = errorBody;
    }

    @Override
    public void run() {
        ChangePasswordActivity.refreshViews(activity);

        // This fallback is used when errorBody is null or not valid JSON. Because msg is read
        // before errcode, a body that has msg but no errcode still shows its own text.
        String msg = activity.getResources().getString(R.string.settings_change_password_error);
        if (errorBody != null) {
            try {
                JSONObject jsonObject = new JSONObject(errorBody);
                msg = jsonObject.getString("msg");
                int errcode = jsonObject.getInt("errcode");
                if (errcode == 20002) {
                    if (!ChangePasswordActivity.getVerifyView(activity).isShown()) {
                        ChangePasswordActivity.getVerifyView(activity).setVisibility(View.VISIBLE);
                    }

                    // The token is stored on the activity and then read back for setCaptchaData,
                    // so both hold the same value.
                    String captchaToken = jsonObject.getString("captcha_token");
                    ChangePasswordActivity.setCaptchaToken(activity, captchaToken);

                    String captchaUrl = jsonObject.getString("captcha_url");
                    ChangePasswordActivity.getVerifyView(activity).setCaptchaData(
                            ChangePasswordActivity.getCaptchaToken(activity),
                            captchaUrl);
                    // Clears any code typed for the old captcha before the new image loads.
                    ChangePasswordActivity.getVerifyView(activity).setText(null);
                    ChangePasswordActivity.getVerifyView(activity).refreshCaptcha();
                }
            } catch (JSONException e) {
                // A parse failure is only logged, and the toast still shows whatever msg held at
                // that point.
                e.printStackTrace();
            }
        }

        ToastUtils.showGrayToast(
                ChangePasswordActivity.getPasswordContext(activity),
                msg);
    }
}
