/*
 * Phone registration screen that works in two stages, chosen by whether messageVerifyView is
 * shown. In the first stage, doRegister validates phone and password, encrypts the password, and
 * asks UserManager to send a verification code with registerCallback. When the SMS view is
 * visible, the same button runs verifyPhoneCode, which submits the code and account details with
 * verifyCodeCallback. The callback and listener classes reach private fields and methods through
 * the static accessors at the end. Text changes feed updateRegisterState, and back presses during
 * the SMS stage ask for confirmation before leaving.
 */
package com.renvozo.shanliao.app.register.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.BackgroundView;
import com.renvozo.shanliao.widget.PasswordEditText;
import com.renvozo.shanliao.widget.PhoneEditText;
import com.renvozo.shanliao.widget.VerifyMessageView;
import com.renvozo.shanliao.widget.VerifyPictureView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import unnamed.ResultCallback;
import unnamed.AgreementClickableSpan;
import unnamed.AppUpdateChecker;
import unnamed.AnimationUtils2;
import unnamed.CancelClickListener3;
import unnamed.ConfirmClickListener2;
import unnamed.CountryCodeClickListener;
import unnamed.EnableButtonCallback;
import org.greenrobot.eventbus.EventBus;
import unnamed.KeyboardUtils;
import unnamed.LoginLinkClickListener;
import unnamed.Logger3;
import unnamed.NetworkUtils;
import unnamed.PhoneClearCallback;
import unnamed.PhoneInputCallback;
import unnamed.PrivacyPolicySpan;
import unnamed.RegisterClickListener;
import unnamed.RegisterCodeChangedCallback;
import unnamed.RegisterPasswordChangedCallback;
import unnamed.RegisterPhoneChangedCallback;
import unnamed.RegisterResultCallback;
import unnamed.RegisterResultCallback2;
import unnamed.RegisterSubmitCallback;
import unnamed.RsaEncryptor;
import unnamed.SpanTouchMethod;
import unnamed.StatisticsReporter;
import unnamed.ToastUtils;
import unnamed.ToggleClickListener2;
import unnamed.UserManager;
import unnamed.VerifyCodeCallback;

public class RegisterActivity extends BaseAppCompatActivity {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    private Context context;
    private BackgroundView backgroundView;
    private PhoneEditText phoneEditText;
    private RelativeLayout passwordLayout;
    private PasswordEditText passwordEditText;
    private ProgressBar progressBar;
    private VerifyPictureView pictureVerifyView;
    private VerifyMessageView messageVerifyView;
    private Button registerButton;
    private TextView protocolText;

    // 图形验证码token
    private String captchaToken;
    /**
     * Only read and written through getRetryCount and setRetryCount; nothing in this class changes
     * it on its own.
     */
    private int retryCount;

    /**
     * Each callback is built once per activity and keeps a reference to it. registerCallback goes
     * with the send-code request in doRegister and verifyCodeCallback with the register request in
     * verifyPhoneCode; sendCodeCallback is handed out only through getSendCodeCallback.
     */
    private ResultCallback registerCallback = new VerifyCodeCallback(this);
    private ResultCallback sendCodeCallback = new RegisterResultCallback(this);
    private ResultCallback verifyCodeCallback = new RegisterResultCallback2(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        // findViews must come first because initViews and bindListeners use every view it assigns,
        // and initData sets context, which openProtocolUrl and the later steps rely on.
        findViews();
        initData();
        initViews();
        bindListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
    }

    private void findViews() {
        backgroundView = (BackgroundView) findViewById(R.id.background_view);
        phoneEditText = (PhoneEditText) findViewById(R.id.account_phone_pet);
        passwordLayout = (RelativeLayout) findViewById(R.id.pwd_ly);
        passwordEditText = (PasswordEditText) findViewById(R.id.pwd_et);
        progressBar = (ProgressBar) findViewById(R.id.loading_pb);
        messageVerifyView = (VerifyMessageView) findViewById(R.id.verify_message_view);
        pictureVerifyView = (VerifyPictureView) findViewById(R.id.verify_picture_view);
        protocolText = (TextView) findViewById(R.id.register_protocl_tv);
        registerButton = (Button) findViewById(R.id.register_tv);
    }

