/*
 * Second step of changing the password. The user types a new password twice and submits it
 * together with a verification flag that the previous step passed in through the Intent. Text
 * listeners on both fields and a submit listener are separate objects holding this activity, and
 * they reach the fields and behaviour through the static methods at the end. Submit checks
 * network, emptiness, length and match in that order, then calls UserManager with a ResultCallback
 * for the reply.
 */
package com.renvozo.shanliao.app.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.PasswordEditText;

import unnamed.NetworkUtils;
import unnamed.RemindDialog;
import unnamed.ResultCallback;
import unnamed.SetNewPasswordFinishListener;
import unnamed.SetNewPasswordFirstFieldAction;
import unnamed.SetNewPasswordResponseHandler;
import unnamed.SetNewPasswordSecondFieldAction;
import unnamed.SetNewPasswordSubmitListener;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

/** <b>修改密码－设置新密码页</b> <br>
 */
public class SetNewPasswordActivity extends BaseAppCompatActivity {

    private Context context;
    private TextView submitButton; // 提交按钮
    private PasswordEditText newPasswordInput; // 新密码输入框
    private PasswordEditText confirmPasswordInput; // 再次确认密码输入框
    /**
     * Read once from the password_verified_flag extra and forwarded unchanged with the request; it
     * is null if the extra is absent.
     */
    private String passwordVerifiedFlag; // 原密码验证通过凭证

    @Override
    public void onMessage(Message message) {}

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
        initFields();
        initViews();
        bindListeners();
    }

    private void initFields(){
        context = this;
        Intent intent = getIntent();
        passwordVerifiedFlag = intent.getStringExtra("password_verified_flag");
    }

    private void initViews() {
        initTopBarViews();
        setTopBarTitleRes(R.string.settings_change_password);
        setTopBarRightVisible(false);
        submitButton = (TextView) findViewById(R.id.settings_set_new_password_origin_ok_btn);
        // Submit starts off; updateSubmitState turns it on once both fields hold text.
        setSubmitEnabled(false);
        newPasswordInput = (PasswordEditText) findViewById(R.id.settings_set_new_password_new_et);
        newPasswordInput.hideToggle();
        confirmPasswordInput = (PasswordEditText) findViewById(R.id.settings_set_new_password_confirm_et);
        confirmPasswordInput.hideToggle();
        confirmPasswordInput.setHint(R.string.settings_set_new_password_confirm);
    }

    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(new SetNewPasswordFinishListener(this));
        submitButton.setOnClickListener(new SetNewPasswordSubmitListener(this));
        newPasswordInput.setTextChangeListener(new SetNewPasswordFirstFieldAction(this));
        confirmPasswordInput.setTextChangeListener(new SetNewPasswordSecondFieldAction(this));
    }

    /**
     * Turns submit on when both fields are non-empty but never turns it off; turning it off only
     * happens through setSubmitEnabled.
     */
    private void updateSubmitState() {
        if (!TextUtils.isEmpty(newPasswordInput.getText())
                && !TextUtils.isEmpty(confirmPasswordInput.getText())) {
            submitButton.setEnabled(true);
            submitButton.setSelected(true);
        }
    }
    
    private void setSubmitEnabled(final boolean enabled) {
        submitButton.setEnabled(enabled);
        submitButton.setSelected(enabled);
    }

    private void submitNewPassword() {
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        // Network is checked first, so while offline any input gets only the network toast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showRedToastRes(context, R.string.common_network_disable);
        } else if (StringUtils.isEmpty(newPassword)) { // 新密码为空校验
            ToastUtils.showGrayToastRes(context, R.string.settings_set_new_password_null);
        } else if (newPassword.length()>16 || newPassword.length()<6){ // 长度校验
            ToastUtils.showGrayToastRes(context, R.string.settings_set_new_password_format);
        } else if (newPassword.equals(confirmPassword)) {
            showLoadingDialog(context, R.string.settings_changing);
            UserManager.getInstance().requestConfirmPassword(newPassword, confirmPassword, passwordVerifiedFlag, resetCallback);
        } else {
            ToastUtils.showGrayToastRes(context, R.string.settings_set_new_password_dont_match);
        }
    }

    /**
     * Field initializers run at construction, so this callback exists before onCreate even though
     * it is declared below the methods.
     */
    private final ResultCallback resetCallback = new SetNewPasswordResponseHandler(this);

    public static Context getActivityContext(SetNewPasswordActivity activity) {
        return activity.context;
    }

    public static PasswordEditText getFirstPasswordField(SetNewPasswordActivity activity) {
        return activity.newPasswordInput;
    }

    public static PasswordEditText getSecondPasswordField(SetNewPasswordActivity activity) {
        return activity.confirmPasswordInput;
    }

    /**
     * Static overload of the private setSubmitEnabled, for the listener objects.
     */
    public static void setSubmitEnabled(SetNewPasswordActivity activity, boolean enabled) {
        activity.setSubmitEnabled(enabled);
    }

    public static void validateAndSubmit(SetNewPasswordActivity activity) {
        // Only refreshes the submit button through updateSubmitState; sending is done by
        // submitNewPassword.
        activity.updateSubmitState();
    }

    public static void submitNewPassword(SetNewPasswordActivity activity) {
        activity.submitNewPassword();
    }

    /**
     * Both dismiss the loading dialog shown in submitNewPassword.
     */
    public static void hideLoading(SetNewPasswordActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void resetLoadingState(SetNewPasswordActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void showResultMessage(SetNewPasswordActivity activity, boolean success, String text) {
        activity.showConfirmDialogText(success, text);
    }

    /**
     * The caller's onTimeout runs when the result dialog is dismissed, through the adapted
     * DismissCallback.
     */
    public static void showResultDialog(SetNewPasswordActivity activity, boolean success, int resId,
                                        final RemindDialog.DismissListener listener) {
        activity.showConfirmDialogWithCallback(success, resId, new RemindDialog.DismissCallback() {
            @Override
            public void onDismiss() {
                listener.onTimeout();
            }
        });
    }
}
