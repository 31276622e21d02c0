/*
 * Shows the circles new-message list under a top bar whose title and clean button follow the
 * intent extras and the MomentMsgManager unread counts. onCreate reads the extras and counts, sets
 * the title and clean button, reuses or adds a NewMessageFragment with a MomentListPresenter, and
 * then binds the back, more and clean listeners. onNewIntent stores the new intent and reruns the
 * same title logic through refreshFromIntent, then reloads the list. Listeners in package unnamed
 * reach private state through the static accessors at the end. Leaving the page opens MainActivity
 * instead of only finishing when it was opened from a notification.
 */
package com.renvozo.shanliao.app.mycircles.newmessage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.home.activity.MainActivity;

import unnamed.MomentListPresenter;
import unnamed.MomentMsgManager;
import unnamed.NewMessageBackListener;
import unnamed.NewMessageClearListener;
import unnamed.NewMessageFragment;
import unnamed.NewMessageMoreListener;
import unnamed.RefreshHelper;

/**
 * 新消息activity
 */
public class NewMessageActivity extends BaseAppCompatActivity {
    private NewMessageFragment messageFragment;
    private RefreshHelper listHelper;
    private Context context;
    /**
     * True when the page lists all messages under the "my" title rather than only new ones;
     * together with cleanCount == 0 it disables the clean button.
     */
    private boolean showingAll = false;
    /**
     * Unread bubble count; it only picks the title suffix.
     */
    private int newMessageCount = 0;
    /**
     * Unread message count; zero while showing all disables the clean button.
     */
    private int cleanCount = 0;
    /**
     * Chooses how onFinish leaves the page: start MainActivity or just finish.
     */
    private boolean fromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycircles_newmessage);
        onSuccess();
        readIntentExtras();
        setupTitleAndFragment();
        // Order matters: listHelper is created in setupTitleAndFragment and bindListeners sets a
        // listener on it, so swapping these two calls would dereference a null helper.
        bindListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        refreshFromIntent();
    }

    /**
     * 加载基础View
     */
    private void onSuccess() {
        initTopBarViews();
    }

    private void readIntentExtras() {
        // Kept because onFinish builds the MainActivity intent with it.
        context = this;
        showingAll = getIntent().getBooleanExtra("my_circle_new_message_is_showing_all", false);
        newMessageCount = MomentMsgManager.getInstance().getUnreadBubbleCount();
        cleanCount = MomentMsgManager.getInstance().getUnreadMsgCount();
        fromNotification = getIntent().getBooleanExtra("is_moment_new_message_from_notification", false);
    }

    private void setupTitleAndFragment() {
        if (showingAll) {
            setTopBarTitleRes(R.string.mycircle_newmessage_title_my);
        } else if (newMessageCount > 99) {
            setTopBarTitle(getResources().getString(R.string.mycircle_newmessage_title_new) + "(99+)");
        } else if (newMessageCount > 0) {
            setTopBarTitle(getResources().getString(R.string.mycircle_newmessage_title_new) + "(" + newMessageCount + ")");
        } else {
            setTopBarTitleRes(R.string.mycircle_newmessage_title_new);
        }
        setTopBarTitleColor(Color.WHITE);
        setTopBarLeftBackground(R.drawable.top_bar_back_white);

        if (showingAll && cleanCount == 0) {
            setTopBarRightBackground(R.drawable.my_circles_clean_pressed_ic);
            topBarRightLayout.setEnabled(false);
        } else {
            setTopBarRightBackground(R.drawable.my_circle_clean_btn_selector);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        messageFragment = (NewMessageFragment) fragmentManager.findFragmentById(R.id.mycircle_new_message_container_fl);
        if (messageFragment == null) {
            messageFragment = new NewMessageFragment();
            if (!messageFragment.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.mycircle_new_message_container_fl, messageFragment);
                // The add is allowed to go through even after state has been saved, accepting that
                // the transaction may not survive a restore.
                transaction.commitAllowingStateLoss();
            }
        }
        // The presenter gets the fragment whether it was restored or just created, and is not
        // stored here.
        new MomentListPresenter(messageFragment);

        listHelper = new RefreshHelper(this);
    }

    /**
     * 绑定需要的点击事件
     */
    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(new NewMessageBackListener(this));
        topBarRightLayout.setOnClickListener(new NewMessageMoreListener(this));
        listHelper.setCleanListener(new NewMessageClearListener(this));

    }

    /**
     * Runs for an intent sent to a live instance and relies on messageFragment already being set
     * by onCreate. Unlike setupTitleAndFragment, a positive count also hides the fragment's empty
     * view, the over-99 text comes from a string resource, and the final loadData reloads the
     * list.
     */
    private void refreshFromIntent() {
        showingAll = getIntent().getBooleanExtra("my_circle_new_message_is_showing_all", false);
        newMessageCount = MomentMsgManager.getInstance().getUnreadBubbleCount();
        cleanCount = MomentMsgManager.getInstance().getUnreadMsgCount();
        fromNotification = getIntent().getBooleanExtra("is_moment_new_message_from_notification", false);

        if (showingAll) {
            setTopBarTitleRes(R.string.mycircle_newmessage_title_my);
        } else if (newMessageCount > 99) {
            setTopBarTitle(getResources().getString(R.string.mycircle_newmessage_title_new) + "(" + getString(R.string.count_more_than_one_hundred) + ")");
            messageFragment.hideEmptyView();
        } else if (newMessageCount > 0) {
            setTopBarTitle(getResources().getString(R.string.mycircle_newmessage_title_new) + "(" + newMessageCount + ")");
            messageFragment.hideEmptyView();
        } else {
            setTopBarTitleRes(R.string.mycircle_newmessage_title_new);
        }

        if (showingAll && cleanCount == 0) {
            setTopBarRightBackground(R.drawable.my_circles_clean_pressed_ic);
            topBarRightLayout.setEnabled(false);
        } else {
            // The branch above may have disabled the button for an earlier intent, so it is turned
            // back on here.
            setTopBarRightBackground(R.drawable.my_circle_clean_btn_selector);
            // An earlier intent or a clear may have disabled the button.
            topBarRightLayout.setEnabled(true);
        }

        messageFragment.loadData();

    }

    /**
     * Drops the count suffix only in the new-message view; the "my" title is left as it is.
     */
    public void resetTitle() {
        if (!showingAll) {
            setTopBarTitleRes(R.string.mycircle_newmessage_title_new);
        }
    }

    public boolean isShowingAll() {
        return showingAll;
    }

    public int getCleanCount() {
        return cleanCount;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onFinish();
    }

    private void onFinish() {
        // Coming from a notification, MainActivity is started through startActivityClearTop;
        // otherwise the activity only finishes.
        if (fromNotification) {
            Intent startHome = new Intent(context, MainActivity.class);
            startActivityClearTop(startHome, true);
        } else {
            finish();
        }
    }

    // Field access for this page's listeners in package unnamed.
    public static NewMessageFragment getMessageFragment(NewMessageActivity a) { return a.messageFragment; }
    public static RefreshHelper getListHelper(NewMessageActivity a) { return a.listHelper; }
    /**
     * Lets a listener trigger the same notification-aware exit that Back uses.
     */
    public static void runOnFinish(NewMessageActivity a) { a.onFinish(); }
}
