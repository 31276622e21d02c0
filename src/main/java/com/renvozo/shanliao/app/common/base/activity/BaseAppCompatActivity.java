/*
 * Base activity that the app's screens extend. It hooks each lifecycle step into shared app
 * services and offers helpers for the top bar, a guide overlay, dialogs and runtime permissions.
 * onCreate adjusts font density, pushes non-main screens onto ActivityStack and may parse
 * emoticons. onResume reports to MobclickAgent, uploads offline data at most every 30 minutes and,
 * for main, chat and moments screens, checks login validity on a background thread. The top-bar
 * and guide fields stay null until initTopBarViews, initTopBarBackground or initGuideView look
 * them up in the subclass layout, so those calls must follow setContentView. One loading dialog,
 * the last common dialog and a pending permission callback are kept as state between calls.
 */
package com.renvozo.shanliao.app.common.base.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.browser.activity.BrowserActivity;
import com.renvozo.shanliao.app.chat.activity.ChatActivity;
import com.renvozo.shanliao.app.chat.activity.CircleChatActivity;
import com.renvozo.shanliao.app.chat.activity.GroupChatActivity;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.mycircles.moments.activity.MomentsActivity;
import com.renvozo.shanliao.app.preview.activity.DecoratePreviewImageActivity;
import com.renvozo.shanliao.app.preview.activity.PreviewImageActivity;
import com.renvozo.shanliao.app.preview.activity.PreviewVideoActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.AppForegroundTracker;
import unnamed.BackgroundUtils;
import unnamed.ClosePageAndCopyClickListener;
import unnamed.ClosePageClickListener;
import unnamed.CommonDialog;
import unnamed.CommonPreferences;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.DismissAndCopyClickListener;
import unnamed.DoodleMessageUtils;
import unnamed.EmoticonManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.ExitClickListener;
import unnamed.HideViewClickListener;
import unnamed.LoginEvent2;
import unnamed.LoginManager2;
import unnamed.Logger3;
import unnamed.MessageListener;
import unnamed.MessageNotifier;
import unnamed.OfflineManager;
import unnamed.PermissionCallback;
import unnamed.PermissionUtils;
import unnamed.RemindDialog;
import unnamed.StatsReporter;
import unnamed.ThemeUtils;
import unnamed.ThreadHelper;
import unnamed.ToastUtils;
import unnamed.ToolsProcessController;
import unnamed.UserManager;
import unnamed.WeakMessageHandler;

public abstract class BaseAppCompatActivity extends AppCompatActivity implements MessageListener {

    private static final String LOG_TAG = BaseAppCompatActivity.class.getSimpleName();

    //---------------------------------------- 静态公共方法 ---------------------------------------//

    @Deprecated
    public static boolean isReady() {
        // Returns the rapid-click check result unchanged; kept only as a static shortcut.
        return CommonUtils.isRapidClick();
    }

    //------------------------------------------ 成员变量 -----------------------------------------//
    public RelativeLayout topBarLeftLayout;
    public RelativeLayout topBarRightLayout;
    public TextView topBarLeftText;
    public TextView topBarRightText;
    protected TextView topBarTitleText;
    protected TextView topBarSubtitleText;
    protected View topBarBackground;
    public RelativeLayout guideLayout;
    public ImageView guideImage;

    /**
     * Holds this activity itself, set in onCreate, so it is null before that point.
     */
    public Context activityContext;

    /**
     * Built at field initialisation with this activity as its listener; onMessage below is the
     * default target that subclasses override.
     */
    public WeakMessageHandler activityHelper = new WeakMessageHandler(this);
    /**
     * Only one loading dialog is tracked; the show methods reuse it while it is showing, and
     * dismissLoadingDialog closes it.
     */
    private Dialog progressDialog;
    /**
     * Only the most recently shown common dialog is kept, so dismissDialog closes that one alone;
     * earlier ones stay open.
     */
    private CommonDialog commonDialog;
    /**
     * Set only when requestPermissionsIfNeeded actually sends a request, and read later by
     * onRequestPermissionsResult.
     */
    protected PermissionCallback permissionCallback;

