/*
 * Shows the add-friend menu: the signed-in user's name, a search entry, an add-by-mobile entry, a
 * share-account entry, and a top bar with only the left button. onCreate stores this activity
 * before building the views, because showMyName reads the context. The listener objects receive
 * this activity and can reach the context through the static getContext. On resume and pause it
 * calls StatisticsReporter with the "add_friends_ad" key. On resume it also posts an
 * UnreadCountEvent built with 4 on the default EventBus.
 */
package com.renvozo.shanliao.app.contact.addfriends.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.AddMobileClickListener;
import unnamed.CloseClickListener2;
import unnamed.SearchClickListener2;
import unnamed.ShareClickListener;
import unnamed.StatisticsReporter;
import unnamed.UnreadCountEvent;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;

/**
 * 添加朋友界面
 */
public class AddFriendsActivity extends BaseAppCompatActivity {
    private LinearLayout searchEntry;
    private RelativeLayout shareAccountLayout;
    private RelativeLayout addMobileLayout;
    private TextView myNameView;

    private Context context;
    private Activity activity;

    public static Context getContext(AddFriendsActivity activity) { return activity.context; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        // Must be set before initViews, since showMyName calls context.getResources.
        context = this;
        activity = this;
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsReporter.ignoreEvent("add_friends_ad");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsReporter.ignoreTabEvent("add_friends_ad");
        UnreadCountEvent unreadCountEvent = UnreadCountEvent.create(4);
        // Posted on every resume, not only on first creation.
        EventBus.getDefault().post(unreadCountEvent);
    }

    @Override
    protected void onDestroy() {
        // Clears work still queued on the inherited activityHelper before the base class tears
        // down; the null check covers the case where it was never created.
        if (activityHelper != null) {
            activityHelper.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onMessage(Message msg) {

    }

    private void initViews() {
        searchEntry = (LinearLayout) findViewById(R.id.contact_add_to_search_ll);
        shareAccountLayout = (RelativeLayout) findViewById(R.id.contact_add_share_account_rl);
        addMobileLayout = (RelativeLayout) findViewById(R.id.add_mobile_ll);
        myNameView = (TextView) findViewById(R.id.contact_add_to_myname_tv);

        showMyName();
        // Must run before the top-bar setters and before initListeners, which uses
        // topBarLeftLayout.
        initTopBarViews();
        setTopBarTitleRes(R.string.contact_add_friend);
        setTopBarLeftVisible(true);
        setTopBarRightVisible(false);
    }

    private void showMyName() {
        // Puts the current user name from the UserManager singleton into the add_friend_username
        // format string.
        String showName = context.getResources().getString(R.string.add_friend_username,
                UserManager.getInstance().getUserName());
        myNameView.setText(showName);
    }

    private void initData() {
    }

    private void initListeners() {
        // Relies on topBarLeftLayout, which initTopBarViews set during initViews.
        topBarLeftLayout.setOnClickListener(new CloseClickListener2(this));
        searchEntry.setOnClickListener(new SearchClickListener2(this));
        addMobileLayout.setOnClickListener(new AddMobileClickListener(this));
        shareAccountLayout.setOnClickListener(new ShareClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the page directly and returns true, so the base class never handles the
            // key.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
