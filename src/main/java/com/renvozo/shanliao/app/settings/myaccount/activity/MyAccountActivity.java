/*
 * Shows the account's display name and user name, and opens the nickname editor from the name row.
 * Views are looked up once in onCreate. The two texts are reloaded from AccountManager2 in every
 * onStart, so a name changed on another screen shows when the user comes back. onResume and
 * onPause pass the page key "my_account_pg" to StatisticsReporter.
 */
package com.renvozo.shanliao.app.settings.myaccount.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.AccountManager2;
import unnamed.StatisticsReporter;
import unnamed.MyAccountChangeNickListener;
import unnamed.MyAccountCloseListener;

/**
 * @Description 我的账号
 */
public class MyAccountActivity extends BaseAppCompatActivity {

    private static final String TAG = MyAccountActivity.class.getSimpleName();

    private RelativeLayout topBarLayout;
    private RelativeLayout nickRow;
    private TextView nickText;
    private TextView userIdText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_my_account);
        // findViews must come first: initTopBarViews colors topBarLayout, and initListeners uses
        // nickRow.
        findViews();
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatisticsReporter.ignoreTabEvent("my_account_pg");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on the first show and on each return to this screen, so both texts are
        // refreshed every time.
        onSuccess();
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatisticsReporter.ignoreEvent("my_account_pg");
    }

    private void findViews() {
        topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_bg_rl);
        nickText = (TextView)findViewById(R.id.settings_account_nick_tv);
        nickRow = (RelativeLayout)findViewById(R.id.settings_account_nick_rl);
        userIdText = (TextView)findViewById(R.id.settings_account_user_id_tv);
    }

    private void initViews() {
        initTopBarViews();
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();

        setTopBarTitleRes(R.string.settings_my_account);
        setTopBarRightVisible(false);
        setTopBarTitleColor(getResources().getColor(R.color.white));
        setTopBarLeftBackground(R.drawable.top_bar_back_white);
        // activityContext comes from the base class.
        topBarLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.register_topbar_bg_color));

    }

    private void initListeners() {
        topBarLeftLayout.setOnClickListener(new MyAccountCloseListener(this));
        nickRow.setOnClickListener(new MyAccountChangeNickListener(this));
    }

    private void onSuccess() {

        nickText.setText(AccountManager2.getInstance().getDisplayName());
        // String.valueOf turns the user name into text whatever type getUserName returns.
        userIdText.setText(String.valueOf(AccountManager2.getInstance().getUserName()));

    }

    /**
     * Returns the activity itself as its Context.
     */
    public static Context getActivityContext(MyAccountActivity activity) {
        return activity;
    }
}