    //------------------------------------------ 成员方法 -----------------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        DoodleMessageUtils.setImageLoadSoPath(this);
        adjustDensity();
        // MainActivity is never pushed, so code that walks ActivityStack does not see the main
        // screen.
        if (!(this instanceof MainActivity)) {
            ActivityStack.getInstance().push(this);
        }

        // When the isSettingFive flag is not set, emoticons are parsed synchronously here on the
        // main thread, before the subclass builds its views.
        if (!UserManager.getInstance().isSettingFive()) {
            EmoticonManager.getInstance().parseEmoticonsSync();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adjustDensity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the main and the three chat screens send the tools-process start, each time they
        // become visible.
        if (this instanceof MainActivity || this instanceof ChatActivity
                || this instanceof CircleChatActivity || this instanceof GroupChatActivity) {
            ToolsProcessController.sendStartToolsProcess(getApplicationContext());
        }
        // Runs on every start rather than once, so colour and theme changes made on other screens
        // are reapplied when the user comes back.
        initTopBarBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Exempt screens keep the notifier untouched, so opening a browser or preview from a chat
        // does not reset it.
        if (!isExemptFromLoginCheck()) {
            MessageNotifier.getInstance().reset();
        }
        //返回当前页面时，更新离线数据
        long now = System.currentTimeMillis();
        long offlineReqTime = CommonPreferences.getOfflineLastReq();
        // When more than 30 minutes (1800000 ms) have passed since the saved request time, the
        // stored requests are sent (once the offline manager is set up) and the stored time is
        // reset to now.
        if (now - offlineReqTime > 1800000L) {
            OfflineManager.getInstance().upload();
            CommonPreferences.setOfflineLastReq(now);
        }
        // Set to -1 on every resume of any screen.
        AppForegroundTracker.setLastUpdateTime(-1L);
        if (this instanceof MainActivity || this instanceof ChatActivity || this instanceof GroupChatActivity
                || this instanceof CircleChatActivity || this instanceof MomentsActivity) {
            // Limited to the main, chat and moments screens; the check runs on the background
            // pool, so resume is not blocked by it.
            postLoginCheck();
        }
    }

    private void postLoginCheck() {
        postBackgroundTask(new LoginCheckTask(this));
    }

    /**
     * Static and holding only a weak reference, so a queued task does not keep a finished activity
     * alive; if the activity has been collected the check is skipped.
     */
    static class LoginCheckTask implements Runnable {
        private WeakReference<BaseAppCompatActivity> activityRef;

        LoginCheckTask(BaseAppCompatActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            BaseAppCompatActivity activity = activityRef.get();
            if (activity != null) {
                activity.checkLoginInfo();
            }
        }
    }