    private void initData() {
        context = this;

        AppUpdateChecker updateChecker = new AppUpdateChecker(context);
        // Runs a silent update check every time this screen is created.
        updateChecker.checkUpdateSilently();
    }

    private void initViews() {
        super.initTopBarViews();
        setTopBarTitleRes(R.string.register);
        setTopBarLeftBackground(R.drawable.top_bar_close);

        int color = getResources().getColor(R.color.white);
        setTopBarTitleColor(color);

        backgroundView.setImageResource(R.drawable.splash_bg);

        UserManager userManager = UserManager.getInstance();
        // Stored values prefill the form: the country code comes from getClientKey and the phone
        // from getClientSecret. A non-empty stored phone moves focus to the password field.
        String countryCodeStr = userManager.getClientKey();
        phoneEditText.setCountryCodeText(countryCodeStr);
        String phoneStr = userManager.getClientSecret();
        if (!TextUtils.isEmpty(phoneStr)) {
            phoneEditText.setText(phoneStr);
            passwordEditText.requestInputFocus();
        }
        phoneEditText.setTextColor(color);
        phoneEditText.setTextCursorColor(color);
        phoneEditText.setCountryCodeTextColor(color);
        phoneEditText.setCountryCodeIcon(R.drawable.pull_down_icon);

        passwordEditText.setNameColor(color);
        passwordEditText.setTextColor(color);
        passwordEditText.setTextCursorColor(color);

        messageVerifyView.setTextColor(color);
        messageVerifyView.setTextCursorColor(color);
        messageVerifyView.setNameColor(color);

        pictureVerifyView.setTextColor(color);
        pictureVerifyView.setNameColor(color);
        pictureVerifyView.setTextCursorColor(color);

        // The button starts disabled; updateRegisterState turns it on once the required fields are
        // filled.
        registerButton.setEnabled(false);

        // 协议
        String protocolText = getResources().getString(R.string.register_items_and_privacy_policy);
        SpannableString ss = new SpannableString(protocolText);
        // For a string shaped like "read 《Terms》 and 《Privacy》", the first span runs from the
        // first 《 to the first 》 and the second from the last 《 to the last 》; the +1 on each end
        // index makes the closing bracket part of the clickable range.
        int protocolStart = protocolText.indexOf("《");
        int protocolEnd = protocolText.indexOf("》");
        AgreementClickableSpan protocolSpan = new AgreementClickableSpan(this);

        int privacyStart = protocolText.lastIndexOf("《");
        int privacyEnd = protocolText.lastIndexOf("》");
        PrivacyPolicySpan privacySpan = new PrivacyPolicySpan(this);

        ss.setSpan(protocolSpan, protocolStart, protocolEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacySpan, privacyStart, privacyEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.protocolText.setText(ss);
        // A highlight colour of 0 hides the tap highlight, and SpanTouchMethod sends taps to the
        // two clickable spans.
        this.protocolText.setHighlightColor(0);
        this.protocolText.setMovementMethod(SpanTouchMethod.getInstance());
    }

    // 注册协议
    private void openProtocolUrl(String baseUrl) {
        // The suffix is appended as is, so a base of "x/" becomes "x/zh"; type 200 makes
        // ProtocolActivity start with an empty title.
        String url = baseUrl + "zh";
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 200);
        startActivity(intent);
    }

    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(new ToggleClickListener2(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));

        messageVerifyView.setTimeOutClickListener(new RegisterSubmitCallback(this));
        messageVerifyView.setTimeOutListener(new EnableButtonCallback(this));
        messageVerifyView.setTextChangeListener(new PhoneInputCallback(this));

        phoneEditText.setCountryCodeClickListener(new CountryCodeClickListener(this));
        phoneEditText.setClearListener(new PhoneClearCallback(this));
        phoneEditText.setTextChangeListener(new RegisterPhoneChangedCallback(this));

