/*
 * Changes the account's phone number. The user enters a new number with a country code, the
 * account password and, when the captcha view is visible, a code. onStart shows the current number
 * from UserManager, and text and clear listeners on the inputs turn on the submit button through
 * refreshSubmitState. submitChange validates the input, encrypts the password the same way
 * ChangePasswordActivity does, and calls UserManager.requestSendVerifyCodeToPhone.
 * PhoneResultCallback posts the reply to the UI thread as ChangePhoneSendSuccessTask or
 * ChangePhoneCodeErrorTask. A chosen country code comes back through onActivityResult, and outside
 * classes reach private state through the static helpers.
 */
package com.renvozo.shanliao.app.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.PasswordEditText;
import com.renvozo.shanliao.widget.PhoneEditText;
import com.renvozo.shanliao.widget.VerifyPictureView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ChangePhoneCodeErrorTask;
import unnamed.ChangePhoneCountryCodeClick;
import unnamed.ChangePhoneEmptyListener;
import unnamed.ChangePhoneFinishClick;
import unnamed.ChangePhoneInputListener;
import unnamed.ChangePhoneNextListener;
import unnamed.ChangePhonePasswordInputListener;
import unnamed.ChangePhoneSecondListener;
import unnamed.ChangePhoneSendSuccessTask;
import unnamed.ChangePhoneSubmitClick;
import unnamed.Logger3;
import unnamed.NetworkUtils;
import unnamed.ResultCallback;
import unnamed.RsaEncryptor;
import unnamed.UserManager;

public class ChangePhoneActivity extends BaseAppCompatActivity {
    private static final String TAG = ChangePhoneActivity.class.getSimpleName();

    private Context context;

    private TextView myPhoneText;
    private PhoneEditText phoneEdit;
    private PasswordEditText passwordEdit;
    private VerifyPictureView verifyView;
    private TextView submitButton;