    /**
     * Runs on a background thread. When the login info is invalid it posts LOGIN_TOKEN_EXPIRED on
     * the default EventBus for subscribers to handle, then passes the current access token and
     * user id to StatsReporter.
     */
    private void checkLoginInfo() {
        String message = "checkLoginInfoAndNotifyValidInternal ";
        Logger3.infoWithFile(LOG_TAG, message, true);
        boolean valid = LoginManager2.getInstance().isLoginInfoValid();
        Logger3.infoWithFile(LOG_TAG, message + "valid = " + valid, true);
        if (!valid) {
            EventBus.getDefault().post(LoginEvent2.LOGIN_TOKEN_EXPIRED);
            StatsReporter.updateOnlineConfig(getApplicationContext(), UserManager.getInstance().getAccessToken(), UserManager.getInstance().getUserId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The badge is refreshed only when a non-exempt screen stops and the app as a whole has
        // left the foreground, not on switches between screens.
        if (!isExemptFromLoginCheck()) {
            if (!AppForegroundTracker.isInForeground()) {
                MessageNotifier.getInstance().refreshBadge();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including when one screen closes while others remain.
        ToastUtils.reset();
    }

    /**
     * Screens listed here skip the notifier reset in onResume and the badge refresh in onStop;
     * this list does not affect which screens get the login check.
     */
    private boolean isExemptFromLoginCheck() {
        return this instanceof BrowserActivity
                || this instanceof TakePhotoBaseActivity
                || this instanceof PreviewImageActivity
                || this instanceof DecoratePreviewImageActivity
                || this instanceof PreviewVideoActivity;
    }

    /**
     * Empty default for MessageListener; screens that handle messages override it.
     */
    @Override
    public void onMessage(Message msg) {

    }

    // 字体缩放跟随屏幕密度，忽略系统字体大小设置
    private void adjustDensity() {
        // Changes the shared DisplayMetrics in place. Example: density 3.0 with a user font scale
        // of 1.3 gives scaledDensity 3.9; forcing it to 3.0 makes 14sp render as 42px instead of
        // 54.6px. Rerun in onRestart so the override is applied again when returning to the
        // screen.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        metrics.scaledDensity = metrics.density;
    }

    //------------------------------------------ 功能方法 -----------------------------------------//

    @Deprecated
    public void startActivityWithAnimation(Intent nextIntent, int inResId, int outResId, boolean finish) {
        // A null intent starts nothing, yet finish is still honoured, so the call can close this
        // screen alone.
        if (nextIntent != null) {
            startActivity(nextIntent);
            overridePendingTransition(inResId, outResId);
        }
        if (finish) {
            this.finish();
        }
    }

    @Deprecated
    public void startActivityClearTop(Intent nextIntent, boolean finish) {
        if (nextIntent != null) {
            // setFlags replaces any flags already on the intent, leaving only CLEAR_TOP.
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nextIntent);
        }
        if (finish) {
            this.finish();
        }
    }

    public void finishWithAnimation(int inResId, int outResId) {
        finish();
        // Android applies a transition only when it is called right after finish or startActivity,
        // so this order must be kept.
        overridePendingTransition(inResId, outResId);
    }

    /**
     * Ids missing from the layout leave a field null; most setters below check for that, but
     * setTopBarLeftVisible and setTopBarRightVisible need these views to exist.
     */
    protected void initTopBarViews() {
        topBarLeftLayout = (RelativeLayout) findViewById(R.id.top_bar_left_rl);
        topBarRightLayout = (RelativeLayout) findViewById(R.id.top_bar_right_rl);
        topBarLeftText = (TextView) findViewById(R.id.top_bar_left_tv);
        topBarRightText = (TextView) findViewById(R.id.top_bar_right_tv);
        topBarTitleText = (TextView) findViewById(R.id.top_bar_title_tv);
        topBarSubtitleText = (TextView) findViewById(R.id.top_bar_subtitle_tv);
    }

    protected void initTopBarBackground() {
        // Looked up lazily and cached, so subclasses that never call initTopBarViews still get the
        // bar coloured.
        if (topBarBackground == null) {
            topBarBackground = findViewById(R.id.top_bar_bg_rl);
        }
        if (topBarBackground != null) {
            // The primary_blue_light colour is applied first and ThemeUtils runs afterwards, so
            // whatever it sets lands on top of that default.
            BackgroundUtils.setBackgroundColorForApi16(topBarBackground, getResources().getColor(R.color.primary_blue_light));
            ThemeUtils.setThemeColor(topBarBackground);
        }
    }

    public void setTopBarBackgroundColor(int color) {
        if (topBarBackground == null) {
            topBarBackground = findViewById(R.id.top_bar_bg_rl);
        }
        if (topBarBackground != null) {
            topBarBackground.setBackgroundColor(color);
        }
    }

    public void setTopBarTitle(String top_bar_title) {
        if (topBarTitleText != null) {
            topBarTitleText.setText(top_bar_title);
        }
    }

    public void setTopBarTitleRes(int resId) {
        if (topBarTitleText != null) {
            topBarTitleText.setText(getString(resId));
        }
    }

    public void setTopBarTitleColor(int color) {
        if (topBarTitleText != null) {
            topBarTitleText.setTextColor(color);
        }
    }

    public void setTopBarLeftBackground(int res) {
        if (topBarLeftText != null) {
            // Text is cleared so only the background resource shows in the left slot.
            topBarLeftText.setText(null);
            topBarLeftText.setBackgroundResource(res);
        }
    }

    public void setTopBarLeftVisible(boolean visible) {
        topBarLeftText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopBarRightVisible(boolean visible) {
        topBarRightText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopBarRightBackground(int res) {
        if (topBarRightText != null) {
            topBarRightText.setBackgroundResource(res);
        }
    }

    public void setTopBarRightText(int res) {
        if (topBarRightText != null) {
            topBarRightText.setText(getString(res));
        }
    }

    public void setTopBarRightTextColor(int color) {
        if (topBarRightText != null) {
            topBarRightText.setTextColor(color);
        }
    }

    public void setTopBarRightEnabled(boolean enabled) {
        if (topBarRightLayout != null) {
            // Enables the right layout, not the text view, so clicks on the whole right area are
            // governed here.
            topBarRightLayout.setEnabled(enabled);
        }
    }

    /**
     * 设置右上角按钮是否可点击
     *
     * @param enabled true 可以点击，false 不能点击
     */
    public void setTopBarRightStyle(boolean enabled) {
        // Text colour and clickability change together, so the right button never looks enabled
        // while being disabled, or the reverse.
        setTopBarRightTextColor(getResources().getColor(enabled ? R.color.primary_text_click_enable : R.color.primary_text_click_unable));
        setTopBarRightEnabled(enabled);
    }

    /**
     * 初始化引导层UI
     */
    public void initGuideView() {
        // Requires guide_rl in the layout; without it the listener call below fails on a null
        // view.
        guideLayout = (RelativeLayout) findViewById(R.id.guide_rl);
        guideImage = (ImageView) findViewById(R.id.guide_iv);
        // A HideViewClickListener built from this activity is installed by default;
        // setGuideClickListener replaces it.
        guideLayout.setOnClickListener(new HideViewClickListener(this));
    }

    /**
     * 设置引导层imageView的图片资源id
     */
    public void setGuideImageResource(int resId) {
        if (guideImage != null) {
            guideImage.setImageResource(resId);
        }
    }

    public void setGuideClickListener(View.OnClickListener listener) {
        if (guideLayout != null) {
            guideLayout.setOnClickListener(listener);
        }
    }

    public void setGuideImageLayoutParams(RelativeLayout.LayoutParams params) {
        if (guideImage != null) {
            guideImage.setLayoutParams(params);
        }
    }

    public void showGuideImage() {
        if (guideLayout != null) {
            // Clearing first drops any views added through addGuideView and detaches guideImage,
            // so adding it back does not fail because it already has a parent.
            guideLayout.removeAllViews();
            if (guideImage != null) {
                guideLayout.addView(guideImage);
            }
        }
    }

    public void hideGuide() {
        if (guideLayout != null) {
            guideLayout.setVisibility(View.GONE);
        }
    }

    public void addGuideView(View viiew, RelativeLayout.LayoutParams params) {
        if (guideLayout != null) {
            guideLayout.addView(viiew, params);
        }
    }

    public void showGuide() {
        if (guideLayout != null) {
            guideLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isGuideShown() {
        // isShown is also false when any ancestor is hidden, and the result is false when
        // initGuideView has not run.
        return guideLayout != null ? guideLayout.isShown() : false;
    }

    /**
     * 兼容toast
     */

    @Deprecated
    public void showToastResource(Context pContext, int pResid, int pDuration) {
        // The duration argument is ignored; the gray toast helper chooses its own.
        ToastUtils.showGrayToastRes(pContext, pResid);
    }

    public void showLoadingDialog(Context context, int resId) {
        showLoadingDialogInternal(context, resId, null, true);
    }

    public void showLoadingDialog(Context context, String text) {
        // While a loading dialog is showing, the call does nothing, so the first text stays. This
        // variant is always cancelable and has no dismiss listener.
        if (progressDialog == null || !progressDialog.isShowing()) (progressDialog = DialogHelper.newLoadingDialog(context, text, true, null)).show();
    }

    public void showLoadingDialogCancelable(Context context, int resId, boolean cancelable) {
        showLoadingDialogInternal(context, resId, null, cancelable);
    }

    public void showLoadingDialogInternal(Context context, int resId, final DialogInterface.OnDismissListener dismissListener, boolean cancelable) {
        // A new dialog is built only when none is showing, so repeated calls while loading do not
        // stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogHelper.newLoadingDialog(context, getString(resId), cancelable, dismissListener);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                Logger3.error(LOG_TAG, e.toString());
            }
        }
    }

    /*
    * 关闭加载进度框
    */
    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                // The dialog's context is unwrapped to find the activity it was built with.
                Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // isDestroyed exists only from API 17, so older versions can check only
                    // isFinishing.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置loading KeyListener
     */
    public void setLoadingDialogKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        // Has effect only after a loading dialog has been created; it applies to the current one
        // only.
        if (progressDialog != null) {
            progressDialog.setOnKeyListener(onKeyListener);
        }
    }

    public void showConfirmDialog(boolean cancelable, int resId) {
        showConfirmDialogWithCallback(cancelable, resId, null);
    }

    public void showConfirmDialogWithCallback(boolean cancelable, int resId, RemindDialog.DismissCallback dismissCallback) {
        // Not stored in commonDialog, so dismissDialog cannot close it.
        Dialog dialog = DialogHelper.newEditDialog(this, cancelable, resId, dismissCallback);
        dialog.show();
    }

    public void showConfirmDialogText(boolean cancelable, String text) {
        showConfirmDialogTextWithCallback(cancelable, text, null);
    }

    protected void showConfirmDialogTextWithCallback(boolean cancelable, String text, RemindDialog.DismissCallback dismissCallback) {
        Dialog dialog = DialogHelper.newTextEditDialog(this, cancelable, text, dismissCallback);
        dialog.show();
    }

    public void showDialogWithButton(int resIdTitle, CharSequence resIdText, int resIdButton, View.OnClickListener listener, int gravity) {
        commonDialog = DialogHelper.newConfirmDialog(this, resIdTitle, resIdText, resIdButton, listener, gravity);
        commonDialog.show();
    }

    public void showDialogCancelable(int resIdTitle, CharSequence resIdText, boolean cancelable, int resIdButton, View.OnClickListener listener) {
        commonDialog = DialogHelper.newTitledDialog(this, resIdTitle, resIdText, resIdButton, listener);
        commonDialog.setCancelable(cancelable);
        commonDialog.show();
    }

    public void showTwoButtonDialog(String title, int resIdText, int resIdButton, View.OnClickListener listenerButton, int resIdCancel, View.OnClickListener listenerCancel) {
        commonDialog = DialogHelper.newTwoButtonDialog(this, title, resIdText, resIdButton, listenerButton, resIdCancel, listenerCancel);
        commonDialog.show();
    }

    public void showTwoButtonDialogWithTitle(String dialogTitle, String dialogMessage, int resIdButtonTxt, View.OnClickListener listenerButton, int resIdCancelTxt, View.OnClickListener listenerCancel) {
        commonDialog = DialogHelper.newLabeledButtonDialog(this, dialogTitle, dialogMessage, resIdButtonTxt, listenerButton, resIdCancelTxt, listenerCancel);
        commonDialog.show();
    }

    public void showTwoButtonDialogFlagged(String title, String text, int resIdButton, View.OnClickListener
            listenerButton, boolean flag, int resIdCancel, View.OnClickListener listenerCancel) {
        commonDialog = DialogHelper.newOptionalButtonDialog(this, title, text, resIdButton, listenerButton, resIdCancel, listenerCancel, flag);
        commonDialog.show();
    }

    public void showTwoButtonDialogCancelable(String dialogTitle, String dialogMessage, int resIdButtonTxt, View
            .OnClickListener listenerButton, int resIdCancelTxt, View.OnClickListener listenerCancel, boolean
            cancelabel) {
        commonDialog = DialogHelper.newLabeledButtonDialog(this, dialogTitle, dialogMessage, resIdButtonTxt, listenerButton, resIdCancelTxt, listenerCancel);
        // Same builder as showTwoButtonDialogWithTitle, plus control over back-key and
        // outside-touch cancelling.
        commonDialog.setCancelable(cancelabel);
        commonDialog.show();
    }

    public void showOneButtonDialog(int resIdTitle, int resContent, View.OnClickListener listener) {
        commonDialog = DialogHelper.newNumberedDialog(this, resIdTitle, resContent, listener);
        commonDialog.show();
    }

    public void showMessageTwoButtonDialog(String text, int resIdButton, View.OnClickListener listenerButton, int resIdCancel, View.OnClickListener listenerCancel) {
        commonDialog = DialogHelper.newSingleButtonDialog(this, text, resIdButton, listenerButton, resIdCancel, listenerCancel);
        commonDialog.show();
    }

    public void dismissDialog() {
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
    }

    /**
     * 在后台线程池中运行任务
     */
    public void postBackgroundTask(Runnable runnable) {
        // Tasks run on ThreadHelper's shared executor, off the main thread, so they must not touch
        // views directly.
        ThreadHelper.getInstance().execute(runnable);
    }

    // 统计授权结果，按全部授予、全部拒绝或部分授予分发给回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 107 is the request code that requestPermissionsIfNeeded sends; other codes are left to
        // subclasses.
        if (requestCode == 107) {
            int length = grantResults.length;
            int count = 0;
            int exemptionCount = 0;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    count++;
                } else {
                    exemptionCount++;
                }
            }
            if (permissionCallback != null) {
                // Example: [GRANTED, DENIED] gives count 1 and exemptionCount 1, so neither branch
                // matches and the raw arrays go to the callback. An empty result (length 0) skips
                // the first branch but matches exemptionCount == length and is reported as denied.
                if (length > 0 && count == length) {
                    permissionCallback.onResult(true);
                } else if (exemptionCount == length) {
                    permissionCallback.onDenied(permissions);
                } else {
                    permissionCallback.onRequestPermissionsResult(permissions, grantResults);
                }
            }
        }
    }

    public void requestPermissionsIfNeeded(String[] permissions, PermissionCallback permissionCallback) {
        int length = permissions.length;
        List<String> toRequest = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            String permission = permissions[i];
            // Only permissions whose status is denied are asked for; already-granted ones are
            // dropped from the request.
            if (PermissionUtils.checkPermissionStatus(this, permission) == PackageManager.PERMISSION_DENIED) {
                toRequest.add(permission);
            }
        }

        if (toRequest.size() == 0) {
            // false here means nothing had to be asked, while true from onRequestPermissionsResult
            // means the user just granted everything.
            permissionCallback.onResult(false);
        } else {
            this.permissionCallback = permissionCallback;
            String[] permissionArray = new String[toRequest.size()];
            toRequest.toArray(permissionArray);
            PermissionUtils.requestPermissions(this, permissionArray, 107);
        }
    }

