/*
 * Shows the settings screen: voice and vibration switches, labels for the phone number, the photo
 * save mode and the update state, and rows that open sub-screens, most of them only after
 * checkLoginInfo confirms a logged-in user. onCreate finds the views, fills the switches from
 * UserManager and wires listener objects. onStart re-reads the labels each time the screen comes
 * back into view. The listener classes reach back into the activity through the public static
 * bridges near the end. Logout runs as a confirmation question, then a loading dialog, then a
 * LoginEvent2 from EventBus that closes the dialog and opens the login screen.
 */
package com.renvozo.shanliao.app.settings.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.login.activity.LoginActivity;
import com.renvozo.shanliao.app.settings.feedback.FeedBackActivity;
import com.renvozo.shanliao.widget.SwitchButton;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommonPreferences;
import unnamed.CommonUtils;
import unnamed.AppUpdateChecker;
import unnamed.ChannelUtils;
import unnamed.DialogHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.LoginEvent2;
import unnamed.NetworkUtils;
import unnamed.ServerConfig;
import unnamed.SessionUpdateEvent;
import unnamed.StatisticsReporter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SettingsBackClickListener;
import unnamed.SettingsFirstItemClickListener;
import unnamed.SettingsSecondItemClickListener;
import unnamed.SettingsPermissionGuideClickListener;
import unnamed.SettingsItemClickListener;
import unnamed.SettingsLogOutClickListener;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class SettingsActivity extends BaseAppCompatActivity {
    /**
     * Holds the activity itself once initContext has run; intents and resource lookups read it, so
     * any use before initContext sees null.
     */
    private Context context;
    private SwitchButton voiceSwitch;
    private SwitchButton vibrationSwitch;
    private RelativeLayout topBarBgLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout voiceLayout;
    private RelativeLayout vibrationLayout;
    private RelativeLayout permissionGuideLayout;
    private TextView telText;
    private TextView photoSaveText;
    private TextView updateText;
    /**
     * Built lazily by showLogoutDialog and kept for the rest of the activity's life.
     */
    private Dialog logoutDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The order matters: initSwitches uses the fields initViews finds and the context
        // initContext sets, and bindListener needs the row layouts found by initViews.
        initViews();
        initContext();
        initSwitches();
        bindListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page key, settings_pg, is passed here and in onPause, so the two calls bracket
        // each visible stretch of this screen.
        StatisticsReporter.ignoreTabEvent("settings_pg");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so labels changed on a sub-screen (phone
        // number, photo save mode, update flag) are current when the user returns.
        refreshLabels();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsReporter.ignoreEvent("settings_pg");
    }

    @Override
    public void onMessage(final Message msg) {
    }

    // 初始化界面
    private void initViews() {
        topBarBgLayout = (RelativeLayout) findViewById(R.id.top_bar_bg_rl);
        telText = (TextView) findViewById(R.id.settings_tel_tv);
        photoSaveText = (TextView) findViewById(R.id.settings_photo_tv);
        updateText = (TextView) findViewById(R.id.settings_update_tv);
        voiceLayout = (RelativeLayout) findViewById(R.id.settings_voice_rl);
        voiceSwitch = (SwitchButton) findViewById(R.id.settings_voice_sb);
        vibrationLayout = (RelativeLayout) findViewById(R.id.settings_vibration_rl);
        vibrationSwitch = (SwitchButton) findViewById(R.id.settings_vibration_sb);
        permissionGuideLayout = (RelativeLayout) findViewById(R.id.permission_guide_rl);

        updateLayout = (RelativeLayout) findViewById(R.id.settings_update_rl);
    }

    // 初始化的变量
    private void initContext() {
        context = this;
    }

    // 初始化开关按钮
    private void initSwitches() {
        initTopBarViews();
        // The initial switch positions come from the flags UserManager has stored.
        voiceSwitch.setChecked(UserManager.getInstance().isSettingThirteen());
        vibrationSwitch.setChecked(UserManager.getInstance().isSettingFifteen());
        // When ChannelUtils.isGoogle accepts the default host, the manual update row is hidden
        // completely.
        if (ChannelUtils.isGoogle(ServerConfig.getDefaultHost())) {
            updateLayout.setVisibility(View.GONE);
        }
    }

    // 初始化Top bar
    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setTopBarTitleRes(R.string.settings);
        setTopBarLeftBackground(R.drawable.top_bar_back_white);
        setTopBarTitleColor(getResources().getColor(R.color.white));
        // Reads resources through context, which is why initContext has to run before
        // initSwitches.
        topBarBgLayout.setBackgroundColor(context.getResources().getColor(R.color.common_topbar_bg_color));
        setTopBarRightVisible(false);
    }

    // 绑定监听器
    private void bindListener() {
        // The back arrow, both switch rows and the permission guide row get listener objects that
        // call back through the static bridges; the other rows go to the public methods that take
        // a View.
        topBarLeftLayout.setOnClickListener(new SettingsBackClickListener(this));
        voiceLayout.setOnClickListener(new SettingsFirstItemClickListener(this));
        vibrationLayout.setOnClickListener(new SettingsSecondItemClickListener(this));
        permissionGuideLayout.setOnClickListener(new SettingsPermissionGuideClickListener(this));
        // Registered from onCreate and unregistered in onDestroy, so onEventMainThread only
        // receives LoginEvent2 between those two calls.
        EventBus.getDefault().register(this);
    }

    // Setting12 的 开关
    private void toggleVoiceSetting() {
        UserManager userManager = UserManager.getInstance();
        // Inverts the value reported by isSettingThirteen, stores it with setSettingTwelve and
        // puts the same value on the switch, so the switch shows what was just written.
        boolean isSettingOn = !userManager.isSettingThirteen();
        userManager.setSettingTwelve(isSettingOn);
        voiceSwitch.setChecked(isSettingOn);
    }

    // Setting14 的 开关
    private void toggleVibrationSetting() {
        UserManager userManager = UserManager.getInstance();
        // The same toggle for the vibration row: it reads isSettingFifteen, writes
        // setSettingFourteen and mirrors the result on the switch.
        boolean isSettingOn = !userManager.isSettingFifteen();
        userManager.setSettingFourteen(isSettingOn);
        vibrationSwitch.setChecked(isSettingOn);
    }

    // 刷新最新数据
    private void refreshLabels() {
        final UserManager userManager = UserManager.getInstance();
        // When isSettingNine is true the photo label reads as saving locally, otherwise as not
        // saving.
        telText.setText(userManager.getPhoneNumber());
        // 保存地址（本地保存还是只是一次性查看）文字
        photoSaveText.setText(userManager.isSettingNine() ? R.string.settings_change_photo_save_local : R.string.settings_change_photo_unsave_local);
        // 更新提示
        if (CommonPreferences.isWheetalkNeedUpdatePackage()) {
            // The update_needed text is shown only while CommonPreferences reports a pending
            // package; otherwise the up-to-date text appears.
            updateText.setText(R.string.update_needed);
        } else {
            updateText.setText(R.string.update_already_newest_version);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 手机号码与隐私设置
     */
    public void onOpenTelAndPrivacy(View view) {
        // checkLoginInfo returns false for a logged-in user; when it returns true it has already
        // opened LoginActivity, so the sub-screen is skipped.
        if (!checkLoginInfo()) {
            Intent intent = new Intent(context, PhoneAndPrivacyActivity.class);
            startActivity(intent);
        }
    }

    // 修改密码
    public void onOpenChangePassword(View view) {
        if (!checkLoginInfo()) {
            startActivity(new Intent(context, ChangePasswordActivity.class));
        }
    }

    /**
     * 图片与视频保存地址
     */
    public void onChangePhotoAndVideoSave(View view) {
        if (!checkLoginInfo()) {
            Intent intent = new Intent(context, ChangePhotoAndVideoSaveActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 更新APK
     */
    public void onUpdateAPK(View view) {
        // 检查网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showGrayToastRes(context, R.string.common_network_disable);
        } else {
            // Only network reachability is checked for this row, with no login needed; a new
            // AppUpdateChecker is built for each manual check.
            AppUpdateChecker appUpdateChecker = new AppUpdateChecker(context);
            appUpdateChecker.checkUpdateManually();
        }
    }

    // 反馈
    public void onFeedBack(View view) {
        if (!checkLoginInfo()) {
            startActivity(new Intent(context, FeedBackActivity.class));
        }
    }

    // 清除缓存
    public void onClearCache(final View view) {
        // 检查重复点击
        if (!CommonUtils.isRapidClick()) {
            // isRapidClick guards against a quick second tap opening ClearCacheActivity twice.
            Intent intent = new Intent(context, ClearCacheActivity.class);
            startActivity(intent);
        }
    }

    public void onAboutUs(final View view) {
        // The about screen opens with no login check and no repeat-click check.
        startActivity(new Intent(context, AboutUsActivity.class));
    }

    // 显示正在登出中
    private void showLogoutDialog() {
        // The non-cancellable loading dialog is built and shown only while the field is null; once
        // it exists, later calls show nothing.
        if (logoutDialog == null) {
            logoutDialog = DialogHelper.newLoadingDialog(context, getResources().getString(R.string.is_logged_out), false, null);
            logoutDialog.setCanceledOnTouchOutside(false);
            logoutDialog.setCancelable(false);
            logoutDialog.show();
        }
    }

    // 关闭正在登出中的对话框
    private void dismissLogoutDialog() {
        // The null check covers a logout event arriving when no loading dialog was ever built; the
        // field keeps the dialog after it is dismissed.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
        }
    }

    // 注销
    public void onLogout(View view) {
        if (!checkLoginInfo()) {
            // Only a logged-in user gets the confirmation; its cancel and ok buttons each call
            // back into this activity through their own listener object.
            showMessageTwoButtonDialog(
                    getString(R.string.settings_logout_hint),
                    R.string.cancel,
                    new SettingsItemClickListener(this),
                    R.string.ok,
                    new SettingsLogOutClickListener(this));
        }
    }

    // 注销成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 event) {
        // Delivered on the main thread (ThreadMode.MAIN), so dialogs and activities can be touched
        // directly; only LOG_OUT_COMPLETE is handled and any other LoginEvent2 value does nothing.
        switch (event) {
            case LOG_OUT_COMPLETE:
                dismissLogoutDialog();
                // Other EventBus subscribers are told through a SessionUpdateEvent before the
                // switch to the login screen.
                SessionUpdateEvent sessionUpdateEvent = SessionUpdateEvent.create(1);
                EventBus.getDefault().post(sessionUpdateEvent);
                UserManager.getInstance().setSettingFour(true);
                startActivityWithAnimation(new Intent(context, LoginActivity.class),
                        R.anim.slide_in_up_return,
                        R.anim.slide_out_down_return,
                        true);
                break;
        }
    }

    // For the logout dialog's buttons: either button closes the question first.
    public static void refreshUpdateState(SettingsActivity activity) {
        activity.dismissDialog();
    }

    public static void refreshUpdateBadge(SettingsActivity activity) {
        activity.dismissDialog();
    }

    /**
     * Lets the logout flow's listener put up the loading dialog.
     */
    public static void showLogoutDialogFor(SettingsActivity activity) {
        activity.showLogoutDialog();
    }

    /**
     * Bridges that let the listener classes reach private members; each one only forwards to the
     * instance method.
     */
    public static boolean checkLoginInfo(SettingsActivity activity) { return activity.checkLoginInfo(); }
    public static void toggleVoice(SettingsActivity activity) { activity.toggleVoiceSetting(); }
    public static void toggleVibration(SettingsActivity activity) { activity.toggleVibrationSetting(); }

    public static void runWithCheck(SettingsActivity activity, Runnable task) {
        // Forwards the task unchanged to the inherited postBackgroundTask.
        activity.postBackgroundTask(task);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key closes the screen with the slide-left and slide-right pair, and the event
        // is still passed on to super afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finishWithAnimation(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true, and opens the login screen, when no user is logged in.
     */
    private boolean checkLoginInfo() {
        // The result is inverted: true means nobody is logged in, and in that case LoginActivity
        // has already been started.
        if (UserManager.getInstance().isLoggedIn()) {
            return false;
        }
        startActivity(new Intent(context, LoginActivity.class));
        return true;
    }
}
