/*
 * Shows the app's current version under a top bar titled update, with a button to update now.
 * Clicks go to listener objects that reach back through the public static bridges at the end.
 * onCreate sets the context before building the views because the version text is computed from
 * it, and onStart makes the top bar transparent each time the screen appears.
 */
package com.renvozo.shanliao.app.settings.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.AppVersion;
import unnamed.UpdatePackageAnimationClickListener;
import unnamed.UpdatePackageDownloadClickListener;

public class UpdatePackageActivity extends BaseAppCompatActivity {
    private Context context;
    private TextView versionText;
    private TextView updateNowText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_package);
        // The context must be set before initViews, because AppVersion.getVersionName reads it
        // there.
        initContext();
        initViews();
        bindListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every start, not only once in onCreate.
        setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
    }

    @Override
    public void onMessage(final Message msg) {
    }

    // 初始化变量
    private void initContext() {
        context = this;
    }

    // 初始化界面
    private void initViews() {
        initTopBarViews();
        setTopBarTitleRes(R.string.update);

        versionText = (TextView) findViewById(R.id.version_tv);
        // The version label is the version string resource followed directly by the version name,
        // with no separator added here.
        versionText.setText(getString(R.string.version) + AppVersion.getVersionName(context));
        updateNowText = (TextView) findViewById(R.id.update_now_tv);
    }

    // 绑定监听器
    private void bindListener() {
        // bindListener runs after initViews because updateNowText has to be found first.
        topBarLeftLayout.setOnClickListener(new UpdatePackageAnimationClickListener(this));
        updateNowText.setOnClickListener(new UpdatePackageDownloadClickListener(this));
    }

    /**
     * Gives the listener classes the context set in initContext.
     */
    public static Context getContext(UpdatePackageActivity activity) {
        return activity.context;
    }

    // Back on the top bar: leaves with the given slide animations.
    public static void showToastMessage(UpdatePackageActivity activity, int enterAnim, int exitAnim) {
        activity.finishWithAnimation(enterAnim, exitAnim);
    }

    /**
     * Forwards to the inherited showToastResource with the caller's context, message id and
     * duration.
     */
    public static void showToastWithContext(UpdatePackageActivity activity, Context context, int resId, int duration) {
        activity.showToastResource(context, resId, duration);
    }
}
