/*
 * Second screen of changing the bound phone. It shows the country code and number passed in by the
 * launching Intent in a locked input, starts the code countdown, and waits for the user to type
 * the code sent to that phone. A new code can be requested with an RSA-encrypted password and,
 * while the picture check is visible, its answer plus any token kept from an earlier reply. OK
 * sends the typed code to rebind the number. Replies arrive in two ResultCallback objects, and
 * these and the click objects reach this activity's private state through the static accessors at
 * the end.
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
import com.renvozo.shanliao.widget.PhoneEditText;
import com.renvozo.shanliao.widget.VerifyMessageView;
import com.renvozo.shanliao.widget.VerifyPictureView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import unnamed.ChangePhoneVerifyCallback;
import unnamed.ChangePhoneVerifyEmptyListener;
import unnamed.ChangePhoneVerifyFinishClick;
import unnamed.ChangePhoneVerifyResendClick;
import unnamed.ChangePhoneVerifyResendListener;
import unnamed.ChangePhoneVerifySubmitCallback;
import unnamed.Logger3;
import unnamed.NetworkUtils;
import unnamed.RemindDialog;
import unnamed.ResultCallback;
import unnamed.RsaEncryptor;
import unnamed.UserManager;

public class ChangePhoneVerifyActivity extends BaseAppCompatActivity {

    private static final String TAG = ChangePhoneVerifyActivity.class.getSimpleName();

    /**
     * Both values come from the Intent and go unchanged to the send-code request and to the rebind
     * request.
     */
    private String countryCode ;
    private String phoneNumber ;
    private PhoneEditText phoneInput;
    private VerifyMessageView messageView;
    private VerifyPictureView pictureView;
    private TextView okButton;
    /** 图片滑动验证码验证时后台返回的token，在第二次验证时需要上传后台 */
    private String captchaToken;
    /** 密码，请求前加密 */
    private String password;

    /**
     * Both callbacks are built at field initialization and hold this activity. requestSendCode
     * passes verifyCallback with the send-code request, and verifyAndRebind passes submitCallback
     * with the rebind request.
     */
    private ResultCallback verifyCallback = new ChangePhoneVerifyCallback(this);
    private ResultCallback submitCallback = new ChangePhoneVerifySubmitCallback(this);
    
    @Override
    public void onMessage(Message message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_change_phone_verify_activity);
        // initExtras must run before initViews, which reads countryCode and phoneNumber.
        // phoneNumber is dereferenced there for the cursor position, so the phone_number extra is
        // required.
        initExtras();
        initViews();
        bindListeners();
    }

    private void initExtras(){
        Intent intent = getIntent();
        countryCode = intent.getStringExtra("country_code");
        phoneNumber = intent.getStringExtra("phone_number");
        password = intent.getStringExtra("phone_pwd");
    }

    private void initViews() {
        super.initTopBarViews();
        setTopBarTitleRes(R.string.settings_change_phone_verify);
        int timeTextColor = getResources().getColor(R.color.black);
        phoneInput = (PhoneEditText) findViewById(R.id.account_phone_pet);
        phoneInput.setCountryCodeText(countryCode);
        phoneInput.setText(phoneNumber);
        phoneInput.setSelection(phoneNumber.length());
        phoneInput.setBackgroundDrawableId(R.drawable.line_gray);
        // The number is display-only here: it is disabled with two colors and has no clear button,
        // so it cannot be edited.
        phoneInput.setEnable(false, R.color.black, R.color.forty_per_trans_black);
        phoneInput.hideClearButton();
        messageView = (VerifyMessageView) findViewById(R.id.verify_message_view);
        messageView.setTimeTextColor(timeTextColor);
        pictureView = (VerifyPictureView) findViewById(R.id.verification_vpv);
        okButton = (TextView) findViewById(R.id.ok_tv);
        // OK starts off and the countdown begins as soon as the screen opens.
        setOkEnabled(false);
        messageView.startCountdown();
    }

    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(new ChangePhoneVerifyFinishClick(this));
        messageView.setTimeOutClickListener(new ChangePhoneVerifyResendListener(this));
        messageView.setTextChangeListener(new ChangePhoneVerifyEmptyListener(this));
        okButton.setOnClickListener(new ChangePhoneVerifyResendClick(this));
    }

    /** 更新OK按钮状态 */
    private void updateOkButton() {
        if (!TextUtils.isEmpty(messageView.getText())) {
            okButton.setEnabled(true);
            okButton.setSelected(true);
        }
    }
    
    /**
     * Enabled and selected are set together, so the button's look matches whether it accepts
     * clicks.
     */
    private void setOkEnabled(final boolean enabled) {
        okButton.setEnabled(enabled);
        okButton.setSelected(enabled);
    }

    /**
     * Builds the send-code request. The captcha token goes as a header; the access token, phone
     * fields, password and optional captcha answer go as parameters.
     */
    private void requestSendCode() {
        String captchaCode = null;
        // The picture check counts only while it is on screen. If it is shown, an empty answer
        // stops the request with only a log entry and no toast.
        if (pictureView.isShown()) {
            captchaCode = pictureView.getCode();
            if (TextUtils.isEmpty(captchaCode)) {
                Logger3.errorAndSave(TAG, "verificationView.captchaCode == null");
                return;
            }
        }

        // Offline, a toast is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(activityContext)) {
            showToastResource(activityContext, R.string.common_network_disable,
                    0);
        } else {
            Map<String, String> headers = new HashMap<String, String>();
            // A token saved earlier through setCaptchaToken travels as a header, not as a
            // parameter.
            if (!TextUtils.isEmpty(captchaToken)) {
                headers.put("captcha_token", captchaToken);
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("access_token", UserManager.getInstance().getAccessToken());
            params.put("phone_flag", countryCode);
            params.put("phone", phoneNumber);

            String encryptPwd = null;
            // The password is UTF-8 encoded, encrypted with the embedded RSA public key, then
            // Base64-encoded. Only UnsupportedEncodingException is caught here.
            try {
                encryptPwd = new String(Base64.encode(RsaEncryptor.encryptWithPublicKey(password.getBytes("UTF-8"), "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ=="), android.util.Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // If encryption gave no result, the password is sent as typed and
            // password_encrypt_mode is left out. The mode value "1" goes only with the encrypted
            // form.
            if (TextUtils.isEmpty(encryptPwd)){
                params.put("password", password);
            } else {
                params.put("password", encryptPwd);
                params.put("password_encrypt_mode", "1");
            }
            // captchaCode is non-empty only when the picture check was shown and answered.
            if (!TextUtils.isEmpty(captchaCode)) {
                params.put("captcha_code", captchaCode);
            }
            UserManager.getInstance().requestSendVerifyCodeToPhone(headers, params, verifyCallback);
        }
    }

    /**
     * checkInput on the message view gates the whole request; when it fails, nothing else happens
     * here.
     */
    private void verifyAndRebind() {
        if (messageView.checkInput()) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToastResource(activityContext, R.string.common_network_disable,
                        0);
            } else {
                // The loading dialog is shown before the request, and the static dismiss helpers
                // below are the way it is closed.
                showLoadingDialog(activityContext, R.string.settings_changing);
                // The typed code is sent with the same country code and number the send-code
                // request used.
                String verifyCode = messageView.getText().toString();
                UserManager.getInstance().requestRebindPhone(countryCode, phoneNumber,
                        verifyCode, submitCallback);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Static accessors let the separate listener and callback objects, each built with this
     * activity, reach its private fields and methods.
     */
    public static VerifyMessageView getVerifyMessageView(ChangePhoneVerifyActivity activity) {
        return activity.messageView;
    }

    public static void setNextEnabled(ChangePhoneVerifyActivity activity, boolean enabled) {
        activity.setOkEnabled(enabled);
    }

    public static void submitCode(ChangePhoneVerifyActivity activity) {
        activity.updateOkButton();
    }

    // OK: checks the typed code and rebinds the phone.
    public static void requestVerifyCode(ChangePhoneVerifyActivity activity) {
        activity.verifyAndRebind();
    }

    // The countdown ran out: a new code is asked for.
    public static void resendVerifyCode(ChangePhoneVerifyActivity activity) {
        activity.requestSendCode();
    }

    // A request answered: its loading dialog goes.
    public static void showLoading(ChangePhoneVerifyActivity activity) {
        activity.dismissLoadingDialog();
    }

    /**
     * Like showLoading, each of these three only dismisses the loading dialog.
     */
    public static void hideLoading(ChangePhoneVerifyActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void hideLoadingDialog(ChangePhoneVerifyActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void dismissProgress(ChangePhoneVerifyActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static VerifyPictureView getCaptchaView(ChangePhoneVerifyActivity activity) {
        return activity.pictureView;
    }

    public static void setCaptchaToken(ChangePhoneVerifyActivity activity, String token) {
        activity.captchaToken = token;
    }

    public static String getCaptchaToken(ChangePhoneVerifyActivity activity) {
        return activity.captchaToken;
    }

    /**
     * These four accessors all return the same activityContext.
     */
    public static Context getCaptchaContext(ChangePhoneVerifyActivity activity) {
        return activity.activityContext;
    }

    public static Context getCaptchaErrorContext(ChangePhoneVerifyActivity activity) {
        return activity.activityContext;
    }

    public static Context getToastContext(ChangePhoneVerifyActivity activity) {
        return activity.activityContext;
    }

    public static Context getErrorContext(ChangePhoneVerifyActivity activity) {
        return activity.activityContext;
    }

    public static String getPhoneNumber(ChangePhoneVerifyActivity activity) {
        return activity.phoneNumber;
    }

    public static String getCountryCode(ChangePhoneVerifyActivity activity) {
        return activity.countryCode;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Both forward to the same text confirm dialog with the given success flag.
     */
    public static void showErrorDialog(ChangePhoneVerifyActivity activity, boolean success, String text) {
        activity.showConfirmDialogText(success, text);
    }

    public static void showMessageDialog(ChangePhoneVerifyActivity activity, boolean success, String text) {
        activity.showConfirmDialogText(success, text);
    }

    /**
     * Adapts the caller's DismissListener to the dialog's DismissCallback, so the caller's
     * onTimeout runs when the dialog is dismissed. listener must be non-null by then.
     */
    public static void showResultDialog(ChangePhoneVerifyActivity activity, boolean success, int resId,
                                        final RemindDialog.DismissListener listener) {
        activity.showConfirmDialogWithCallback(success, resId, new RemindDialog.DismissCallback() {
            @Override
            public void onDismiss() {
                listener.onTimeout();
            }
        });
    }
}
