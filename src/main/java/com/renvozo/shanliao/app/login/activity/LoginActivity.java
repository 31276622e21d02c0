/*
 * Logs in by phone number and password, with an optional picture captcha. It prefills the saved
 * account, builds request parameters with the password RSA-encrypted and Base64-encoded, and calls
 * requestAccessToken. Results arrive two ways: through loginCallback and as LoginEvent2 events on
 * the EventBus. On LOCAL_LOGIN_SUCCESS it opens MainActivity and broadcasts "splashLoginFinish".
 * The receiver registered here also matches that broadcast, sets finishPending and finishes the
 * activity. onDestroy then writes the typed phone back to AccountManager2 unless the login
 * succeeded. Listener classes reach the private state only through the static accessors.
 */
package com.renvozo.shanliao.app.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.widget.BackgroundView;
import com.renvozo.shanliao.widget.PasswordEditText;
import com.renvozo.shanliao.widget.PhoneEditText;
import com.renvozo.shanliao.widget.VerifyPictureView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager2;
import unnamed.AnimationUtils2;
import unnamed.ServerConfig;
import unnamed.AppUpdateChecker;
import unnamed.DeviceInfo;
import unnamed.EmoticonManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.KeyboardUtils;
import unnamed.LoginClickListener;
import unnamed.LoginCountryCodeClickListener;
import unnamed.LoginDelayedAnimClickListener;
import unnamed.LoginDialogKeyListener;
import unnamed.LoginEvent2;
import unnamed.LoginHideKeyboardClickListener;
import unnamed.LoginPhoneClearListener;
import unnamed.LoginPhoneEmptyListener;
import unnamed.LoginRefreshListener;
import unnamed.LoginResultCallback;
import unnamed.LoginResumeListener;
import unnamed.LoginToForgetPasswordClickListener;
import unnamed.LoginToRegisterClickListener;
import unnamed.Logger3;
import unnamed.NetworkUtils;
import unnamed.PreferenceHelper;
import unnamed.SelectionListener;
import unnamed.RsaEncryptor;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class LoginActivity extends BaseAppCompatActivity {

    private static final String logTag = LoginActivity.class.getSimpleName();
    private Context context;
    private BroadcastReceiver splashFinishReceiver;
    /**
     * Reset to false in every onStart; LOCAL_LOGIN_SUCCESS is acted on only while it is false. The
     * only other writer is setLoginHandled.
     */
    private boolean loginHandled;
    private BackgroundView backgroundView;
    private PhoneEditText phoneInput;
    private RelativeLayout loginContainer;
    private PasswordEditText passwordInput;
    private VerifyPictureView verificationView;
    private TextView loginButton;
    private TextView forgetPasswordTextView;
    private TextView registerTextView;
    /**
     * Set only by SplashFinishReceiver. onDestroy calls saveInputState only while it is true, then
     * clears it.
     */
    private boolean finishPending;
    /**
     * Becomes true on LOCAL_LOGIN_SUCCESS; saveInputState then clears the remembered password
     * instead of saving the typed phone.
     */
    private boolean loginSucceeded;
    /**
     * Sent as the first argument of requestAccessToken; its only writer is the setCaptchaToken
     * accessor.
     */
    private String accountName;
    /**
     * Lives only in this instance. fillSavedAccount copies it into the password field only when it
     * is non-empty.
     */
    private String savedPassword = "";
    /**
     * Receives the requestAccessToken result. LOGIN_AUTH_FAILED also calls it directly.
     */
    private SelectionListener loginCallback = new LoginResultCallback(this);

    @Override
    public void onCreate(Bundle bundle) {
        // Views are set up before initListeners, which attaches listeners to those fields.
        super.onCreate(bundle);
        this.setContentView(R.layout.login_activity);
        this.initData();
        this.initViews();
        this.initListeners();
    }

    private void initData() {
        this.context = this;
        this.loginSucceeded = false;
        // A silent update check runs each time the activity is created.
        new AppUpdateChecker(this.context).checkUpdateSilently();
    }

    private void initViews() {
        this.initTopBarViews();
        this.setTopBarTitleRes(R.string.login);

        int white = this.getResources().getColor(R.color.white);
        this.setTopBarTitleColor(white);
        this.setTopBarLeftBackground(R.drawable.top_bar_close);

        this.backgroundView = (BackgroundView) this.findViewById(R.id.background_view);
        this.backgroundView.setImageResource(R.drawable.splash_bg);

        this.phoneInput = (PhoneEditText) this.findViewById(R.id.account_phone_pet);
        this.phoneInput.setTextColor(white);
        this.phoneInput.setTextCursorColor(white);
        this.phoneInput.setCountryCodeTextColor(white);
        this.phoneInput.setCountryCodeIcon(R.drawable.pull_down_icon);
        this.phoneInput.measure(0, 0);

        this.loginContainer = (RelativeLayout) this.findViewById(R.id.login_containder_rl);
        this.passwordInput = (PasswordEditText) this.findViewById(R.id.pwd_et);
        this.passwordInput.setNameColor(white);
        this.passwordInput.setTextColor(white);
        this.passwordInput.setTextCursorColor(white);
        this.passwordInput.setHint(R.string.user_password_input_please);
        this.passwordInput.hideToggle();

        this.registerTextView = (TextView) this.findViewById(R.id.register_tv);
        this.verificationView = (VerifyPictureView) this.findViewById(R.id.verification_vpv);
        this.verificationView.setTextColor(white);
        this.verificationView.setNameColor(white);
        this.verificationView.setTextCursorColor(white);
        // The captcha view starts hidden. updateLoginButton and buildLoginParams use it only while
        // it is shown, and nothing in this class shows it.
        this.verificationView.setVisibility(View.GONE);

        this.loginButton = (TextView) this.findViewById(R.id.login_tv);
        this.forgetPasswordTextView = (TextView) this.findViewById(R.id.forget_password_tv);

        // The fields are filled before updateLoginButton, so prefilled values already count toward
        // enabling login.
        this.fillSavedAccount();
        this.updateLoginButton();
    }

    private void initListeners() {
        this.loginContainer.setOnClickListener(new LoginHideKeyboardClickListener(this));
        // One Intent object is shared by the forget-password, register and country-code listeners.
        Intent intent = new Intent();
        this.forgetPasswordTextView.setOnClickListener(new LoginToForgetPasswordClickListener(this, intent));
        this.registerTextView.setOnClickListener(new LoginToRegisterClickListener(this, intent));
        this.loginButton.setOnClickListener(new LoginClickListener(this));
        this.topBarLeftLayout.setOnClickListener(new LoginDelayedAnimClickListener(this));
        this.phoneInput.setClearListener(new LoginPhoneClearListener(this));
        this.phoneInput.setTextChangeListener(new LoginPhoneEmptyListener(this));
        this.phoneInput.setCountryCodeClickListener(new LoginCountryCodeClickListener(this, intent));
        this.passwordInput.setTextChangeListener(new LoginResumeListener(this));
        this.verificationView.setTextChangeListener(new LoginRefreshListener(this));
        // The receiver and the EventBus registration made here are both undone in onDestroy.
        this.registerSplashReceiver();
        EventBus.getDefault().register(this);
    }

    private void registerSplashReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("splashLoginFinish");
        this.splashFinishReceiver = new SplashFinishReceiver();
        registerReceiver(this.splashFinishReceiver, intentFilter);
    }

    private void fillSavedAccount() {
        UserManager accountManager2 = AccountManager2.getInstance();
        String phone = accountManager2.getPhoneNumber();
        String countryCode = accountManager2.getPhoneFlag();
        // A stored code without a plus gains one, so "86" becomes "+86"; a null code stays null.
        if (countryCode != null && !countryCode.startsWith("+")) {
            countryCode = "+" + countryCode;
        }
        // Prefills only a non-empty phone. Under "+86" the phone must start with "1"; any other
        // code except "+9999" is accepted, and a null code counts as non-"+86". Example: "+86"
        // with a number starting "2" leaves the field empty.
        if (!TextUtils.isEmpty(phone) && (phone.startsWith("1") && "+86".equals(countryCode) || !"+86".equals(countryCode)) && !"+9999".equals(countryCode)) {
            this.phoneInput.setCountryCodeText(countryCode);
            this.phoneInput.setText(phone);
            this.phoneInput.setSelection(phone.length());
        }
        if (!TextUtils.isEmpty(this.savedPassword)) {
            this.passwordInput.setText(this.savedPassword);
            this.passwordInput.setSelection(this.savedPassword.length());
        }
    }

    private void updateLoginButton() {
        // Phone and password must both be non-empty. The captcha text is also required, but only
        // while that view is shown.
        if (!TextUtils.isEmpty(this.phoneInput.getText()) && !TextUtils.isEmpty(this.passwordInput.getText())) {
            if (!this.verificationView.isShown()) {
                this.setLoginButtonEnabled(true);
            } else {
                this.setLoginButtonEnabled(!TextUtils.isEmpty(this.verificationView.getText()));
            }
        } else {
            this.setLoginButtonEnabled(false);
        }
    }

    private void setLoginButtonEnabled(boolean enabled) {
        this.loginButton.setEnabled(enabled);
        this.loginButton.setSelected(enabled);
    }

    /**
     * Leaves both the remembered password and the password field empty.
     */
    private void clearPassword() {
        this.savedPassword = this.passwordInput.getText().toString();
        this.savedPassword = "";
        this.passwordInput.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Same handling as in the reset-password screen: only request code 1004 with a non-null
        // intent; under "+86" the phone is cut to 11 characters.
        switch (requestCode) {
            case 1004:
                if (intent != null) {
                    String countryCode = intent.getStringExtra("MOBILE_CODE_BEAN");
                    this.phoneInput.setCountryCodeText(countryCode);
                    String phone = this.phoneInput.getText().toString();
                    // Mainland China numbers have at most 11 digits
                    if (countryCode.equals("+86") && phone.length() > 11) {
                        this.phoneInput.setText(phone.substring(0, 11));
                        this.phoneInput.setSelection(11);
                    }
                }
                break;
            default:
        }
    }

    /**
     * Because of ThreadMode.MAIN, the EventBus delivers this on the main thread, so the handler
     * can work on views and dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 loginEvent) {
        switch (loginEvent) {
            case LOCAL_LOGIN_SUCCESS:
                // This branch does not set loginHandled itself; the guard depends on
                // setLoginHandled.
                if (!loginHandled) {
                    Logger3.infoWithFile(logTag, "Login#LoginEvent: LOCAL_LOGIN_SUCCESS time:" + (new SimpleDateFormat("MM月dd号 HH:mm:ss:SSS")).format(new Date(System.currentTimeMillis())), true);
                    UserManager accountManager2 = AccountManager2.getInstance();
                    // Emoticons are parsed synchronously on the main thread before navigation
                    // starts.
                    EmoticonManager.getInstance().parseEmoticonsSync();
                    accountManager2.setSettingThree(false);
                    accountManager2.setSettingFour(false);
                    accountManager2.setAuthorized(true);
                    PreferenceHelper.setMigrateDbCompatConfig(accountManager2.getUserId(), false);
                    // Marks success so a later saveInputState clears the password instead of
                    // saving input.
                    this.loginSucceeded = true;
                    Intent intent = new Intent(this.context, MainActivity.class);
                    // The loading dialog is dismissed before MainActivity is started with the
                    // slide animation.
                    this.dismissLoadingDialog();
                    this.startActivityWithAnimation(intent, R.anim.slide_in_up, R.anim.slide_out_down, true);
                    // This broadcast also reaches this activity's own SplashFinishReceiver, which
                    // sets finishPending and calls finish.
                    intent = new Intent();
                    intent.setAction("splashLoginFinish");
                    this.sendBroadcast(intent);
                }
                break;
            case LOGIN_PROGRESS_FAILED:
            case LOGIN_TOKEN_INVALID:
                Logger3.errorWithFile(logTag, "Login#LoginEvent: " + loginEvent.toString(), true);
                this.dismissLoadingDialog();
                // Debug builds show the event's own text, or the generic failure text when it has
                // none; other builds always show the generic text.
                if (ServerConfig.isDebug()) {
                    String text = loginEvent.getText();
                    if (text == null) {
                        text = this.getString(R.string.login_failure_failed);
                    }
                    ToastUtils.showRedToast(this.context, text);
                } else {
                    ToastUtils.showRedToastRes(this.context, R.string.login_failure_failed);
                }
                break;
            case LOGIN_AUTH_FAILED:
                Logger3.errorAndSave(logTag, "Login#LoginEvent: " + loginEvent.toString());
                // Reports the failure through the same loginCallback used for requestAccessToken
                // results, with code -10010 and a fixed message.
                this.loginCallback.onSelectedNamed(-10010, "SDK FIAL");
                break;
            // LOGINING is ignored; any other event is only logged as a warning.
            case LOGINING:
                break;
            default:
                Logger3.warnWithFile(logTag, "Login#LoginEvent: " + loginEvent.toString(), true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.setTopBarBackgroundColor(this.getResources().getColor(R.color.transperant));
        // Cleared on every onStart, so a success event can be handled again each time the screen
        // becomes visible.
        this.loginHandled = false;
        Intent intent = this.getIntent();
        String countryCode = intent.getStringExtra("intent_register_country_code");
        String phone = intent.getStringExtra("intent_register_phone_num");
        // When both register extras are present, the password is cleared first, so it is not left
        // paired with the new number. This repeats on every onStart while the launching intent
        // carries those extras.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phone)) {
            this.clearPassword();
            this.phoneInput.setCountryCodeText(countryCode);
            this.phoneInput.setText(phone);
            this.passwordInput.requestInputFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.backgroundView.startAnimationDelayed();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.backgroundView.stopAnimation();
    }

    public void login(View view) {
        Map<String, String> loginParams = this.buildLoginParams();
        // A null result means a check failed and already gave its feedback, so nothing is sent.
        if (loginParams != null) {
            KeyboardUtils.hideKeyboard(this.context);
            // The same new object goes to LoginDialogKeyListener and to requestAccessToken, so
            // both hold one shared reference for this attempt.
            final Object lock = new Object();
            this.loginButton.requestFocus();
            this.showLoadingDialogCancelable(this.context, R.string.acct_is_landing, false);
            this.setLoadingDialogKeyListener(new LoginDialogKeyListener(this, lock));
            Logger3.infoWithFile(logTag, "Login#doLogin time: " + (new SimpleDateFormat("MM月dd号 HH:mm:ss:SSS")).format(new Date(System.currentTimeMillis())), true);
            AccountManager2.getInstance().requestAccessToken(this.accountName, loginParams, lock, loginCallback);
        }
    }

    private Map<String, String> buildLoginParams() {
        // Returns null when the network is down, the shown phone is empty, the password fails
        // validateCharacters, or a shown captcha is empty. The first three give a toast or a
        // shake; the captcha case only logs.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showRedToastRes(this.context, R.string.common_network_disable);
        } else {
            Map<String, String> result = new HashMap<>();
            // Phone keys and "grant_type" are added only while the phone input is shown; otherwise
            // the map has none of them.
            if (this.phoneInput.isShown()) {
                if (!this.phoneInput.checkNotEmpty()) {
                    AnimationUtils2.createShake(this.phoneInput, 1.0F).start();
                    return null;
                }
                String countryCode = this.phoneInput.getCountryCodeText().toString();
                result.put("phone", this.phoneInput.getText().toString());
                result.put("phone_flag", countryCode);
                result.put("grant_type", "phone");
            }

            if (!this.passwordInput.validateCharacters()) {
                AnimationUtils2.createShake(this.passwordInput, 1.0F).start();
                return null;
            }

            String rawPassword = this.passwordInput.getText().toString();
            String encryptedPassword = null;
            try {
                // The UTF-8 password bytes are RSA-encrypted with the embedded public key, then
                // Base64-encoded with Base64.DEFAULT, which adds line breaks. The result is turned
                // back into a String. If UTF-8 handling throws, encryptedPassword stays null.
                encryptedPassword = new String(Base64.encode(RsaEncryptor.encryptWithPublicKey(
                        rawPassword.getBytes("UTF-8"),
                        "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ=="),
                        Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // Sends the plain password when encryption yields nothing
            if (TextUtils.isEmpty(encryptedPassword)) {
                result.put("password", rawPassword);
            } else {
                result.put("password", encryptedPassword);
                // A "password_encrypt_mode" of "1" marks the value as the encrypted form.
                result.put("password_encrypt_mode", "1");
            }

            if (this.verificationView.isShown()) {
                String code = this.verificationView.getCode();
                if (TextUtils.isEmpty(code)) {
                    Logger3.errorAndSave(logTag, "verificationView.getCode() == null");
                    return null;
                }
                result.put("captcha_code", code);
            }

            // The device name is sent as the brand and model joined by one space.
            result.put("phone_name", DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
            return result;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initListeners.
        EventBus.getDefault().unregister(this);
        this.unregisterReceiver(this.splashFinishReceiver);
        // Input is saved only when the splash broadcast caused the finish; the flag is cleared
        // afterwards.
        if (this.finishPending) {
            this.saveInputState();
            this.finishPending = false;
        }
    }

    private void saveInputState() {
        // After a failed or abandoned login, the country code and phone go to AccountManager2,
        // where fillSavedAccount reads them next time; the password stays only in this instance.
        // After success, the password is cleared.
        if (!this.loginSucceeded) {
            UserManager accountManager2 = AccountManager2.getInstance();
            accountManager2.setPhoneFlag(this.phoneInput.getCountryCodeText().toString());
            accountManager2.setPhoneNumber(this.phoneInput.getText().toString());
            this.savedPassword = this.passwordInput.getText().toString();
        } else {
            this.savedPassword = "";
        }
    }

    @Override
    public void onMessage(Message message) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back finishes the screen with a fade and is reported as handled; every other key goes to
        // the superclass.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finishWithAnimation(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                handled = super.onKeyDown(keyCode, keyEvent);
        }
        return handled;
    }

    /**
     * These static accessors expose private views and fields to the listener classes without any
     * other logic.
     */
    public static Context getContext(LoginActivity activity) {
        return activity.context;
    }

    public static PhoneEditText getPhoneInput(LoginActivity activity) {
        return activity.phoneInput;
    }

    public static PasswordEditText getPasswordInput(LoginActivity activity) {
        return activity.passwordInput;
    }

    public static VerifyPictureView getVerificationView(LoginActivity activity) {
        return activity.verificationView;
    }

    public static RelativeLayout getTopBarLayout(LoginActivity activity) {
        return activity.topBarLeftLayout;
    }

    public static String getAccountName(LoginActivity activity) {
        return activity.accountName;
    }

    public static void setCaptchaToken(LoginActivity activity, String captchaToken) {
        // Writes accountName, which login() passes as the first argument of requestAccessToken.
        activity.accountName = captchaToken;
    }

    public static void setLoginHandled(LoginActivity activity, boolean handled) {
        activity.loginHandled = handled;
    }

    public static void setLoginEnabled(LoginActivity activity, boolean enabled) {
        activity.setLoginButtonEnabled(enabled);
    }

    public static void refreshLoginStateFrom(LoginActivity activity) {
        activity.updateLoginButton();
    }

    public static String onPreviewDismiss() {
        return logTag;
    }

    /**
     * All three hideProgressFrom variants just dismiss the loading dialog.
     */
    public static void hideProgressFromA(LoginActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void hideProgressFromB(LoginActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void hideProgressFromC(LoginActivity activity) {
        activity.dismissLoadingDialog();
    }

    /**
     * Both showLoginErrorFrom variants only call dismissDialog.
     */
    public static void showLoginErrorFromA(LoginActivity activity) {
        activity.dismissDialog();
    }

    public static void showLoginErrorFromB(LoginActivity activity) {
        activity.dismissDialog();
    }

    public static void showAlertDialog(LoginActivity activity, String text, int resIdCancel, View.OnClickListener listenerCancel,
                                       int resIdButton, View.OnClickListener listenerButton) {
        // The argument order is swapped on the way through: the button resource and listener go
        // first, the cancel pair second.
        activity.showMessageTwoButtonDialog(text, resIdButton, listenerButton, resIdCancel, listenerCancel);
    }

    /**
     * The four launchIntent variants all forward the same arguments to startActivityWithAnimation
     * without change.
     */
    public static void launchIntent(LoginActivity activity, Intent intent, int inResId, int outResId, boolean finish) {
        activity.startActivityWithAnimation(intent, inResId, outResId, finish);
    }

    public static void launchIntentWithEnter(LoginActivity activity, Intent intent, int inResId, int outResId, boolean finish) {
        activity.startActivityWithAnimation(intent, inResId, outResId, finish);
    }

    public static void launchIntentWithExit(LoginActivity activity, Intent intent, int inResId, int outResId, boolean finish) {
        activity.startActivityWithAnimation(intent, inResId, outResId, finish);
    }

    public static void launchIntentWithFade(LoginActivity activity, Intent intent, int inResId, int outResId, boolean finish) {
        activity.startActivityWithAnimation(intent, inResId, outResId, finish);
    }

    /**
     * Finishes the activity with the given enter and exit animation resources.
     */
    public static void forwardRange(LoginActivity activity, int inResId, int outResId) {
        activity.finishWithAnimation(inResId, outResId);
    }

    /**
     * Matches only the "splashLoginFinish" action. It sets finishPending before calling finish, so
     * onDestroy saves the typed input.
     */
    final class SplashFinishReceiver extends BroadcastReceiver {
        private SplashFinishReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("splashLoginFinish".equals(intent.getAction())) {
                LoginActivity.this.finishPending = true;
                LoginActivity.this.finish();
            }
        }
    }
}
