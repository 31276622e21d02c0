/*
 * First startup screen. It checks the build channel, stores the extras that describe how the app
 * was opened, and then either finishes or asks for storage and phone-state permissions. Permission
 * outcomes go to a PreSplashPermissionCallback. The denied dialog, the task helper and the move to
 * SplashActivity are private steps that static methods expose to outside callers. goToSplash
 * forwards the stored extras unchanged to SplashActivity and finishes this screen.
 */
package com.renvozo.shanliao.app.startup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.R;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsHelper;
import unnamed.BuiltinManagerProxy;
import unnamed.CommonDialog;
import unnamed.DialogHelper;
import unnamed.PermissionCallback;
import unnamed.PermissionUtils;
import unnamed.PreSplashAgreeCallback;
import unnamed.PreSplashConfirmListener;
import unnamed.PreSplashExitListener;
import unnamed.PreSplashPermissionCallback;
import unnamed.ServerConfig;
import unnamed.ToastUtils;

public class PreSplashActivity extends Activity {

    private static final String logTag = PreSplashActivity.class.getSimpleName();

    private BuiltinManagerProxy taskHelper;

    /**
     * Stays -1 when the launching intent has no fromId; onCreate uses this to decide whether a
     * non-root launch finishes.
     */
    private long fromId = -1;
    private CommonDialog dialog;
    protected PermissionCallback permissionCallback;

    private int sessionType;
    private String sessionKey;
    private boolean fromMomentNotification;

    private boolean messageKilled;

    private Context activityContext;

    public static Context getActivityContext(PreSplashActivity activity) {
        return activity.activityContext;
    }

    public static void showDeniedDialog(PreSplashActivity activity, List<String> deniedPermissions) {
        activity.showPermissionDeniedDialog(deniedPermissions);
    }

    public static String getTag() { return logTag; }

    public static void startTaskHelper(PreSplashActivity activity) {
        activity.initTaskHelper();
    }

    public static void startSplash(PreSplashActivity activity) {
        activity.goToSplash();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;
        setContentView(R.layout.activity_pre_splash);
        checkChannel();
        fromId = getIntent().getLongExtra("fromId", -1);

        messageKilled  = getIntent().getBooleanExtra("message_is_killed",false);
        sessionType = getIntent().getIntExtra("sessionType",-1);
        sessionKey = getIntent().getStringExtra("sessionKey");
        fromMomentNotification = getIntent().getBooleanExtra("is_moment_new_message_from_notification",false);
        // When the activity is not at the root of its task and no fromId was given, it closes at
        // once, without requesting permissions or moving on to the splash screen.
        if (!isTaskRoot() && fromId==-1) {
            finish();
        } else {
            String[] permissions = {
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE"
            };
            this.requestPermissions(permissions, new PreSplashPermissionCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (taskHelper != null) {
            taskHelper.destroy();
        }
    }

    private void checkChannel() {
        String deviceHost = ServerConfig.getDefaultHost();
        // Shows only a toast when the default host is empty or differs from either the analytics
        // channel or the device id; startup continues either way.
        if (TextUtils.isEmpty(deviceHost) || !deviceHost.equals(AnalyticsConfig.getChannel(getApplicationContext()))
                || !deviceHost.equals(AnalyticsHelper.getDeviceId())) {
            ToastUtils.showGrayToast(getApplicationContext(), "Illegal channel!");
        }
    }

    private void initTaskHelper() {
        // Kept in a field so onDestroy can destroy it; it is shown with this activity as host.
        taskHelper = new BuiltinManagerProxy();
        taskHelper.setCallback(new PreSplashAgreeCallback(this));
        taskHelper.show(this);
    }

    private void goToSplash() {
        Intent splashIntent = new Intent(this, SplashActivity.class);
        // Uses the same keys and values the intent brought in, so SplashActivity sees the original
        // launch data.
        splashIntent.putExtra("fromId", fromId);
        splashIntent.putExtra("message_is_killed",messageKilled);
        splashIntent.putExtra("sessionType",sessionType);
        splashIntent.putExtra("sessionKey",sessionKey);
        splashIntent.putExtra("is_moment_new_message_from_notification",fromMomentNotification);
        this.startActivity(splashIntent);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes this screen from the back stack, so going back from the splash does
        // not return here.
        finish();
    }

    protected void requestPermissions(String[] permissions, PermissionCallback callback) {
        int permissionCount = permissions.length;
        List<String> requestPermissions = new ArrayList<>(permissionCount);

        for (int i = 0; i < permissionCount; ++i) {
            String permission = permissions[i];
            int status = PermissionUtils.checkPermissionStatus(this, permission);
            // Permissions reported with status -1 are collected for the request; any other status
            // counts as already held.
            if (status == -1) {
                requestPermissions.add(permission);
            }
        }

        // With nothing to request, the callback is called at once with false and is not stored, so
        // onRequestPermissionsResult will not reach it.
        if (requestPermissions.size() == 0) {
            // 所有相关的权限都已经授权
            callback.onResult(false);
        } else {
            this.permissionCallback = callback;
            String[] permissionArray = new String[requestPermissions.size()];
            requestPermissions.toArray(permissionArray);

            // Code 107 ties the result back to this request in onRequestPermissionsResult.
            PermissionUtils.requestPermissions(this, permissionArray, 107);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 107) {
            int deniedCount = 0;
            int grantedCount = 0;
            int count = grantResults.length;
            // Example: two permissions, one granted and one denied, give grantedCount 1 and
            // deniedCount 1. Neither equals 2, so the full arrays go to the callback's
            // onRequestPermissionsResult.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++;
                } else {
                    deniedCount++;
                }
            }

            if (permissionCallback != null) {
                // An empty grantResults makes both counts and count 0, so this branch reports
                // success.
                if (grantedCount == count) {
                    permissionCallback.onResult(true);
                } else if (deniedCount == count) {
                    permissionCallback.onDenied(permissions);
                } else {
                    permissionCallback.onRequestPermissionsResult(permissions, grantResults);
                }
            }
        }
    }

    private void showPermissionDeniedDialog(List<String> deniedPermissions) {
        String message = getString(R.string.permission_dialog_message_not_granted, PermissionUtils.joinPermissionNames(deniedPermissions));
        // Not cancelable, so the dialog closes only through its exit or go-to-settings buttons, or
        // through dismissDialog.
        this.showDialog(getString(R.string.permission_dialog_title_not_granted), message,
                R.string.permission_dialog_btn_cancel, new PreSplashExitListener(this),
                R.string.permission_dialog_btn_goto_setting, new PreSplashConfirmListener(this), false);
    }

    public void dismissDialog() {
        // Dismisses only the most recently shown dialog, because showDialog replaces the field
        // each time.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    protected void showDialog(String title, String message, int negativeButtonLabelRes,
                              View.OnClickListener negativeButtonListener, int positiveButtonLabelRes,
                              View.OnClickListener positiveButtonListener, boolean cancelable) {
        this.dialog = DialogHelper.newLabeledButtonDialog(this, title, message,
                negativeButtonLabelRes, negativeButtonListener,
                positiveButtonLabelRes, positiveButtonListener);
        this.dialog.setCancelable(cancelable);
        this.dialog.show();
    }
}