    public void requestCameraPermission(PermissionCallback callback) {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        requestPermissionsIfNeeded(permissions, callback);
    }

    public void requestLocationPermission(PermissionCallback callback) {
        // If one of the two location permissions is already granted, only the other is requested.
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        requestPermissionsIfNeeded(permissions, callback);
    }

    public void showPermissionDeniedDialog(List<String> deniedPermissions) {
        String permissionMsg = PermissionUtils.joinPermissionNames(deniedPermissions);
        String dialogMessage = getString(R.string.permission_dialog_message_not_granted, permissionMsg);
        // Both buttons use ExitClickListener and DismissAndCopyClickListener, and the dialog
        // cannot be cancelled, so the user must press one of them. The cancel label goes with the
        // first listener and the settings label with the second.
        showTwoButtonDialogCancelable(getString(R.string.permission_dialog_title_not_granted), dialogMessage,
                R.string.permission_dialog_btn_cancel, new ExitClickListener(this),
                R.string.permission_dialog_btn_goto_setting, new DismissAndCopyClickListener(this), false);
    }

    public void showPermissionRationaleDialog(List<String> deniedPermissions) {
        String permissionMsg = PermissionUtils.joinPermissionNames(deniedPermissions);
        String dialogMessage = getString(R.string.permission_dialog_message_not_granted, permissionMsg);
        // Same title, message and labels as showPermissionDeniedDialog; only the listeners differ,
        // using ClosePageClickListener and ClosePageAndCopyClickListener.
        showTwoButtonDialogCancelable(getString(R.string.permission_dialog_title_not_granted), dialogMessage,
                R.string.permission_dialog_btn_cancel, new ClosePageClickListener(this),
                R.string.permission_dialog_btn_goto_setting, new ClosePageAndCopyClickListener(this), false);
    }
}
