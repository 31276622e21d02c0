/*
 * Runs the reset-password phone check in two network steps, both through AccountManager2.
 * onPreviewDismiss checks the phone number, network and optional picture captcha, then asks for a
 * reset_password code; results go to requestCallback. submitVerificationCode then sends the typed
 * message code together with the phoneFlag and phoneNumber saved by that first step; results go to
 * verifyCallback. The listener and callback objects built in bindListeners and in the field
 * initialisers all receive this activity. They read and change its private state only through the
 * static accessors at the bottom, including the captchaToken that the next send-code request
 * carries.
 */
package com.renvozo.shanliao.app.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.BackgroundView;
import com.renvozo.shanliao.widget.PhoneEditText;
import com.renvozo.shanliao.widget.VerifyMessageView;
import com.renvozo.shanliao.widget.VerifyPictureView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager2;
import unnamed.AnimationUtils2;
import unnamed.ForgetPasswordAccountChangeListener;
import unnamed.ForgetPasswordBackClickListener;
import unnamed.ForgetPasswordClickListener;
import unnamed.ForgetPasswordCodeChangeListener;
import unnamed.ForgetPasswordCountryCodeClickListener;
import unnamed.ForgetPasswordPhoneChangeListener;
import unnamed.ForgetPasswordRequestHandler;
import unnamed.ForgetPasswordVerifyCallback;
import unnamed.ForgetPasswordVerifyListener;
import unnamed.ForgetPasswordVerifyReadyListener;
import unnamed.ForgetPasswordVerifyStateListener;
import unnamed.Logger3;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;
import unnamed.ResultCallback;

public class ForgetPasswordActivity extends BaseAppCompatActivity {

    private static final String logTag = ForgetPasswordActivity.class.getSimpleName();
    private BackgroundView backgroundView;
    private PhoneEditText accountPhoneInput;
    private ProgressBar progressBar;
    private VerifyMessageView verifyMessageView;
    private VerifyPictureView verifyPictureView;
    private TextView submitButton;
    /**
     * Both callbacks are built while the object is created and hold this activity, so they can
     * reach its state through the static accessors once a request answers.
     */
    private ResultCallback requestCallback = new ForgetPasswordRequestHandler(this);
    private ResultCallback verifyCallback = new ForgetPasswordVerifyCallback(this);
    /**
     * Stays null until setCaptchaToken stores a value; while null, the send-code request's first
     * map stays empty.
     */
    private String captchaToken;
    private Context context;
    private String titleText;
    private String countryCodeExtra;
    private String phoneNumExtra;
    /**
     * phoneNumber and phoneFlag are copied from the input only when a code is requested, and
     * verification reuses them. Editing the field afterwards therefore does not change which
     * number is verified. Both are null until onPreviewDismiss gets past its checks.
     */
    private String phoneNumber;
    private String phoneFlag;

    @Override
    public void onCreate(Bundle bundle) {
        // findViews must run before applyInitialState and bindListeners, which use the view
        // fields. initData must run before applyInitialState, which reads the intent extras.
        super.onCreate(bundle);
        setContentView(R.layout.login_forget_password_activity);
        findViews();
        initData();
        applyInitialState();
        bindListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the transparent top bar is restored each time the screen comes
        // back.
        setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
    }

    private void findViews() {
        initTopBarViews();
        this.backgroundView = (BackgroundView) findViewById(R.id.background_view);
        this.accountPhoneInput = (PhoneEditText) findViewById(R.id.account_phone_pet);
        this.verifyMessageView = (VerifyMessageView) findViewById(R.id.verify_message_view);
        this.verifyPictureView = (VerifyPictureView) this.findViewById(R.id.verify_picture_view);
        this.progressBar = (ProgressBar) findViewById(R.id.loading_pb);
        this.submitButton = (TextView) findViewById(R.id.submit_tv);
    }

    private void initData() {
        this.context = this;
        Intent intent = getIntent();
        // A missing extra gives null here; applyInitialState handles a null or empty title and
        // phone number.
        this.titleText = intent.getStringExtra("title");
        this.countryCodeExtra = intent.getStringExtra("country_code");
        this.phoneNumExtra = intent.getStringExtra("phone_num");
    }

