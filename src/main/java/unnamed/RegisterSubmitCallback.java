/*
 * Sends the registration verification code when the message-code view's timeout action is clicked.
 * It reports the resend, then stops if there is no network or the password is empty. Otherwise it
 * locks the phone field, shows loading and builds the request params: the password (RSA-encrypted
 * and Base64-encoded when that succeeds), the request type, the country code and the phone number.
 * The activity's send-code callback receives the reply.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.register.activity.RegisterActivity;
import com.renvozo.shanliao.widget.VerifyMessageView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class RegisterSubmitCallback implements VerifyMessageView.TimeOutClickListener {

    final RegisterActivity activity;

    public RegisterSubmitCallback(RegisterActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onTimeOutClick() {
        StatisticsReporter.reportRegisterResend();
        if (!NetworkUtils.isNetworkAvailable(RegisterActivity.getContext(activity))) {
            ToastUtils.showRedToastRes(RegisterActivity.getContext(activity), R.string.common_network_disable);
        } else {
            String password = RegisterActivity.getPasswordEditText(activity).getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showRedToastRes(RegisterActivity.getContext(activity), R.string.user_password_cannot_empty);
            } else {
                // These three steps run only after both checks pass, so a rejected tap leaves the
                // phone field editable and shows no loading.
                RegisterActivity.getMessageVerifyView(activity).requestInputFocus();
                RegisterActivity.getPhoneEditText(activity).setEnable(false);
                RegisterActivity.showLoading(activity);
                // The headers map stays empty; only params carry data.
                Map<String, String> headers = new HashMap<>();
                Map<String, String> params = new HashMap<>();

                String encodePwd = null;
                try {
                    // the password is encrypted with this RSA public key
                    encodePwd = new String(Base64.encode(RsaEncryptor.encryptWithPublicKey(password.getBytes("UTF-8"),
                            "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ=="), Base64.DEFAULT), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // An encoding failure leaves encodePwd null, which falls to the plain-password
                    // branch below.
                    e.printStackTrace();
                }
                // 如果无法RSA加密，则使用明文码
                if (TextUtils.isEmpty(encodePwd)) {
                    params.put("password", password);
                } else {
                    params.put("password", encodePwd);
                    // The encrypt-mode flag is sent only with the encrypted form; the plain branch
                    // omits it.
                    params.put("password_encrypt_mode", "1");
                }
                params.put("type", "register");
                String phone = RegisterActivity.getPhoneEditText(activity).getText().toString();
                // The country code comes from the phone field's own prefix text and is sent
                // separately from the number.
                params.put("phone_flag", RegisterActivity.getPhoneEditText(activity).getCountryCodeText().toString());
                params.put("phone", phone);
                UserManager.getInstance().requestSendVerifyCode(headers, params,
                        RegisterActivity.getSendCodeCallback(activity));
            }
        }
    }
}