        passwordEditText.setTextChangeListener(new RegisterPasswordChangedCallback(this));
        pictureVerifyView.setTextChangeListener(new RegisterCodeChangedCallback(this));
    }

    private void updateRegisterState() {
        // True only when phone and password are non-empty and each verify view is either hidden or
        // filled. For example, a filled phone and password with the SMS view shown but empty gives
        // false. A false result leaves the button as it is; turning it off happens only through
        // setRegisterButtonEnabled(false).
        boolean hasContent = !TextUtils.isEmpty(phoneEditText.getText())
                && !TextUtils.isEmpty(passwordEditText.getText())
                && (!messageVerifyView.isShown() || !TextUtils.isEmpty(messageVerifyView.getText()))
                && (!pictureVerifyView.isShown() || !TextUtils.isEmpty(pictureVerifyView.getText()));

        if (hasContent) {
            setRegisterButtonEnabled(true);
        }
    }

    private void setRegisterButtonEnabled(boolean enable) {
        // Enabled and selected are set together so the button's selected look always matches
        // whether it can be tapped.
        registerButton.setEnabled(enable);
        registerButton.setSelected(enable);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // The clear button is hidden while a request runs; hideLoading brings it back only if the
        // phone input has focus.
        phoneEditText.setClearBtnVisible(false);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        if (phoneEditText.isInputFocused())
            phoneEditText.setClearBtnVisible(true);
    }

    private void hideVerifyViews() {
        // Clearing the text as well as hiding the views means a later return to the verify stage
        // starts with empty fields.
        messageVerifyView.setVisibility(View.GONE);
        messageVerifyView.setText(null);
        pictureVerifyView.setVisibility(View.GONE);
        pictureVerifyView.setText(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 选择地区 手机前缀
            case 1004: {
                if (data != null) {
                    // A new country code drops any verify stage in progress, so a code sent for
                    // the old number is not reused.
                    hideVerifyViews();
                    updateRegisterState();

                    String beanJson = data.getStringExtra("MOBILE_CODE_BEAN");
                    phoneEditText.setCountryCodeText(beanJson);
                    String phoneNumber = phoneEditText.getText().toString();
                    // For example, switching to "+86" with the 12-digit input "138001380009" keeps
                    // the first 11 digits and puts the cursor at 11; other country codes keep any
                    // length.
                    if (beanJson.equals("+86")
                            && phoneNumber.length() > 11) {
                        phoneEditText.setText(phoneNumber.substring(0, 11));
                        phoneEditText.setSelection(11);
                    }
                }
            }
            break;
        }
    }

    public void register(View view) {
        // Taking focus onto the button pulls it away from the inputs before validation and
        // submission.
        registerButton.requestFocus();

        // The visible SMS view marks the second stage: before it appears this sends the code,
        // after it appears this submits the code.
        if (!messageVerifyView.isShown()) {
            // 注册
            StatisticsReporter.reportRegisterAfterPdRegister();
            doRegister();
        } else {
            // 验证
            verifyPhoneCode();
        }
    }

    private void doRegister() {
        // 检查手机号码
        if (!phoneEditText.validatePhone()) {
            // Each failed check shakes the field that failed and returns before any network work,
            // leaving the button state unchanged.
            AnimationUtils2.createShake(phoneEditText, 1.0F).start();
            return;
        }

        // 检查密码
        if (!passwordEditText.validatePassword()) {
            AnimationUtils2.createShake(passwordLayout, 1.0F).start();
            return;
        }

        // 网络是否可用
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showRedToastRes(context, R.string.common_network_disable);
            return;
        }

        String captchaCode = null;
        // A captcha is required only while the picture view is shown. An empty one returns with
        // just a debug log, before the button and phone input are locked, so the user can enter it
        // and tap again.
        if (pictureVerifyView.isShown()) {
            captchaCode = pictureVerifyView.getCode();
            if (TextUtils.isEmpty(captchaCode)) {
                Logger3.debug(TAG, "verificationView captchaCode == null");
                return;
            }
        }

        Logger3.infoWithFile(TAG, "register#getVerifyCode", true);
        // The button and phone input are locked and the spinner shown before the request so a
        // second tap cannot send again; unlocking is left to the callbacks through the static
        // accessors.
        setRegisterButtonEnabled(false);
        phoneEditText.setEnable(false);
        showLoading();

        // The captcha token travels in its own map, separate from the form fields, and is left out
        // when none has been stored.
        Map<String, String> captchaParams = new HashMap<>();
        if (captchaToken != null) {
            captchaParams.put("captcha_token", captchaToken);
        }

        Map<String, String> formParams = new HashMap<>();
        String passwordText = passwordEditText.getText().toString();
        String passwordEncrypt = null;
        try {
            // The UTF-8 password bytes are encrypted by RsaEncryptor with the embedded public key,
            // then Base64 encoded with DEFAULT flags, which can insert line breaks into the
            // result.
            passwordEncrypt = new String(
                    Base64.encode(RsaEncryptor.encryptWithPublicKey(passwordText.getBytes("UTF-8"),
                            "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ==")
                            , Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(passwordEncrypt)) {
            formParams.put("password", passwordText);
        } else {
            formParams.put("password", passwordEncrypt);
            formParams.put("password_encrypt_mode", "1");
        }
        formParams.put("type", "register");
        // Country code and number are sent as separate fields, for example phone_flag "+86" with
        // the bare digits in phone.
        formParams.put("phone_flag", phoneEditText.getCountryCodeText().toString());
        formParams.put("phone", phoneEditText.getText().toString());
        if (captchaCode != null) {
            formParams.put("captcha_code", captchaCode);
        }

        UserManager userManager = UserManager.getInstance();
        userManager.requestSendVerifyCode(captchaParams, formParams, registerCallback);
    }

    private void verifyPhoneCode() {
        // 网络是否可用
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showRedToastRes(context, R.string.common_network_disable);
            return;
        }

        // 检查短信验证码
        if (messageVerifyView.isShown() && !messageVerifyView.checkInput()) {
            AnimationUtils2.createShake(messageVerifyView, 1.0F).start();
            return;
        }

        StatisticsReporter.reportRegisterAfterVcRegister();
        Logger3.infoWithFile(TAG, "register#verifyCode", true);
        // The keyboard is hidden and a loading dialog shown before the request; closing the dialog
        // is left to the result callback through invokeBaseOther or invokeBaseOtherAlt.
        KeyboardUtils.hideKeyboard(context);
        this.showLoadingDialog(context, R.string.register_loading);

        String phoneNumber = phoneEditText.getText().toString();
        String countryCode = phoneEditText.getCountryCodeText().toString();
        String password = passwordEditText.getText().toString();
        String verifyCode = messageVerifyView.getText().toString();

        UserManager userManager = UserManager.getInstance();
        // The argument order is code, country code, phone, password; the outcome arrives in
        // verifyCodeCallback.
        userManager.requestRegister(verifyCode, countryCode, phoneNumber, password, verifyCodeCallback);
    }

    private void showBackConfirm() {
        // Asks whether to leave the verify stage; ConfirmClickListener2 handles OK and
        // CancelClickListener3 handles cancel.
        showTwoButtonDialog(getString(R.string.reminder),
                R.string.register_verify_code_back,
                R.string.ok,
                new ConfirmClickListener2(this),
                R.string.cancel,
                new CancelClickListener3(this));
    }

    private void showLoginPrompt(String message) {
        // Shows the given message with a login button wired to LoginLinkClickListener and a plain
        // cancel button.
        showDialogWithButton(
                R.string.prompt,
                message,
                R.string.login,
                new LoginLinkClickListener(this),
                R.string.cancel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background animation runs only while the screen is in the foreground; onStop stops
        // it and also hides the keyboard.
        backgroundView.startAnimationDelayed();
    }

    @Override
    public void onStop() {
        super.onStop();
        backgroundView.stopAnimation();
        KeyboardUtils.hideKeyboard(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        UserManager userManager = UserManager.getInstance();
        userManager.setClientSecret(phoneEditText.getCountryCodeText().toString());
        userManager.setClientKey(phoneEditText.getText().toString());

        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // During the SMS stage back only opens the confirm dialog; otherwise it records a
            // cancel event and finishes with a fade. Both paths return true, so the default back
            // handling never runs on top of them.
            if (messageVerifyView.isShown()) {
                showBackConfirm();
            } else {
                StatisticsReporter.reportRegisterCancel();
                finishWithAnimation(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessage(Message msg) {

    }

    /**
     * Static bridges through which the listener and callback classes read fields and call private
     * methods of a given RegisterActivity.
     */
    public static Context getContext(RegisterActivity a) {
        return a.context;
    }

    public static PhoneEditText getPhoneEditText(RegisterActivity a) {
        return a.phoneEditText;
    }

    public static PasswordEditText getPasswordEditText(RegisterActivity a) {
        return a.passwordEditText;
    }

    public static VerifyMessageView getMessageVerifyView(RegisterActivity a) {
        return a.messageVerifyView;
    }

    public static VerifyPictureView getPictureVerifyView(RegisterActivity a) {
        return a.pictureVerifyView;
    }

    public static RelativeLayout getContentLayout(RegisterActivity a) {
        // Returns the top bar's left layout, whatever the method name suggests.
        return a.topBarLeftLayout;
    }

    public static String getCaptchaToken(RegisterActivity a) {
        return a.captchaToken;
    }

    public static void setCaptchaToken(RegisterActivity a, String captchaToken) {
        a.captchaToken = captchaToken;
    }

    public static int getRetryCount(RegisterActivity a) {
        return a.retryCount;
    }

    public static void setRetryCount(RegisterActivity a, int retryCount) {
        a.retryCount = retryCount;
    }

    public static ResultCallback getSendCodeCallback(RegisterActivity a) {
        return a.sendCodeCallback;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the same TAG as getTag.
     */
    public static String onPreviewDismiss() {
        return TAG;
    }

    public static void refreshRegisterState(RegisterActivity a) {
        a.updateRegisterState();
    }

    public static void setRegisterEnabled(RegisterActivity a, boolean enable) {
        a.setRegisterButtonEnabled(enable);
    }

    public static void showLoading(RegisterActivity a) {
        a.showLoading();
    }

    public static void hideLoading(RegisterActivity a) {
        a.hideLoading();
    }

    public static void hideVerifyViews(RegisterActivity a) {
        a.hideVerifyViews();
    }

    public static void showBackConfirm(RegisterActivity a) {
        a.showBackConfirm();
    }

    public static void showLoginPrompt(RegisterActivity a, String message) {
        a.showLoginPrompt(message);
    }

    public static void openProtocol(RegisterActivity a, String baseUrl) {
        a.openProtocolUrl(baseUrl);
    }

    public static void showDialogForward(RegisterActivity a, String text, int resIdCancel, View.OnClickListener listenerCancel, int resIdButton, View.OnClickListener listenerButton) {
        // The arguments are reordered: showMessageTwoButtonDialog receives the button pair before
        // the cancel pair, the opposite of this method's parameter order.
        a.showMessageTwoButtonDialog(text, resIdButton, listenerButton, resIdCancel, listenerCancel);
    }

    public static void invokeBaseAction(RegisterActivity a) {
        // invokeBaseAction and its Alt variants all just call dismissDialog; the invokeBaseOther
        // pair below call dismissLoadingDialog instead.
        a.dismissDialog();
    }

    public static void invokeBaseActionAlt(RegisterActivity a) {
        a.dismissDialog();
    }

    public static void invokeBaseActionAlt2(RegisterActivity a) {
        a.dismissDialog();
    }

    public static void invokeBaseActionAlt3(RegisterActivity a) {
        a.dismissDialog();
    }

    public static void invokeBaseActionAlt4(RegisterActivity a) {
        a.dismissDialog();
    }

    public static void invokeBaseOther(RegisterActivity a) {
        a.dismissLoadingDialog();
    }

    public static void invokeBaseOtherAlt(RegisterActivity a) {
        a.dismissLoadingDialog();
    }

    public static void forwardIntPair(RegisterActivity a, int inResId, int outResId) {
        // Both forwardIntPair variants finish this activity with the given enter and exit
        // animation resources.
        a.finishWithAnimation(inResId, outResId);
    }

    public static void forwardIntPairAlt(RegisterActivity a, int inResId, int outResId) {
        a.finishWithAnimation(inResId, outResId);
    }

    public static void forwardIntent(RegisterActivity a, Intent intent, boolean finish) {
        // Both forwardIntent variants go through startActivityClearTop, with finish passed through
        // unchanged.
        a.startActivityClearTop(intent, finish);
    }

    public static void forwardIntentAlt(RegisterActivity a, Intent intent, boolean finish) {
        a.startActivityClearTop(intent, finish);
    }

    public static void forwardIntentResult(RegisterActivity a, Intent intent, int inResId, int outResId, boolean finish) {
        // Starts the intent with the given animation resources and passes finish on to
        // startActivityWithAnimation.
        a.startActivityWithAnimation(intent, inResId, outResId, finish);
    }
}