    private void applyInitialState() {
        // A null or empty "title" extra falls back to the default forget-password title.
        String title = TextUtils.isEmpty(this.titleText) ? this.getString(R.string.forget_password) : this.titleText;
        setTopBarTitle(title);
        int white = getResources().getColor(R.color.white);
        setTopBarTitleColor(white);
        setTopBarLeftBackground(R.drawable.top_bar_back_white);
        // Submit starts disabled and is turned on again here only when a phone number was passed
        // in.
        setSubmitEnabled(false);
        this.backgroundView.setImageResource(R.drawable.splash_bg);
        this.accountPhoneInput.setTextColor(white);
        this.accountPhoneInput.setTextCursorColor(white);
        this.accountPhoneInput.setCountryCodeTextColor(white);
        this.accountPhoneInput.setCountryCodeIcon(R.drawable.pull_down_icon);
        // Prefills only when "phone_num" is non-empty; the country code extra is applied with it,
        // without its own check. The cursor goes to the end of the number, so an 11-character
        // number leaves the selection at 11.
        if (!TextUtils.isEmpty(this.phoneNumExtra)) {
            this.accountPhoneInput.setCountryCodeText(this.countryCodeExtra);
            this.accountPhoneInput.setText(this.phoneNumExtra);
            this.accountPhoneInput.setSelection(this.phoneNumExtra.length());
            setSubmitEnabled(true);
        }
        this.verifyMessageView.setTextColor(white);
        this.verifyMessageView.setNameColor(white);
        this.verifyMessageView.setTextCursorColor(white);
        this.verifyPictureView.setTextColor(white);
        this.verifyPictureView.setNameColor(white);
        this.verifyPictureView.setTextCursorColor(white);
    }

    private void bindListeners() {
        // Each listener gets this activity and reaches its private state through the static
        // accessors below.
        this.topBarLeftLayout.setOnClickListener(new ForgetPasswordClickListener(this));
        this.submitButton.setOnClickListener(new ForgetPasswordBackClickListener(this));
        this.verifyMessageView.setTimeOutClickListener(new ForgetPasswordVerifyListener(this));
        this.verifyMessageView.setTimeOutListener(new ForgetPasswordVerifyStateListener(this));
        this.accountPhoneInput.setCountryCodeClickListener(new ForgetPasswordCountryCodeClickListener(this));
        this.accountPhoneInput.setTextChangeListener(new ForgetPasswordPhoneChangeListener(this));
        this.verifyMessageView.setTextChangeListener(new ForgetPasswordAccountChangeListener(this));
        this.verifyMessageView.setTimeOutListener(new ForgetPasswordVerifyReadyListener(this));
        this.verifyPictureView.setTextChangeListener(new ForgetPasswordCodeChangeListener(this));
    }

    private void checkSubmitEnabled() {
        // A verification view counts only while it is shown; a hidden one adds no requirement. For
        // example, a shown message view holding text plus a hidden picture view enables the
        // button. When the test fails, the button state is left unchanged; disabling goes through
        // setSubmitEnabled.
        if ((!this.verifyMessageView.isShown() || !TextUtils.isEmpty(this.verifyMessageView.getText()))
                && (!this.verifyPictureView.isShown() || !TextUtils.isEmpty(this.verifyPictureView.getText()))) {
            this.submitButton.setEnabled(true);
            this.submitButton.setSelected(true);
        }
    }

    /**
     * Keeps the enabled and selected flags in step on the submit button.
     */
    private void setSubmitEnabled(boolean flag) {
        this.submitButton.setEnabled(flag);
        this.submitButton.setSelected(flag);
    }

    /**
     * Hides the clear button and locks the phone input, so the number cannot change while a
     * send-code request is pending.
     */
    private void startLoading() {
        this.accountPhoneInput.setClearBtnVisible(false);
        this.progressBar.setVisibility(View.VISIBLE);
        this.accountPhoneInput.setEnable(false);
    }

