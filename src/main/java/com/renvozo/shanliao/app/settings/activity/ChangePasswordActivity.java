/*
 * Submits the password typed on this screen as part of changing it. The confirm button starts
 * disabled; text listeners on the password field and the captcha view turn it on through
 * updateConfirmState once every required field has text. submitChange checks the network and the
 * input, RSA-encrypts the password, adds the access token and any captcha code and token, shows a
 * loading dialog, and passes everything to UserManager.requestChangePassword. The reply comes back
 * through PasswordResultCallback, which posts a success or error task onto the UI thread. Those
 * tasks and the listeners reach private state through the static helpers at the end.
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
import com.renvozo.shanliao.widget.VerifyPictureView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ChangeNewPasswordEmptyListener;
import unnamed.ChangePasswordCloseListener;
import unnamed.ChangePasswordEmptyListener;
import unnamed.ChangePasswordErrorTask;
import unnamed.ChangePasswordKeyListener;
import unnamed.ChangePasswordSubmitClick;
import unnamed.ChangePasswordSuccessTask;
import unnamed.Logger3;
import unnamed.NetworkUtils;
import unnamed.ResultCallback;
import unnamed.RsaEncryptor;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class ChangePasswordActivity extends BaseAppCompatActivity {
    private static final String TAG = ChangePasswordActivity.class.getSimpleName();

    private Context context;
    private PasswordEditText passwordEdit;
    private VerifyPictureView verifyView;
    private TextView confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        initContext();
        initViews();
        initListeners();
    }

    private void initContext() {
        context = this;
    }

    private void initViews() {
        initTopBarViews();
        setTopBarTitleRes(R.string.settings_change_password);
        setTopBarRightVisible(false);

        confirmButton = (TextView) findViewById(R.id.settings_change_password_origin_ok_btn);
        // Starts disabled and unselected, so nothing can be submitted until the text listeners
        // report content.
        setConfirmButtonEnabled(false);

        passwordEdit = (PasswordEditText) findViewById(R.id.settings_change_password_verify_et);
        passwordEdit.setHint(R.string.settings_change_pwd_input_please);
        passwordEdit.hideToggle();

        verifyView = (VerifyPictureView) findViewById(R.id.verify_picture_view);
    }

    private void initListeners() {
        topBarLeftLayout.setOnClickListener(new ChangePasswordCloseListener(this));

        passwordEdit.setTextChangeListener(new ChangePasswordEmptyListener(this));

        confirmButton.setOnClickListener(new ChangePasswordSubmitClick(this));

        verifyView.setTextChangeListener(new ChangeNewPasswordEmptyListener(this));
    }

    /**
     * Enables the button when the password has text and the captcha view is either hidden or
     * filled. If the captcha is shown but empty, the button stays as it was. This method only ever
     * turns the button on; setConfirmEnabled(false) is the way to turn it off.
     */
    private void onSuccess() {
        boolean isNotEmpty =
            !TextUtils.isEmpty(passwordEdit.getText())
                && (!verifyView.isShown() || !TextUtils.isEmpty(verifyView.getText()));

        if (isNotEmpty) {
            confirmButton.setEnabled(true);
            confirmButton.setSelected(true);
        }
    }

    /**
     * Enabled and selected always change together, so the button's look follows whether it can be
     * pressed.
     */
    private void setConfirmButtonEnabled(boolean isEnabled) {
        confirmButton.setEnabled(isEnabled);
        confirmButton.setSelected(isEnabled);
    }

    /**
     * Every check comes before showLoadingDialog, so the early returns for no network, an empty
     * password or a missing captcha code never leave a dialog open.
     */
    private void submitChange() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToastResource(context, R.string.common_network_disable, 0);
            return;
        }

        String origin = passwordEdit.getText().toString();

        if (StringUtils.isEmpty(origin)) {
            ToastUtils.showGrayToastRes(context, R.string.settings_change_password_input);
            return;
        }

        Map<String, String> accessParams = new HashMap<>();
        accessParams.put("access_token", UserManager.getInstance().getAccessToken());

        // 加密
        String passwordEncrypt = null;

        try {
            // The password's UTF-8 bytes are RSA-encrypted with the embedded public key,
            // Base64-encoded with Base64.DEFAULT, and turned back into a String.
            passwordEncrypt = new String(Base64.encode(RsaEncryptor.encryptWithPublicKey(origin.getBytes("UTF-8"), "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ=="),
                                                       Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException u) {
            u.printStackTrace();
        }

        if (TextUtils.isEmpty(passwordEncrypt)) {
            // 防止加密异常,不加密
            accessParams.put("password", origin);
        } else {
            accessParams.put("password", passwordEncrypt);
            // password_encrypt_mode "1" is sent only with the encrypted form, so the request
            // states which form the password field holds.
            accessParams.put("password_encrypt_mode", "1");
        }

        // 有输入验证的必填
        if (verifyView.isShown()) {
            String code = verifyView.getCode();
            // A missing code is only logged through Logger3 before returning; the user sees no
            // toast.
            if (TextUtils.isEmpty(code)) {
                Logger3.errorAndSave(TAG, "verificationView.captchaCode == null");
                return;
            }
            accessParams.put("captcha_code", code);
        }

        Map<String, String> bodyParams = new HashMap<>();
        // captchaToken stays null until setCaptchaToken is called, so a submission made before
        // that sends an empty body map.
        if (!TextUtils.isEmpty(captchaToken)) {
            // 配合验证码的参数，如有添加
            bodyParams.put("captcha_token", captchaToken);
        }
        showLoadingDialog(context, R.string.settings_change_password_checking);
        // A new tag for each submission ties the dialog's key listener to this request only.
        Object currentTag = new Object();
        setLoadingDialogKeyListener(new ChangePasswordKeyListener(this, currentTag));
        UserManager.getInstance().requestChangePassword(bodyParams, accessParams, currentTag,
                                                        new PasswordResultCallback(this));
    }

    private String captchaToken;

    /**
     * runOnUiThread runs the task at once when already on the UI thread and posts it otherwise, so
     * the callback can arrive on any thread.
     */
    private void handleSuccess(JSONObject obj) {
        runOnUiThread(new ChangePasswordSuccessTask(this, obj));
    }

    private void handleError(String errMsg) {
        runOnUiThread(new ChangePasswordErrorTask(this, errMsg));
    }

    @Override
    public void onMessage(Message msg) {
    }

    /**
     * Holds the activity weakly so a pending request does not keep a closed screen in memory. If
     * the activity has been collected, the result is dropped. Both overloads ignore flag.
     */
    static class PasswordResultCallback implements ResultCallback {

        private WeakReference<ChangePasswordActivity> activityRef;

        public PasswordResultCallback(ChangePasswordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(int flag, JSONObject obj) {
            ChangePasswordActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleSuccess(obj);
            }
        }

        @Override
        public void onResult(int flag, String errMsg) {
            ChangePasswordActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleError(errMsg);
            }
        }
    }

    public static PasswordEditText getPasswordEdit(ChangePasswordActivity activity) {
        return activity.passwordEdit;
    }

    public static VerifyPictureView getVerifyView(ChangePasswordActivity activity) {
        return activity.verifyView;
    }

    public static void setConfirmEnabled(ChangePasswordActivity activity, boolean enabled) {
        activity.setConfirmButtonEnabled(enabled);
    }

    public static void updateConfirmState(ChangePasswordActivity activity) {
        activity.onSuccess();
    }

    public static void submitPassword(ChangePasswordActivity activity) {
        activity.submitChange();
    }

    // The request ended or was cancelled: the checking dialog goes.
    public static void refreshPage(ChangePasswordActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void refreshLayout(ChangePasswordActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void refreshViews(ChangePasswordActivity activity) {
        activity.dismissLoadingDialog();
    }

    /**
     * Called from outside this class. The stored value is read by the next submitChange.
     */
    public static void setCaptchaToken(ChangePasswordActivity activity, String token) {
        activity.captchaToken = token;
    }

    public static String getCaptchaToken(ChangePasswordActivity activity) {
        return activity.captchaToken;
    }

    public static Context getPasswordContext(ChangePasswordActivity activity) {
        return activity.context;
    }

    /**
     * The new screen is started before finish, so when finish is true this activity is replaced
     * rather than left on the back stack.
     */
    public static void handleIntent(ChangePasswordActivity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
