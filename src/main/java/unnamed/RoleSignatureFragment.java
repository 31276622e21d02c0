/*
 * Screen for entering a role signature. It exposes the chosen role's id, name and avatar to its
 * presenter and handles navigation and session events. Role data comes from fragment arguments in
 * onCreate and can be overwritten from the activity intent in loadArguments, which uses different
 * keys. It listens on EventBus between onCreate and onDestroy and also forwards session events to
 * RoleCreatePresenter. Once the logout dialog has opened, logoutDialogShowing blocks a second
 * logout dialog and the token-expired redirect.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.login.activity.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoleSignatureFragment extends BaseRoleSignatureFragment implements RoleCreateContract.RoleCreateView {


    /**
     * 角色avatar
     */
    private String roleDefaultAvatar;
    /**
     * 角色id
     */
    private int roleId;
    /**
     * 角色名
     */
    private String roleName;
    /**
     * 是否需要提交头像
     */
    private boolean needUploadAvatar;
    /**
     * 显示角色名的弹窗
     */
    private LoadingPopup signatureTipDialog;
    /**
     * Set when the logout dialog opens and never reset in this class.
     */
    private boolean logoutDialogShowing;

    /**
     * The argument keys used here (roleId, roleDefaultAvatar) differ from the intent extras read
     * in loadArguments (role_id, role_avatar).
     */
    public static RoleSignatureFragment newInstance(boolean needUploadAvatar, int roleId, String roleName, String roleAvatar) {
        RoleSignatureFragment  fragment = new RoleSignatureFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roleId", roleId);
        bundle.putString("roleName", roleName);
        bundle.putString("roleDefaultAvatar", roleAvatar);
        bundle.putBoolean("needUploadAvatar", needUploadAvatar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, the fields keep their defaults: 0, null and false.
        if (bundle != null) {
            roleId = bundle.getInt("roleId");
            roleName = bundle.getString("roleName");
            needUploadAvatar = bundle.getBoolean("needUploadAvatar");
            roleDefaultAvatar = bundle.getString("roleDefaultAvatar");
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Setting this listener after the base bindings means it replaces any back-button listener
        // the base class set.
        backButton.setOnClickListener(new RoleSignatureFragment.RoleSignatureBackClickListener(this));
    }

    @Override
    public void onDestroy() {
        // Unregisters, so a destroyed fragment receives no more events.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initTexts() {
        // The counter is filled from the current input length; for example, 12 characters fills
        // the resource pattern with "12". The cursor is then moved to the end of the text.
        countText.setText(String.format(getString(R.string.register_role_signature_count), String.valueOf(signatureInput.getText().length() )));
        signatureInput.setSelection(signatureInput.getText().length());
        signatureInput.setHint(getString(R.string.register_role_signature_hint));
    }

    @Override
    public void showFinishState() {
        finishButton.setText(getString(R.string.register_role_signature_finish));
        // An empty signature dims the finish button text. A non-empty one keeps whatever colour
        // the button already had.
        if (TextUtils.isEmpty(signatureInput.getText().toString())) {
            finishButton.setTextColor(context.getResources().getColor(R.color.seventy_per_trans_white));
        }
    }

    @Override
    public void loadArguments() {
        // Intent values replace the argument values, and missing extras yield 0, null and false.
        // roleName is not read here, so the argument value stays in place.
        roleId = getActivity().getIntent().getIntExtra("role_id", 0);
        roleDefaultAvatar = getActivity().getIntent().getStringExtra("role_avatar");
        needUploadAvatar = getActivity().getIntent().getBooleanExtra("role_need_upload_avatar", false);
    }

    /**
     * 跳转到主界面
     */
    @Override
    public void navigateToMain() {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the main screen the only activity in the new
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 跳回登录页面
     */
    @Override
    public void navigateToLogin() {
        // The task is cleared, so back cannot return to signature entry after login is opened.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public boolean isAvatarUploadPending() {
        // Always reports no pending upload, whatever needUploadAvatar holds.
        return false;
    }

    @Override
    public int getRoleId() {
        return roleId;
    }

    @Override
    public String getRoleName() {
        return roleName;
    }

    @Override
    public String getRoleDefaultAvatar() {
        return roleDefaultAvatar;
    }

    /**
     * 清除activity栈
     */
    @Override
    public void finishView() {
        ActivityStack.getInstance().finishAllExceptMain();
    }

    /**
     * 角色名弹框提示
     */
    @Override
    public void showLoading() {
        // The popup is created once with the role name held at that moment, and the same instance
        // is reused afterwards.
        if (signatureTipDialog == null) {
            signatureTipDialog = new LoadingPopup(context, roleName);
        }
        if (!signatureTipDialog.isShowing()) {
            // Shown centred, with finishButton supplying the window.
            signatureTipDialog.showAtLocation(finishButton, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void hideLoading() {
        // The keyboard is hidden even when the popup was never created.
        KeyboardUtils.hideKeyboard(context);
        if (signatureTipDialog != null) {
            signatureTipDialog.dismiss();
        }
    }

    @Override
    public void showLoginRequired() {
        ToastUtils.showGrayToastRes(context, R.string.register_role_signature_state_error);
    }


    /**
     * Session events are passed on to the presenter, which must be a RoleCreatePresenter or the
     * cast fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionEvent sessionEvent) {
        ((RoleCreatePresenter) presenter).onRecommendResult(sessionEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 loginEvent) {
        // Server text is used first. Otherwise a conflict message is built from a positive login
        // time and the device name, else the generic invalid-token message is used. A block event
        // falls back to the abnormal-logout text.
        switch (loginEvent) {
            case KICKED_OUT:
            case LOGIN_TOKEN_INVALID:
                String deviceName = loginEvent.getDeviceName();
                long loginTime = loginEvent.getLoginTime();
                String title = loginEvent.getText();
                if (TextUtils.isEmpty(title)) {
                    if (loginTime > 0) {
                        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.log_out_time_format));
                        title = getString(R.string.log_out_connect_conflict)
                                + sdf.format(new Date(loginTime)) + getString(R.string.log_out_connect_conflict_in)
                                + deviceName + getString(R.string.log_out_connect_conflict_relative);
                    } else {
                        title = getString(R.string.login_token_invalid);
                    }
                }
                showLogoutDialog(context, title);
                break;

            case KICKED_OUT_BLOCK:
                String blockText = loginEvent.getText();
                String abnormalText = getString(R.string.log_out_abnormal);
                String innerTitle = TextUtils.isEmpty(blockText) ? abnormalText : blockText;
                showLogoutDialog(context, innerTitle);
                break;

            case LOGIN_TOKEN_EXPIRED:
                // Ignored once the logout dialog is up. Otherwise local state is cleared and login
                // replaces this activity with a slide animation.
                if (!logoutDialogShowing) {
                    ToastUtils.showGrayToastRes(context, R.string.login_token_invalid);
                    UserManager.getInstance().clearLocalState();
                    UserManager.getInstance().setSettingFour(true);
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityWithAnim(intent, R.anim.slide_in_up_return, R.anim.slide_out_down_return, true);
                }
                break;
        }
    }


    private void showLogoutDialog(Context context, String content) {
        // Only the first logout event shows a dialog. Logout starts at once, before OK is tapped,
        // and the dialog cannot be cancelled.
        if (!logoutDialogShowing) {
            logoutDialogShowing = true;
            CommonDialog commonDialog = new CommonDialog(context, R.style.common_dialog);
            commonDialog.setTitle(context.getResources().getString(R.string.log_out_notification));
            commonDialog.setMessage(content);
            commonDialog.setOkText(R.string.ok);
            commonDialog.styleButtons();
            commonDialog.setPositiveListener(new RoleSignatureFragment.RoleSignatureLogoutClickListener(this, commonDialog, context));
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.setCancelable(false);
            commonDialog.show();
            UserManager.getInstance().logoutAndRefresh();
        }
    }

    private class RoleSignatureLogoutClickListener implements View.OnClickListener{
        final RoleSignatureFragment roleSignatureFragment;

        final CommonDialog commonDialog;

        final Context context;

        RoleSignatureLogoutClickListener(RoleSignatureFragment roleSignatureFragment, CommonDialog commonDialog, Context context) {
            this.roleSignatureFragment = roleSignatureFragment;
            this.commonDialog = commonDialog;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Dismisses the dialog first, then opens login as a new cleared task and finishes this
            // activity.
            this.commonDialog.dismiss();
            Intent intent = new Intent(this.context, LoginActivity.class);
            roleSignatureFragment.launchIntent(intent, true);
        }
    }

    private class RoleSignatureBackClickListener implements View.OnClickListener{
        final RoleSignatureFragment roleSignatureFragment;

        RoleSignatureBackClickListener(RoleSignatureFragment roleSignatureFragment) {
            this.roleSignatureFragment = roleSignatureFragment;
        }

        @Override
        public void onClick(View v) {
            // Reports the tap to statistics and finishes only this activity.
            StatisticsReporter.reportRoleSignaturePage("返回");
            roleSignatureFragment.getActivity().finish();
        }
    }

    private void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim, boolean finish) {
        if (intent != null) {
            startActivity(intent);
            // The transition animation is applied right after the activity starts. finish still
            // runs when the intent is null.
            getActivity().overridePendingTransition(enterAnim, exitAnim);
        }
        if (finish) {
            getActivity().finish();
        }
    }

    private void launchIntent(Intent intent, boolean finish) {
        if (intent != null) {
            // Here login opens in a new, cleared task, unlike the CLEAR_TOP-only flag used on the
            // role selection screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        if (finish) {
            getActivity().finish();
        }
    }


}
