/*
 * Screen where the user sets a new password after an earlier verification step. onCreate reads the
 * phone, phone flag, verify token and optional title from the launching intent, builds the views,
 * then attaches listeners. Separate listener and callback classes reach private members only
 * through the static forwarding methods, each of which takes the activity as its first argument.
 * submitReset checks the password, shows a loading dialog and passes the collected values and
 * resetCallback to UserManager.
 */
package com.renvozo.shanliao.app.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.BackgroundView;
import com.renvozo.shanliao.widget.PasswordEditText;

import unnamed.ResultCallback;
import unnamed.ResetPasswordBackClickListener;
import unnamed.ResetPasswordResultCallback;
import unnamed.ResetPasswordSubmitClickListener;
import unnamed.ResetPasswordTextListener;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class ResetPasswordActvity extends BaseAppCompatActivity {

    private String phoneFlag;
    private String phone;
    private String verifyToken;
    private Context context;
    private BackgroundView backgroundView;
    private PasswordEditText passwordEditText;
    private TextView okTextView;
    private String title;

    /**
     * Created once when the activity is constructed and reused for every submit attempt.
     */
    private final ResultCallback resetCallback = new ResetPasswordResultCallback(this);

    // Accessors used by the listener and callback classes.
    public static void submitReset(ResetPasswordActvity activity) {
        activity.submitReset();
    }

    public static void launchIntent(ResetPasswordActvity activity, Intent intent, boolean finish) {
        activity.startActivityClearTop(intent, finish);
    }

    public static void setOkEnabledFrom(ResetPasswordActvity activity, boolean enabled) {
        activity.setOkEnabled(enabled);
    }

    public static PasswordEditText getPasswordEditText(ResetPasswordActvity activity) {
        return activity.passwordEditText;
    }

    /**
     * Only ever enables the button; when the field is empty the current state is left as it is, so
     * turning the button off goes through setOkEnabledFrom.
     */
    public static void updateOkState(ResetPasswordActvity activity) {
        activity.enableOkIfNotEmpty();
    }

    /**
     * hideLoading and stopLoading have identical effects: both dismiss the loading dialog.
     */
    public static void hideLoading(ResetPasswordActvity activity) {
        activity.dismissLoadingDialog();
    }

    public static Context getContext(ResetPasswordActvity activity) {
        return activity.context;
    }

    public static void stopLoading(ResetPasswordActvity activity) {
        activity.dismissLoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // readIntentExtras must run before initViews, which reads title. bindListeners must come
        // last because it needs okTextView and passwordEditText from initViews.
        readIntentExtras();
        initViews();
        bindListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The top bar is made transparent on every start.
        setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
    }

    @Override
    public void onMessage(final Message message) {

    }
    private void readIntentExtras() {
        // The activity itself, used as the context for the loading dialog and returned by
        // getContext.
        context = this;
        Intent intent = getIntent();
        // A missing extra comes back as null and is passed unchanged into requestResetPassword.
        phone = intent.getStringExtra("phone");
        verifyToken = intent.getStringExtra("verify_token");
        phoneFlag = intent.getStringExtra("phone_flag");
        title= intent.getStringExtra("title");

    }


    private void initViews() {
        initTopBarViews();
        // A null or empty title falls back to the forget_password string.
        setTopBarTitle(TextUtils.isEmpty(title)? getString(R.string.forget_password):title);

        // The same white is reused for the title, the field label, its text and its cursor.
        int color = this.getResources().getColor(R.color.white);
        setTopBarTitleColor(color);
        setTopBarLeftBackground(R.drawable.top_bar_back_white);

        backgroundView = (BackgroundView) findViewById(R.id.background_view);
        backgroundView.setImageResource(R.drawable.splash_bg);

        passwordEditText = (PasswordEditText) findViewById(R.id.pwd_pet);
        passwordEditText.setNameText(R.string.password_new);
        passwordEditText.setNameColor(color);
        passwordEditText.setTextColor(color);
        passwordEditText.setTextCursorColor(color);
        passwordEditText.setHint(R.string.settings_new_pwd);
        okTextView = (TextView) findViewById(R.id.ok_tv);
    }

    private void bindListeners() {
        okTextView.setOnClickListener(new ResetPasswordSubmitClickListener(this));
        topBarLeftLayout.setOnClickListener(new ResetPasswordBackClickListener(this));
        passwordEditText.setTextChangeListener(new ResetPasswordTextListener(this));
    }

    private void enableOkIfNotEmpty() {
        CharSequence password = passwordEditText.getText();
        // TextUtils.isEmpty treats both null and zero-length text as empty.
        if(!TextUtils.isEmpty(password)) {
            okTextView.setEnabled(true);
            okTextView.setSelected(true);
        }
    }

    private void setOkEnabled(boolean enabled) {
        okTextView.setEnabled(enabled);
        okTextView.setSelected(enabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        // backgroundView is assigned in initViews during onCreate, so it is set before the first
        // onResume. Animation runs from resume until stop.
        backgroundView.startAnimationDelayed();
    }

    @Override
    public void onStop() {
        super.onStop();
        backgroundView.stopAnimation();
    }


    private void submitReset() {
        String password = passwordEditText.getText().toString();
        if(TextUtils.isEmpty(password)) {
            ToastUtils.showRedToastRes(this, R.string.user_password_input_please);
            return;
        }
        // The length is in UTF-16 chars. For example "abc12" (5) is rejected and "abc123" (6) goes
        // through.
        if(password.length() < 6) {
            ToastUtils.showRedToastRes(this,R.string.register_password_min_error);
            return;
        }
        // The dialog is shown only after both checks pass, so a rejected input never leaves a
        // dialog open.
        showLoadingDialog(context, R.string.password_reset_loading);
        UserManager.getInstance().requestResetPassword(phoneFlag, phone, verifyToken, password, resetCallback);
    }
}