    /**
     * Holds the number sent by the last submitChange; it is null before the first submission.
     */
    private String phoneNumber;
    /**
     * Set from outside through setCaptchaToken and sent in the body of the next request when it is
     * non-empty.
     */
    private String captchaToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_change_phone_activity);

        context = this;

        initViews();
        initListeners();
    }

    private void initViews() {
        initTopBarViews();
        setTopBarTitleRes(R.string.settings_change_phone_title);
        setTopBarRightVisible(false);

        myPhoneText = (TextView) findViewById(R.id.settings_change_phone_my_phone_tv);

        phoneEdit = (PhoneEditText) findViewById(R.id.settings_change_phone_pet);
        phoneEdit.setBackgroundDrawableId(R.drawable.line_gray);
        phoneEdit.setHint(R.string.settings_change_phone_input);
        passwordEdit = (PasswordEditText) findViewById(R.id.pwd_et);
        passwordEdit.setHint(R.string.settings_change_password_origin);
        passwordEdit.hideToggle();
        verifyView = (VerifyPictureView) findViewById(R.id.verify_picture_view);

        submitButton = (TextView) findViewById(R.id.submit_tv);
        setSubmitButtonEnabled(false);
    }

    private void initListeners() {
        submitButton.setOnClickListener(new ChangePhoneSubmitClick(this));

        topBarLeftLayout.setOnClickListener(new ChangePhoneFinishClick(this));

        phoneEdit.setTextChangeListener(new ChangePhoneEmptyListener(this));
        phoneEdit.setClearListener(new ChangePhoneInputListener(this));
        phoneEdit.setCountryCodeClickListener(new ChangePhoneCountryCodeClick(this));

        passwordEdit.setTextChangeListener(new ChangePhoneSecondListener(this));
        passwordEdit.setClearListener(new ChangePhonePasswordInputListener(this));

        verifyView.setTextChangeListener(new ChangePhoneNextListener(this));
    }

    /**
     * Runs on every start, so the number shown follows UserManager each time the screen comes back
     * into view, not only when it is created.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showPhoneNumber();
    }

    private void showPhoneNumber() {
        UserManager userManager = UserManager.getInstance();
        String phone = userManager.getPhoneNumber();

        myPhoneText.setText(phone);
    }

    /**
     * All conditions must hold: the phone and password fields have text, and the captcha view is
     * hidden or filled. As in ChangePasswordActivity, this method only ever turns the button on.
     */
    private void onSuccess() {
        boolean isNotEmpty =
            !TextUtils.isEmpty(phoneEdit.getText()) && !TextUtils.isEmpty(passwordEdit.getText())
                && (!verifyView.isShown() || !TextUtils.isEmpty(verifyView.getText()));

        if (isNotEmpty) {
            submitButton.setEnabled(true);
            submitButton.setSelected(true);
        }
    }

    private void setSubmitButtonEnabled(boolean isEnabled) {
        submitButton.setEnabled(isEnabled);
        submitButton.setSelected(isEnabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1004 is handled, and a null data intent is ignored.
        switch (requestCode) {
            case 1004: {
                if (data != null) {
                    String flag =
                        data.getStringExtra("MOBILE_CODE_BEAN");
                    phoneEdit.setCountryCodeText(flag);

                    String phone = phoneEdit.getText().toString();

                    // With country code "+86", a number longer than 11 characters is cut to its
                    // first 11, so "123456789012" becomes "12345678901", and the cursor is placed
                    // at the end.
                    if (flag.equals("+86") && phone.length() > 11) {
                        phoneEdit.setText(phone.substring(0, 11));
                        phoneEdit.setSelection(11);
                    }
                }
            }
            break;
        }
    }

    private void submitChange() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToastResource(context, R.string.common_network_disable, 0);
            return;
        }

        // validatePhone and validateCharacters come from the two input widgets. If either fails,
        // the submission stops before any dialog appears.
        if (!phoneEdit.validatePhone() || !passwordEdit.validateCharacters()) {
            return;
        }

        String verifyCode = null;

        // 有输入验证码
        if (verifyView.isShown()) {
            verifyCode = verifyView.getCode();
            if (TextUtils.isEmpty(verifyCode)) {
                Logger3.errorAndSave(TAG, "verificationView captchaCode == null");
                return;
            }
        }

        // The dialog is shown only after every check has passed. Unlike ChangePasswordActivity, no
        // tag or key listener is set, so this request is not tied to the dialog.
        showLoadingDialog(context, R.string.settings_changing);

        Map<String, String> bodyParams = new HashMap<>();
        if (!TextUtils.isEmpty(captchaToken)) {
            bodyParams.put("captcha_token", captchaToken);
        }

        // Kept in the field so getPhoneNumber returns the number actually sent, even if the input
        // is edited afterward.
        phoneNumber = phoneEdit.getText().toString();
        String flag = phoneEdit.getCountryCodeText().toString();
        String origin = passwordEdit.getText().toString();

        Map<String, String> accessParams = new HashMap<>();
        accessParams.put("access_token", UserManager.getInstance().getAccessToken());
        accessParams.put("phone_flag", flag);
        accessParams.put("phone", phoneNumber);

        // 加密
        String passwordEncrypt = null;

        try {
            passwordEncrypt = new String(Base64.encode(RsaEncryptor.encryptWithPublicKey(origin.getBytes("UTF-8"), "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ=="),
                                                       Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException u) {
            u.printStackTrace();
        }

        if (TextUtils.isEmpty(passwordEncrypt)) {
            // 防止异常, 不加密
            accessParams.put("password", origin);
        } else {
            accessParams.put("password", passwordEncrypt);
            accessParams.put("password_encrypt_mode", "1");
        }

        // verifyCode stays null when the captcha view is hidden, so captcha_code is then left out.
        if (!TextUtils.isEmpty(verifyCode)) {
            accessParams.put("captcha_code", verifyCode);
        }

        UserManager.getInstance().requestSendVerifyCodeToPhone(bodyParams, accessParams,
                                                               new PhoneResultCallback(this));
    }

    private void handleSuccess(JSONObject obj) {
        runOnUiThread(new ChangePhoneSendSuccessTask(this, obj));
    }

    private void handleError(String errMsg) {
        runOnUiThread(new ChangePhoneCodeErrorTask(this, errMsg));
    }

    @Override
    public void onMessage(Message msg) {
    }

    /**
     * Uses a weak reference as PasswordResultCallback does: a reply for a collected activity is
     * dropped, and the flag argument is unused.
     */
    static class PhoneResultCallback implements ResultCallback {

        private WeakReference<ChangePhoneActivity> activityWeakReference;

        public PhoneResultCallback(ChangePhoneActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onResult(int flag, JSONObject obj) {
            ChangePhoneActivity changePhoneActivity = activityWeakReference.get();
            if (changePhoneActivity != null) {
                changePhoneActivity.handleSuccess(obj);
            }
        }

        @Override
        public void onResult(int flag, String errMsg) {
            ChangePhoneActivity changePhoneActivity = activityWeakReference.get();
            if (changePhoneActivity != null) {
                changePhoneActivity.handleError(errMsg);
            }
        }
    }

    public static void refreshSubmitState(ChangePhoneActivity activity) {
        activity.onSuccess();
    }

    public static void setSubmitEnabled(ChangePhoneActivity activity, boolean enabled) {
        activity.setSubmitButtonEnabled(enabled);
    }

    public static void triggerSubmit(ChangePhoneActivity activity) {
        activity.submitChange();
    }

    // The request ended: the changing dialog goes.
    public static void refreshPage(ChangePhoneActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void refreshPhoneViews(ChangePhoneActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static VerifyPictureView getPhoneVerifyView(ChangePhoneActivity activity) {
        return activity.verifyView;
    }

    public static void setCaptchaToken(ChangePhoneActivity activity, String token) {
        activity.captchaToken = token;
    }

    public static String getPhoneCaptchaToken(ChangePhoneActivity activity) {
        return activity.captchaToken;
    }

    public static Context getPhoneContext(ChangePhoneActivity activity) {
        return activity.context;
    }

    public static String getPhoneNumber(ChangePhoneActivity activity) {
        return activity.phoneNumber;
    }

    public static PhoneEditText getPhoneEdit(ChangePhoneActivity activity) {
        return activity.phoneEdit;
    }

    public static PasswordEditText getPhonePasswordEdit(ChangePhoneActivity activity) {
        return activity.passwordEdit;
    }

    /**
     * startActivity runs before finish, so with finish true the new screen replaces this one.
     */
    public static void handleIntent(ChangePhoneActivity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
