/*
 * Shows a screen that sends a verification code to a phone number passed in the intent, then
 * submits the code the user types. onCreate reads the country code and number, sets up
 * white-on-background views with the phone field locked, sends the first code request at once, and
 * only then attaches listeners. requestLogin asks UserManager to send a code, adding a picture
 * code and a captcha token when they are present. submitVerifyCode sends the typed code with the
 * stored token to bind the phone. Listener and callback classes built with this activity reach its
 * private state and methods through the static accessors at the end.
 */
package com.renvozo.shanliao.app.register.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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

import unnamed.NetworkUtils;
import unnamed.ResultCallback;
import unnamed.UserManager;
import unnamed.ToastUtils;
import unnamed.VerifyPhoneClickListener;
import unnamed.VerifyMessageCallback;
import unnamed.VerifyCodeTextCallback;
import unnamed.PasswordTextCallback;
import unnamed.VisibilityClickListener;
import unnamed.VerifyPhoneResultCallback;
import unnamed.LoginResultCallback2;
import unnamed.CloseClickListener5;
import unnamed.NextClickListener;

/**
 * 验证手机号的Activity
 */
public class VerifyPhoneActivity extends BaseAppCompatActivity {

	private static final String TAG = VerifyPhoneActivity.class.getSimpleName();
	/**
	 * Set from the intent extras "country_code" and "phone_number", and null when an extra is
	 * missing; they are sent as phone_flag and phone.
	 */
	private String countryCode;
	private String phoneNumber;
	private Context context;
	/**
	 * Changed only through setCaptchaToken; while it is null or empty, requestLogin sends no
	 * captcha header.
	 */
	private String captchaToken;

    private BackgroundView backgroundView;
    private PhoneEditText phoneEditText;
    private TextView okButton;
	private VerifyPictureView pictureView;
	private ProgressBar loadingBar;
	private VerifyMessageView messageView;
	/**
	 * Receives the result of requestPhoneBind in submitVerifyCode, while loginCallback receives
	 * the result of requestSendVerifyCode in requestLogin.
	 */
	private final ResultCallback verifyCallback = new LoginResultCallback2(this);
	private ResultCallback loginCallback = new VerifyPhoneResultCallback(this);

