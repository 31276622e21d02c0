/*
 * Role-picking screen that renders categories and roles for RoleSelectPresenter and forwards
 * picks, back presses and retries to it. It is registered with EventBus from onCreate to
 * onDestroy, so session events (token expiry, kick-out, block) can end the screen and send the
 * user to login. The dialogShowing flag is shared by the logout dialog and the token-expiry
 * handling: once the dialog has opened, later expiry events are ignored. Inner listener classes
 * hold the fragment and call back into it to close the page, retry a load or log out.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.login.activity.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoleSelectFragment extends BaseRoleSelectFragment implements RoleSelectContract.SignUpView {

    /**
     * Set once the logout dialog is shown and never reset here. It suppresses further logout
     * dialogs and the token-expired redirect.
     */
    private boolean dialogShowing;

    /**
     * Created lazily on first use and then reused, so repeated calls do not stack guide dialogs.
     */
    private RoleGuideDialog waitingDialog;
    /**
     * Stores the page origin under the come_from key in the fragment's arguments.
     */
    public static RoleSelectFragment newInstance(int comeFrom) {
        RoleSelectFragment fragment = new RoleSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("come_from", comeFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids EventBus's error on double registration if onCreate runs
        // again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initTopBar(RelativeLayout topBar, TextView topBarCenter, TextView topBarRight) {
        // After the title is set, the presenter uses comeFrom to decide whether topBarLeft3 is
        // shown (comeFrom 1) or hidden.
        topBarCenter.setText(getString(R.string.register_role_select_title));
        ((RoleSelectPresenter) presenter).updateBottomBar();
        topBarRight.setVisibility(View.GONE);
    }

    @Override
    protected void afterBinding() {
        super.afterBinding();
        // The on-screen back control closes only this page. The hardware back key instead goes
        // through the presenter's exitPage.
        topBarLeft3.setOnClickListener(new RoleSelectFragment.RoleSelectBackClickListener(this));
    }

    @Override
    public RoleCategoryAdapter createCategoryAdapter() {
        return new RegisterRoleCategoryAdapter(null);
    }

    @Override
    public RoleListAdapter createRoleAdapter() {
        return new RoleListAdapter2(null);
    }

    @Override
    public void onRoleSelected(RoleEntity role) {
        ((RoleSelectPresenter) presenter).selectRole(context, role);
    }

    /**
     * 扮演的角色uid已存在
     */
    @Override
    public void onRoleAlreadyExists() {
        ToastUtils.showGrayToastRes(context, R.string.myrole_detail_switch_role_aleady_exits);
    }

    @Override
    public void showTipDialog(String title, String tip, String btnText) {
        super.showTipDialog(title, tip, btnText);
        // Every tip dialog shown from this screen is also reported to statistics.
        StatisticsReporter.reportRoleChoicePage("查看角色详情");
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Category taps go through RoleCategoryCallback, which refreshes the role list and reports
        // the tap.
        categoryAdapter.setListener(new RoleSelectFragment.RoleCategoryCallback(this));
    }

    /**
     * 角色列表加载失败：弹出取消/重试对话框
     */
    @Override
    public void showLoadError(boolean isRetry) {
        ((BaseAppCompatActivity) getActivity()).showTwoButtonDialogCancelable(getString(R.string.register_role_select_load_fail_dialog_title),
                getString(R.string.register_role_select_load_fail_dialog_text),
                R.string.cancel, new RoleSelectFragment.RoleSelectRetryClickListener(this),
                R.string.register_role_select_load_fail_dialog_title, new RoleSelectFragment.RoleLoadRetryClickListener(this),
                isRetry);
    }

    /**
     * 角色列表加载失败：弹出重试对话框
     */
    @Override
    public void showLoadErrorDialog() {
        // Shown as non-cancelable (false). Its single button reloads categories and roles through
        // RoleDialogCancelClickListener.
        showConfirmDialog(R.string.register_role_select_load_fail_dialog_title,
                getString(R.string.register_role_select_load_fail_dialog_text), false,
                R.string.register_role_select_load_fail_dialog_title, new RoleSelectFragment.RoleDialogCancelClickListener(this));
    }

    /**
     * 提示签名状态错误
     */
    @Override
    public void onSignatureStateError() {
        ToastUtils.showGrayToastRes(context, R.string.register_role_signature_state_error);
    }

    /**
     * 登录已失效，跳转登录
     */
    @Override
    public void navigateToLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK replaces the whole task with the login screen, so back
        // cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void hideList() {
        // Hiding or showing the list only toggles the back control topBarLeft3. The presenter
        // calls these two methods from updateBottomBar.
        topBarLeft3.setVisibility(View.GONE);
    }

    @Override
    public void showList() {
        topBarLeft3.setVisibility(View.VISIBLE);
    }

    @Override
    public void closePage() {
        getActivity().finish();
    }

    @Override
    public void releaseSession() {
        // Clears every activity tracked by ActivityStack. The presenter calls this instead of
        // closePage when comeFrom is not 1.
        ActivityStack.getInstance().clearAll();
    }


    @Override
    public void selectCategory(int categoryId) {
        // Maps a group id to its position: the first group whose id matches has its roles shown
        // with its index, and an unknown id leaves the list unchanged. For groups with ids 7 and
        // 9, selecting 9 calls updateRoleList(1, ...).
        List<CosplayGroup> groups = categoryAdapter.getCategories();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroupId() == categoryId) {
                updateRoleList(i, groups.get(i).getRoles());
                return;
            }
        }
    }

    @Override
    public void showWaitingDialog() {
        // The dialog is built once, and show is skipped while it is already visible, so the guide
        // never appears twice at once.
        if (waitingDialog == null) {
            waitingDialog = new RoleGuideDialog(context);
        }
        if (!waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 loginEvent) {

        // ThreadMode.MAIN delivers these events on the main thread, so the dialogs and activity
        // starts below run on the UI thread.
        switch (loginEvent) {

            case LOGIN_TOKEN_EXPIRED:
                // Skipped once the logout dialog is up. Otherwise local state is cleared and login
                // replaces this activity with a slide animation.
                if (!dialogShowing) {
                    ToastUtils.showGrayToastRes(context, R.string.login_token_invalid);
                    UserManager.getInstance().clearLocalState();
                    UserManager.getInstance().setSettingFour(true);
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityWithAnim(intent, R.anim.slide_in_up_return, R.anim.slide_out_down_return, true);
                }
                break;

            case LOGIN_TOKEN_INVALID:
            case KICKED_OUT:
                String deviceName = loginEvent.getDeviceName();
                long loginTime = loginEvent.getLoginTime();
                String title = loginEvent.getText();
                // Server-supplied text is used first. Otherwise, when the login time is positive,
                // a conflict message is built from that time and the device name; if not, the
                // generic invalid-token text is used. For example, loginTime 0 with empty text
                // yields just login_token_invalid.
                if (TextUtils.isEmpty(title)) {
                    if (loginTime > 0) {
                        // The formatter is built for each event from the resource pattern and uses
                        // the default locale.
                        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.log_out_time_format));
                        title = getString(R.string.log_out_connect_conflict)
                                +  sdf.format(new Date(loginTime)) + getString(R.string.log_out_connect_conflict_in)
                                + deviceName + getString(R.string.log_out_connect_conflict_relative);
                    }else {
                        title = getString(R.string.login_token_invalid);
                    }
                }
                showLogoutDialog(context, title);
                break;

            case KICKED_OUT_BLOCK:
                String blockContent = loginEvent.getText();
                String abnormal = getString(R.string.log_out_abnormal);

                // Empty block text falls back to the generic abnormal-logout message.
                String content = TextUtils.isEmpty(blockContent) ? abnormal : blockContent;
                showLogoutDialog(context, content);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering mirrors onCreate, so a destroyed fragment receives no more session events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void showLogoutDialog(Context context, String content) {
        // Only the first logout event opens a dialog, because the flag stays set for the rest of
        // this fragment's life.
        if (!dialogShowing) {
            dialogShowing = true;
            CommonDialog commonDialog = new CommonDialog(context, R.style.common_dialog);
            commonDialog.setTitle(context.getResources().getString(R.string.log_out_notification));
            commonDialog.setMessage(content);
            commonDialog.setOkText(R.string.ok);
            commonDialog.styleButtons();
            commonDialog.setPositiveListener(new RoleSelectFragment.LogoutDialogClickListener(this, commonDialog, context));
            commonDialog.setCanceledOnTouchOutside(false);
            // Neither outside touches nor back can dismiss the dialog, so the OK button, which
            // leads to login, is the only way out.
            commonDialog.setCancelable(false);
            commonDialog.show();
            // The logout starts as soon as the dialog is shown, before the user taps OK.
            UserManager.getInstance().logoutAndRefresh();
        }
    }

    private class RoleSelectBackClickListener implements View.OnClickListener {

        final RoleSelectFragment roleSelectFragment;

        RoleSelectBackClickListener(RoleSelectFragment roleSelectFragment) {
            this.roleSelectFragment = roleSelectFragment;
        }

        @Override
        public void onClick(View v) {
            roleSelectFragment.closePage();
        }
    }

    private class RoleLoadRetryClickListener implements View.OnClickListener {

        final RoleSelectFragment roleSelectFragment;

        RoleLoadRetryClickListener(RoleSelectFragment roleSelectFragment) {
            this.roleSelectFragment = roleSelectFragment;
        }

        @Override
        public void onClick(View v) {
            // 重试加载
            roleSelectFragment.dismissTipDialog();
            // Categories and then roles are requested again, in the same order as the presenter's
            // onStart.
            roleSelectFragment.requestCategories();
            roleSelectFragment.presenter.reloadRoles();
        }
    }

    private class RoleCategoryCallback implements RoleCategoryAdapter.OnCategorySelectListener {

        final RoleSelectFragment roleSelectFragment;

        RoleCategoryCallback(RoleSelectFragment roleSelectFragment) {
            this.roleSelectFragment = roleSelectFragment;
        }

        @Override
        public void onCategorySelected(int categoryId, ArrayList<RoleEntity> roles) {
            roleSelectFragment.updateRoleList(categoryId, roles);
            // Every category tap is reported to statistics after the list is refreshed.
            StatisticsReporter.reportRoleChoicePage("点击角色类别");
        }
    }

    private class RoleDialogCancelClickListener implements View.OnClickListener {

        final RoleSelectFragment roleSelectFragment;

        RoleDialogCancelClickListener(RoleSelectFragment roleSelectFragment) {
            this.roleSelectFragment = roleSelectFragment;
        }

        @Override
        public void onClick(View v) {
            // 重试加载
            roleSelectFragment.requestCategories();
            // Unlike the retry listener, this dismisses the base class's errorDialog rather than
            // the tip dialog.
            roleSelectFragment.errorDialog.dismiss();
            roleSelectFragment.presenter.reloadRoles();
        }
    }

    private class RoleSelectRetryClickListener implements View.OnClickListener {

        final RoleSelectFragment roleSelectFragment;

        RoleSelectRetryClickListener(RoleSelectFragment roleSelectFragment) {
            this.roleSelectFragment = roleSelectFragment;
        }

        @Override
        public void onClick(View v) {
            // The cancel button only closes the tip dialog; nothing is reloaded.
            roleSelectFragment.dismissTipDialog();
        }
    }
    private class LogoutDialogClickListener implements View.OnClickListener {
        final RoleSelectFragment roleSelectFragment;

        final CommonDialog commonDialog;

        final Context context;

        LogoutDialogClickListener(RoleSelectFragment roleSelectFragment, CommonDialog commonDialog, Context context) {
            this.roleSelectFragment = roleSelectFragment;
            this.commonDialog = commonDialog;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before navigating, so it is not left attached to a finishing
            // activity.
            this.commonDialog.dismiss();
            Intent intent = new Intent(this.context, LoginActivity.class);
            roleSelectFragment.launchIntent(intent, true);
        }
    }

    private void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim, boolean finish) {
        if (intent != null) {
            startActivity(intent);
            // overridePendingTransition must follow startActivity so the given animations apply to
            // this transition.
            getActivity().overridePendingTransition(enterAnim, exitAnim);
        }
        // finish runs even when the intent is null, so a null intent simply closes the page.
        if (finish) {
            getActivity().finish();
        }
    }

    private void launchIntent(Intent intent, boolean finish) {
        if (intent != null) {
            // setFlags replaces any flags already on the intent with CLEAR_TOP alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        if (finish) {
            getActivity().finish();
        }
    }


    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to the presenter's exitPage, which closes the page or
        // clears the stack depending on comeFrom. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((RoleSelectPresenter) presenter).exitPage();
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }

}
