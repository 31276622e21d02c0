/*
 * Builds the About screen. onCreate sets the layout, stores the context, finds the views and then
 * attaches listeners; this order matters because initListeners uses the layouts that initViews
 * looked up. The version line joins a label with the app's version name, which is lengthened in
 * debug builds. Most taps are handled by listener classes from another package, which reach the
 * private context and openProtocol through the static helpers at the bottom. The two public
 * View-taking methods guard against repeated taps before they start another screen.
 */
package com.renvozo.shanliao.app.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.browser.activity.BrowserActivity;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.register.activity.ProtocolActivity;

import unnamed.AboutUsCloseListener;
import unnamed.AppVersion;
import unnamed.CommonUtils;
import unnamed.OpenPrivacyClickListener;
import unnamed.OpenProtocolClickListener;
import unnamed.ServerConfig;

public class AboutUsActivity extends BaseAppCompatActivity {

    private Context context;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_wheetalk);

        initContext();
        initViews();
        initListeners();
    }

    private void initContext(){
        context = AboutUsActivity.this;
    }

    private void initViews(){
        initTopBarViews();
        setTopBarTitleRes(R.string.settings_about_us);

        versionText = (TextView) findViewById(R.id.version_tv);
        // The text is the resource label, one space, then the result of getVersionText.
        versionText.setText(getString(R.string.version) + " " + getVersionText());

        settingsItemsLayout = (RelativeLayout) findViewById(R.id.settings_items_rl);
        privacyPolicyLayout = (RelativeLayout) findViewById(R.id.settings_privacy_policy_rl);
    }

    /**
     * When ServerConfig.isDebug() is false the plain version name is shown. When it is true a
     * fixed suffix is appended, so version name "2.3" becomes "2.3" followed by that suffix.
     */
    private String getVersionText() {
        String versionNameString = AppVersion.getVersionName(context);
        String development =
            ServerConfig.isDebug() ? versionNameString + ".20170505.1100" : versionNameString;
        return development;
    }

    private RelativeLayout settingsItemsLayout;
    private RelativeLayout privacyPolicyLayout;

    private void initListeners(){
        // Each listener receives this activity so it can call back through the static helpers
        // below.
        topBarLeftLayout.setOnClickListener(new AboutUsCloseListener(this));
        settingsItemsLayout.setOnClickListener(new OpenProtocolClickListener(this));
        privacyPolicyLayout.setOnClickListener(new OpenPrivacyClickListener(this));
    }

    /**
     * The URL is the given text with "zh" appended, so "abc" becomes "abczh". ProtocolActivity
     * gets it under "url", together with the fixed type 200.
     */
    private void openProtocol(String text) {

        String url = text + "zh";

        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 200);
        startActivity(intent);
    }

    /**
     * It is public and takes a single View, which is the signature a layout's onClick attribute
     * needs. It returns without doing anything when CommonUtils.isWithinInterval(700L) reports a
     * repeat, so a quick double tap opens the video screen once.
     */
    public void onIntroductionVideo(View view) {

        if (CommonUtils.isWithinInterval(700L)) {
            return;
        }

        Intent intent = new Intent(context, IntroductionVideoActivity.class);
        startActivity(intent);
    }


    @Override
    public void onMessage(Message msg) {
    }

    /**
     * Uses the same kind of guard as onIntroductionVideo, here CommonUtils.isRapidClick, before
     * starting the intent built by BrowserActivity.createIntent.
     */
    public void onOpenWebsite(View v) {
        if (CommonUtils.isRapidClick()) {
            return;
        }
        startActivity(BrowserActivity.createIntent(this, "http://website.example"));
    }

    /**
     * These static bridges let the outside listener classes reach the private openProtocol and
     * context without widening their visibility.
     */
    public static void openProtocolFromOuter(AboutUsActivity activity, String text) { activity.openProtocol(text); }

    public static Context getContext(AboutUsActivity activity) {
        return activity.context;
    }
}