	@Override
	public void onMessage(Message msg) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone);
		// initData must run first because initViews puts phoneNumber into the field and calls
		// requestLogin, which sends both values; that first request goes out before initListeners
		// runs.
		initData();
		initViews();
		initListeners();
	}

	@Override
	public void onStart() {
		super.onStart();
		setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
	}

	private void initData() {
		context = this;
		Intent intent = getIntent();
		countryCode = intent.getStringExtra("country_code");
		phoneNumber = intent.getStringExtra("phone_number");
	}

	private void initViews() {

	    super.initTopBarViews();
        setTopBarTitleRes(R.string.login_verify_phone);
        setTopBarLeftBackground(R.drawable.top_bar_back_white);

		int color = getResources().getColor(R.color.white);
        setTopBarTitleColor(color);

	    backgroundView = (BackgroundView) findViewById(R.id.background_view);
        backgroundView.setImageResource(R.drawable.splash_bg);

        phoneEditText = (PhoneEditText) findViewById(R.id.account_phone_pet);
        phoneEditText.setText(phoneNumber);
        phoneEditText.setTextColor(color);
        phoneEditText.setCountryCodeTextColor(color);
        phoneEditText.setCountryCodeIcon(R.drawable.pull_down_icon);
	    // The field is disabled and its clear button hidden, and requests always use phoneNumber
	    // from the intent rather than the field text.
	    phoneEditText.setEnable(false);
        phoneEditText.hideClearButton();

		loadingBar = (ProgressBar) findViewById(R.id.loading_pb);

		pictureView = (VerifyPictureView) findViewById(R.id.verify_picture_view);
		pictureView.setTextColor(color);
		pictureView.setNameColor(color);
		pictureView.setTextCursorColor(color);

		messageView = (VerifyMessageView) findViewById(R.id.verify_message_view);
		messageView.setTextColor(color);
		messageView.setNameColor(color);
		messageView.setTextCursorColor(color);
		messageView.requestInputFocus();

		okButton = (TextView) findViewById(R.id.ok_tv);

		// The first code request is sent while the screen is built, without a tap.
		requestLogin();
	}

	private void initListeners() {
		topBarLeftLayout.setOnClickListener(new VerifyPhoneClickListener(this));
		messageView.setTimeOutClickListener(new VerifyMessageCallback(this));
		messageView.setTextChangeListener(new VerifyCodeTextCallback(this));
		pictureView.setTextChangeListener(new PasswordTextCallback(this));
		okButton.setOnClickListener(new VisibilityClickListener(this));
	}

	/**
	 * Only ever enables the button: it returns early, leaving the state as it was, when a visible
	 * input is empty, and hidden inputs are ignored; e.g. message view shown with "1234" and
	 * picture view hidden enables it.
	 */
	private void updateOkButtonState() {
		if (messageView.isShown() && TextUtils.isEmpty(messageView.getText())) return;
		if (pictureView.isShown() && TextUtils.isEmpty(pictureView.getText())) return;
        okButton.setEnabled(true);
        okButton.setSelected(true);
    }

	/**
	 * Enabled and selected are set together so the button's look follows its state.
	 */
	private void setOkEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
        okButton.setSelected(enabled);
	}

	private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

	@Override
	public void onResume() {
		super.onResume();
		// Started on resume and stopped in onStop, so the background animation runs only while the
		// screen is visible.
		backgroundView.startAnimationDelayed();
	}

	@Override
	public void onStop() {
		super.onStop();
		backgroundView.stopAnimation();
	}

	private void requestLogin() {
		// With no network it only shows a toast: no loading bar appears and the OK button keeps
		// its state.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showRedToastRes(context, R.string.common_network_disable);
			return;
		}
		String code = null;
		// When the picture view is visible its code is required; an empty code returns silently
		// before anything is sent.
		if (pictureView.isShown()) {
			code = pictureView.getCode();
			if (TextUtils.isEmpty(code)) return;
		}
		// The loading bar stays visible and OK stays disabled until other code calls hideLoading
		// and setOkButtonEnabled through the static accessors.
		showLoading();
		setOkEnabled(false);
		Map<String, String> header = new HashMap<>();
		if (!TextUtils.isEmpty(captchaToken)) {
			header.put("captcha_token", captchaToken);
		}
		Map<String, String> params = new HashMap<>();
		// For country code "86" and number "13800000000", params hold type, phone_flag=86 and
		// phone=13800000000, plus captcha_code only when a picture code was read.
		params.put("type", "verify_phone_login");
		params.put("phone_flag", countryCode);
		params.put("phone", phoneNumber);
		if (code != null) {
			params.put("captcha_code", code);
		}
		UserManager.getInstance().requestSendVerifyCode(header, params, loginCallback);
	}

	private void submitVerifyCode() {
		// Input is checked before network availability, so an invalid code never reaches the
		// network check or the loading dialog.
		if (!messageView.checkInput()) return;
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showRedToastRes(context, R.string.common_network_disable);
			return;
		}
		showLoadingDialog(context, R.string.user_verify_phone_loading);
		String code = messageView.getText().toString();
		// Sends the code exactly as typed, together with the token UserManager has stored.
		UserManager.getInstance().requestPhoneBind(countryCode, phoneNumber, code, UserManager.getInstance().getStoredToken(), verifyCallback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The exit dialog is shown on back and the key is consumed, so the superclass's default back
	 * handling does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showExitDialog() {
        // OK runs CloseClickListener5 and cancel runs NextClickListener, both built with this
        // activity.
        showTwoButtonDialog(getString(R.string.reminder), R.string.register_verify_code_back, R.string.ok, new CloseClickListener5(this), R.string.cancel, new
                NextClickListener(this));
    }

    /**
     * These static methods take the activity explicitly so code outside the class can reach its
     * private fields and methods.
     */
    public static Context getContext(VerifyPhoneActivity a) {
        return a.context;
    }

    public static VerifyMessageView getMessageView(VerifyPhoneActivity a) {
        return a.messageView;
    }

    public static VerifyPictureView getPictureView(VerifyPhoneActivity a) {
        return a.pictureView;
    }

    public static String getCaptchaToken(VerifyPhoneActivity a) {
        return a.captchaToken;
    }

    public static void setCaptchaToken(VerifyPhoneActivity a, String captchaToken) {
        a.captchaToken = captchaToken;
    }

    public static String onPreviewDismiss() {
        return TAG;
    }

    public static void hideLoading(VerifyPhoneActivity a) {
        a.hideLoading();
    }

    public static void setOkButtonEnabled(VerifyPhoneActivity a, boolean enabled) {
        a.setOkEnabled(enabled);
    }

    public static void updateOkButtonState(VerifyPhoneActivity a) {
        a.updateOkButtonState();
    }

    public static void requestLogin(VerifyPhoneActivity a) {
        a.requestLogin();
    }

    /**
     * Only calls dismissDialog; no code request is sent here.
     */
    public static void resendVerifyCode(VerifyPhoneActivity a) {
        a.dismissDialog();
    }

    public static void submitVerifyCode(VerifyPhoneActivity a) {
        a.submitVerifyCode();
    }

    public static void showExitDialog(VerifyPhoneActivity a) {
        a.showExitDialog();
    }

    /**
     * This and onVerifyBackPressedAgain do the same thing: both only dismiss the loading dialog.
     */
    public static void onVerifyBackPressed(VerifyPhoneActivity a) {
        a.dismissLoadingDialog();
    }

    public static void onVerifyBackPressedAgain(VerifyPhoneActivity a) {
        a.dismissLoadingDialog();
    }

    public static void startActivityWithOptions(VerifyPhoneActivity a, Intent intent, int inResId, int outResId, boolean finish) {
        a.startActivityWithAnimation(intent, inResId, outResId, finish);
    }
}
