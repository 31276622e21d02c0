package com.renvozo.shanliao.app.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.broastcastchat.activity.BroadcastChatActivity;
import com.renvozo.shanliao.app.chat.activity.ChatActivity;
import com.renvozo.shanliao.app.chat.activity.GroupChatActivity;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.login.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ChatClickListener;
import unnamed.ChatGestureListener;
import unnamed.ChatListFragment;
import unnamed.ChatTapListener;
import unnamed.CommonDialog;
import unnamed.DialogHelper;
import unnamed.FriendsMainFragment;
import unnamed.InitTasksRunnable;
import unnamed.LoginEvent2;
import unnamed.LoginRedirectClickListener;
import unnamed.MainExploreFragment;
import unnamed.MyselfFragment;
import unnamed.SessionType;
import unnamed.ToolbarTouchListener;
import unnamed.UnreadCountEvent;
import unnamed.UserManager;
import unnamed.VisibilityCallback;

/**
 * The home screen: four tabs (chats, friends, explore, me) over one fragment container, with the
 * unread badges and red dots of the tab bar. Intents from notifications, the web host and other
 * screens pick a tab or open a chat.
 */
public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener {

    static final int TAB_CHAT = 0;
    static final int TAB_FRIENDS = 1;
    static final int TAB_EXPLORE = 2;
    static final int TAB_ME = 3;
    private static final String[] TAB_TAGS = {ChatListFragment.TAG, FriendsMainFragment.TAG,
            MainExploreFragment.TAG, MyselfFragment.logTag};
    private static final String KEY_TAB = "main_tab";

    private final Fragment[] fragments = new Fragment[4];
    private final View[] tabLayouts = new View[4];
    private int currentTab = -1;

    private View chatBtn;
    private TextView chatUnreadTv;
    private View contactRedDot;
    private TextView exploreUnreadTv;
    private View exploreRedDot;
    private View shakeGuideView;
    private boolean shakeGuideEnabled;
    private GestureDetector gestureDetector;
    private Dialog loadingDialog;
    private CommonDialog loginDialog;

    public static ChatListFragment getChatFragment(MainActivity activity) {
        return (ChatListFragment) activity.fragments[TAB_CHAT];
    }

    public static View getChatLayout(MainActivity activity) {
        return activity.tabLayouts[TAB_CHAT];
    }

    public static View getChatBtn(MainActivity activity) {
        return activity.chatBtn;
    }

    public static GestureDetector getGestureDetector(MainActivity activity) {
        return activity.gestureDetector;
    }

    public static Dialog getLoadingDialog(MainActivity activity) {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = DialogHelper.newLoadingDialog(activity, "", true, null);
        }
        return activity.loadingDialog;
    }

    /**
     * Brings the session list (the chats tab) to the front at once.
     */
    public static void showContactFragmentNow(MainActivity activity) {
        activity.showTab(TAB_CHAT);
    }

    public static void hideExploreRedDot(MainActivity activity) {
        activity.exploreRedDot.setVisibility(View.GONE);
    }

    public static void hideExploreRedDotNow(MainActivity activity) {
        activity.exploreRedDot.setVisibility(View.GONE);
        activity.exploreUnreadTv.setVisibility(View.GONE);
    }

    public static void hideContactRedDotNow(MainActivity activity) {
        activity.contactRedDot.setVisibility(View.GONE);
    }

    public static void playTabAnimation(MainActivity activity, View tab) {
        Animation animation = new ScaleAnimation(1f, 0.85f, 1f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        tab.startAnimation(animation);
    }

    public static void setShakeGuideEnabled(MainActivity activity, boolean enabled) {
        activity.shakeGuideEnabled = enabled;
    }

    public static void showShakeGuide(MainActivity activity) {
        if (activity.shakeGuideEnabled) {
            activity.shakeGuideView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tap anywhere on the shake guide closes it. Returns whether it was showing.
     */
    public static boolean isGuideShowing(MainActivity activity) {
        boolean showing = activity.shakeGuideView.getVisibility() == View.VISIBLE;
        if (showing) {
            activity.shakeGuideView.setVisibility(View.GONE);
            activity.shakeGuideEnabled = false;
        }
        return showing;
    }

    /**
     * Opens the intent; with clearTask it replaces the whole task (as for a new login), and the
     * home screen closes.
     */
    public static void startIntentWithFlag(MainActivity activity, Intent intent, boolean clearTask) {
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);

        tabLayouts[TAB_CHAT] = findViewById(R.id.main_tab_chat_rl);
        tabLayouts[TAB_FRIENDS] = findViewById(R.id.main_tab_friends_rl);
        tabLayouts[TAB_EXPLORE] = findViewById(R.id.main_tab_explore_rl);
        tabLayouts[TAB_ME] = findViewById(R.id.main_tab_me_rl);
        chatBtn = findViewById(R.id.main_tab_chat_tv);
        chatUnreadTv = (TextView) findViewById(R.id.main_tab_chat_unread_tv);
        contactRedDot = findViewById(R.id.main_tab_friends_dot_iv);
        exploreUnreadTv = (TextView) findViewById(R.id.main_tab_explore_unread_tv);
        exploreRedDot = findViewById(R.id.main_tab_explore_dot_iv);
        shakeGuideView = findViewById(R.id.main_shake_guide_tv);

        gestureDetector = new GestureDetector(this, new ChatGestureListener(this));
        tabLayouts[TAB_CHAT].setOnTouchListener(new ToolbarTouchListener(this));
        tabLayouts[TAB_FRIENDS].setOnClickListener(this);
        tabLayouts[TAB_EXPLORE].setOnClickListener(this);
        tabLayouts[TAB_ME].setOnClickListener(this);
        shakeGuideView.setOnClickListener(new ChatClickListener(this));
        findViewById(R.id.main_tab_bar_ll).setOnClickListener(new ChatTapListener(this));

        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = manager.findFragmentByTag(TAB_TAGS[i]);
        }
        if (fragments[TAB_CHAT] == null) {
            fragments[TAB_CHAT] = ChatListFragment.newInstance();
            fragments[TAB_FRIENDS] = FriendsMainFragment.newInstance();
            fragments[TAB_EXPLORE] = MainExploreFragment.newInstance();
            fragments[TAB_ME] = MyselfFragment.newInstance();
            FragmentTransaction transaction = manager.beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                transaction.add(R.id.main_fragment_container_fl, fragments[i], TAB_TAGS[i]).hide(fragments[i]);
            }
            transaction.commitNow();
        }
        getChatFragment(this).setCallback(new VisibilityCallback(this));
        showTab(savedInstanceState == null ? TAB_CHAT : savedInstanceState.getInt(KEY_TAB, TAB_CHAT));

        EventBus.getDefault().register(this);
        activityHelper.post(new InitTasksRunnable(this));
        if (getIntent().getBooleanExtra("needUpdateUserInfo", false)) {
            UserManager userManager = UserManager.getInstance();
            userManager.fetchCurrentUser(userManager.getAccessToken());
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB, currentTab);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabLayouts.length; i++) {
            if (tabLayouts[i] == v) {
                playTabAnimation(this, v);
                showTab(i);
            }
        }
    }

    /**
     * Picks the tab or screen an intent asks for: a chat from a message notification, friends for
     * invitations and contact requests, explore for moments and new posts.
     */
    void handleIntent(Intent intent) {
        int sessionType = intent.getIntExtra("sessionType", -1);
        String sessionKey = intent.getStringExtra("sessionKey");
        String hostType = intent.getStringExtra("host_type");
        if (sessionType == -1000 || intent.getBooleanExtra("extra_show_contact", false)
                || "add_friend".equals(hostType)) {
            showTab(TAB_FRIENDS);
        } else if (sessionType == -1001 || "create_moment".equals(hostType)) {
            showTab(TAB_EXPLORE);
        } else if (!TextUtils.isEmpty(sessionKey)) {
            SessionType type = SessionType.fromCode(sessionType);
            if (type == SessionType.SESSION_TYPE_SINGLE || type == SessionType.SESSION_TYPE_GROUP) {
                showTab(TAB_CHAT);
                Intent chat = new Intent(this, type == SessionType.SESSION_TYPE_SINGLE
                        ? ChatActivity.class : GroupChatActivity.class);
                chat.putExtra("sessionKey", sessionKey);
                startActivity(chat);
            }
        } else if ("send_multi".equals(hostType)) {
            showTab(TAB_CHAT);
            startActivity(new Intent(this, BroadcastChatActivity.class));
        } else if (hostType != null) {
            showTab(TAB_CHAT);
        }
    }

    void showTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabLayouts[i].setSelected(i == tab);
            if (i == tab) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        currentTab = tab;
        if (tab != TAB_CHAT) {
            shakeGuideView.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the chats badge from the session list's unread total.
     */
    public void refreshRedDotState() {
        if (getChatFragment(this) != null && getChatFragment(this).isAdded()) {
            getChatFragment(this).notifyUnread();
        }
    }

    /**
     * Leaving the tab bar's chat tap: any guide over the chats closes.
     */
    public void onPreviewDismiss() {
        isGuideShowing(this);
    }

    public void updateExploreUnread(int count) {
        setBadge(exploreUnreadTv, count);
        if (count > 0) {
            exploreRedDot.setVisibility(View.GONE);
        }
    }

    private static void setBadge(TextView badge, int count) {
        if (count <= 0) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadCountEvent event) {
        switch (event.getIndex()) {
            case 2:
                contactRedDot.setVisibility(event.getCount() > 0 ? View.VISIBLE : View.GONE);
                break;
            case 3:
                setBadge(chatUnreadTv, event.getCount());
                break;
            case 4:
                hideContactRedDotNow(this);
                break;
            case 5:
                refreshRedDotState();
                break;
            case 8:
                exploreRedDot.setVisibility(View.VISIBLE);
                break;
            case 16:
                hideExploreRedDotNow(this);
                break;
            default:
                break;
        }
    }

    /**
     * A login that the server no longer accepts sends the user back to the login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 event) {
        if (event == LoginEvent2.LOGIN_TOKEN_INVALID || event == LoginEvent2.LOGIN_TOKEN_EXPIRED
                || event == LoginEvent2.KICKED_OUT) {
            if (loginDialog == null) {
                loginDialog = new CommonDialog(this, R.style.common_dialog);
                loginDialog.setMessageText(R.string.login_token_invalid);
                loginDialog.setOkListener(new LoginRedirectClickListener(this, loginDialog, this));
                loginDialog.setCancelable(false);
            }
            // A login elsewhere names the other device and its login time, as the role screens say it.
            if (event == LoginEvent2.KICKED_OUT && event.getLoginTime() > 0) {
                loginDialog.setMessageText(getString(R.string.log_out_connect_conflict)
                        + new SimpleDateFormat(getString(R.string.log_out_time_format))
                                .format(new Date(event.getLoginTime()))
                        + getString(R.string.log_out_connect_conflict_in) + event.getDeviceName()
                        + getString(R.string.log_out_connect_conflict_relative));
            }
            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }
        }
    }
}