    /**
     * Reverses startLoading; the flag decides whether the clear button comes back.
     */
    private void stopLoading(boolean flag) {
        this.accountPhoneInput.setEnable(true);
        this.progressBar.setVisibility(View.GONE);
        this.accountPhoneInput.setClearBtnVisible(flag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background animation starts in onResume and stops in onStop, so it runs only while
        // the screen is visible.
        this.backgroundView.startAnimationDelayed();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.backgroundView.stopAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1004 is handled. A null result intent is skipped, and other codes fall
        // through with no action.
        switch (requestCode) {
            case 1004:
                if (intent != null) {
                    String countryCode = intent.getStringExtra("MOBILE_CODE_BEAN");
                    this.accountPhoneInput.setCountryCodeText(countryCode);
                    String phone = this.accountPhoneInput.getText().toString();
                    // Mainland China numbers have at most 11 digits
                    if (countryCode.equals("+86") && phone.length() > 11) {
                        // Example: under "+86", a 13-character number keeps its first 11
                        // characters and the cursor moves to position 11.
                        this.accountPhoneInput.setText(phone.substring(0, 11));
                        this.accountPhoneInput.setSelection(11);
                    }
                }
                break;
            default:
        }
    }

    public void onPreviewDismiss() {
        // Checks run in a fixed order: phone format (shake), then network (red toast), then a
        // captcha code only if the picture view is shown. An empty captcha code is logged and the
        // method returns without any visible feedback or loading state.
        if (!accountPhoneInput.validatePhone()) {
            AnimationUtils2.createShake(accountPhoneInput, 1.0F).start();
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showRedToastRes(context, R.string.common_network_disable);
        } else{
            String captchaCode = null;
            if (verifyPictureView.isShown()) {
                captchaCode = verifyPictureView.getCode();
                if (TextUtils.isEmpty(captchaCode)) {
                    Logger3.errorAndSave(logTag, "verificationView captchaCode == null");
                    return;
                }
            }
            // Loading starts and submit is disabled before the request, so repeated taps cannot
            // send again. Nothing here undoes this; stopLoadingFrom and setSubmitEnabledFrom are
            // the routes left for the receiving callback.
            startLoading();
            setSubmitEnabled(false);
            phoneFlag = accountPhoneInput.getCountryCodeText().toString();
            phoneNumber = accountPhoneInput.getText().toString();
            // The token travels in its own map, apart from the request parameters, and is added
            // only when non-null.
            Map<String, String> map = new HashMap<String, String>();
            if (captchaToken != null) {
                map.put("captcha_token", captchaToken);
            }
            Map<String, String> params = new HashMap<>();
            // Parameters always include the fixed type "reset_password", the country code and the
            // phone number; "captcha_code" is added only when the picture view supplied one.
            params.put("type", "reset_password");
            params.put("phone_flag", phoneFlag);
            params.put("phone", phoneNumber);
            if (captchaCode != null) {
                params.put("captcha_code", captchaCode);
            }
            AccountManager2.getInstance().requestSendVerifyCode(map, params, requestCallback);
        }
    }

    private void submitVerificationCode() {
        // Nothing is sent unless verifyMessageView.checkInput() passes. The phoneFlag and
        // phoneNumber sent come from the last onPreviewDismiss; if no code was ever requested,
        // they are null.
        if (verifyMessageView.checkInput()) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showRedToastRes(this.context, R.string.common_network_disable);
            } else {
                // The loading dialog shown here is dismissed through resetLoadingFrom or
                // resetLoadingFromB.
                showLoadingDialog(context, R.string.register_verifying_verification_code);
                AccountManager2.getInstance()
                        .requestVerifyPhone(phoneFlag, phoneNumber, verifyMessageView.getText().toString(), verifyCallback);
            }
        }
    }

    @Override
    public void onMessage(Message message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each of these static accessors reads or writes one private field, or forwards one private
     * call, so the listener and callback objects can work on this activity.
     */
    public static Context getContext(ForgetPasswordActivity a) {
        return a.context;
    }

    public static PhoneEditText getAccountPhoneInput(ForgetPasswordActivity a) {
        return a.accountPhoneInput;
    }

    public static VerifyMessageView getVerifyMessageView(ForgetPasswordActivity a) {
        return a.verifyMessageView;
    }

    public static VerifyPictureView getVerifyPictureView(ForgetPasswordActivity a) {
        return a.verifyPictureView;
    }

    public static String getPhoneNumber(ForgetPasswordActivity a) {
        return a.phoneNumber;
    }

    public static String getCountryCode(ForgetPasswordActivity a) {
        return a.phoneFlag;
    }

    public static String getTitleText(ForgetPasswordActivity a) {
        return a.titleText;
    }

    /**
     * Returns this class's log tag.
     */
    public static String checkLoginInfo() {
        return logTag;
    }

    public static void refreshSubmitStateFrom(ForgetPasswordActivity a) {
        a.checkSubmitEnabled();
    }

    public static void setSubmitEnabledFrom(ForgetPasswordActivity a, boolean flag) {
        a.setSubmitEnabled(flag);
    }

    public static void stopLoadingFrom(ForgetPasswordActivity a, boolean flag) {
        a.stopLoading(flag);
    }

    /**
     * resetLoadingFrom and resetLoadingFromB both just dismiss the loading dialog.
     */
    public static void resetLoadingFrom(ForgetPasswordActivity a) {
        a.dismissLoadingDialog();
    }

    public static void resetLoadingFromB(ForgetPasswordActivity a) {
        a.dismissLoadingDialog();
    }

    public static void triggerVerificationSubmit(ForgetPasswordActivity a) {
        a.submitVerificationCode();
    }

    /**
     * Finishes the activity with the given enter and exit animation resources.
     */
    public static void forwardRange(ForgetPasswordActivity a, int inResId, int outResId) {
        a.finishWithAnimation(inResId, outResId);
    }

    public static String getCaptchaToken(ForgetPasswordActivity a) {
        return a.captchaToken;
    }

    /**
     * A stored token is added as "captcha_token" to the next send-code request.
     */
    public static void setCaptchaToken(ForgetPasswordActivity a, String captchaToken) {
        a.captchaToken = captchaToken;
    }
}
