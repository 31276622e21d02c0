/*
 * Launch screen that decides whether the user goes to login, to role creation or to the main
 * screen. onCreate reads the notification extras, then initData, initViews and startSplash set up
 * a watcher poller, the logos and the listeners. The helper objects built with this activity
 * (ready callback, click, video and broadcast listeners) can call back through the public static
 * methods. A stored session goes straight to gotoMainOnce when the core service or LoginManager2
 * reports a login and a token exists. Otherwise a token login starts with a 1500 ms fallback to
 * LoginActivity, which a LOCAL_TOKEN_LOGIN_SUCCESS event cancels; gotoLoginActivity clears every
 * pending message and delayed jump on the handler.
 */
package com.renvozo.shanliao.app.startup.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.login.activity.LoginActivity;
import com.renvozo.shanliao.app.register.activity.AddRoleActivity;
import com.renvozo.shanliao.widget.BackgroundView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import unnamed.LoginEvent2;
import unnamed.LoginManager2;
import unnamed.SelectionListener;
import unnamed.CommonPreferences;
import unnamed.UserPreferences;
import unnamed.UserManager;
import unnamed.ToastUtils;
import unnamed.SplashReadyCallback;
import unnamed.SplashLoginClickListener;
import unnamed.SplashRegisterClickListener;
import unnamed.SplashVideoListener;
import unnamed.SplashVideoCompletionListener;
import unnamed.SplashFinishReceiver;
import unnamed.SplashSlideInLoginTask;
import unnamed.SplashSlideInMainTask;
import unnamed.SplashLoginCallback;
import unnamed.MediaGuideFragment;
import unnamed.LoginWatcher;
import unnamed.WatcherPoller;
import unnamed.AnalyticsHelper;
import unnamed.Logger3;

public class SplashActivity extends BaseAppCompatActivity {
    private static final String TAG = "SplashActivity";
    private static final int MSG_TRY_GOTO_MAIN_TIME_OUT = 1001;
    private static final int MSG_GOTO_LOGIN = 1002;
    private static final int MSG_PREVIEW_DISMISS = 1003;
    /**
     * Delay in ms used both as the fallback timeout before going to login and as the pause before
     * a delayed jump to main or role creation.
     */
    private static final int LOGIN_JUMP_TIME_OUT = 1500;
    private static final int PREVIEW_STAY_TIME = 6000;
    private long fromId = -1;
    private int sessionType;
    private String sessionKey;
    /**
     * Set in onDestroy and checked by onSuccess, so no fragment transaction is started on a
     * destroyed activity.
     */
    private boolean isDestroyed = false;
    /**
     * Read from the "message_is_killed" extra; when true, gotoMainOnce enters main without
     * checking whether the user has a role.
     */
    private boolean isKilled;
    private boolean isMomentNewMessageFromNotification;

    private WatcherPoller splashTaskManager;
    private BackgroundView backgroundView;

    private MediaGuideFragment splashFragment;
    private TextView loginTv;
    private TextView registerTv;
    private RelativeLayout loginRegisterLayout;
    private ImageView logoImageView;
    private ImageView companyLogoImageView;
    /**
     * True when isSettingTen() is false; it hides the logos and channel icon and makes
     * tryLocalLogin return without doing anything.
     */
    private boolean isFirstLaunch;
    /**
     * Set only when checkTokenAndLogin starts a token login; only then does
     * LOCAL_TOKEN_LOGIN_SUCCESS move on to main.
     */
    private boolean isLoginTimeoutPending;
    private Context context;
    /**
     * Guard so main or role creation is launched once, even if the direct path and the login event
     * both arrive.
     */
    private boolean isMainEntered;
    private BroadcastReceiver loginFinishReceiver;
    private SelectionListener loginListener = new SplashLoginCallback(this);

    /**
     * Static entry points let outside helper classes that are given this activity reach its
     * private navigation steps; dismissSplashFragment maps to onSuccess, which removes the splash
     * fragment.
     */
    public static void tryLocalLogin(SplashActivity activity) {
        activity.tryLocalLogin();
    }

    public static void gotoLogin(SplashActivity activity) {
        activity.gotoLoginActivity();
    }

    public static void enterMain(SplashActivity activity) {
        activity.gotoMainOnce();
    }

    public static void dismissSplashFragment(SplashActivity activity) {
        activity.onSuccess();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Missing extras default to -1, false or null.
        fromId = getIntent().getLongExtra("fromId", -1);
        isKilled = getIntent().getBooleanExtra("message_is_killed", false);
        sessionType = getIntent().getIntExtra("sessionType", -1);
        sessionKey = getIntent().getStringExtra("sessionKey");
        isMomentNewMessageFromNotification = getIntent().getBooleanExtra("is_moment_new_message_from_notification", false);

        // Order matters. initData sets isFirstLaunch and creates splashTaskManager.
        // initViews reads isFirstLaunch, and startSplash needs both
        // splashTaskManager and the views found in initViews.
        initData();
        initViews();
        startSplash();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initData() {
        context = this;
        splashTaskManager = new WatcherPoller();

        // The LoginWatcher is added only when isSettingFive() is false, so otherwise the poller
        // starts without a login watcher.
        if (!UserManager.getInstance().isSettingFive()) {
            LoginWatcher loginWatcher = new LoginWatcher();
            splashTaskManager.addWatcher(loginWatcher);
        }

        UserManager userManager = UserManager.getInstance();
        // The current user is refreshed with the stored token only when isSettingTen() is true and
        // the stored login passes isLoginStateValid.
        if (userManager.isSettingTen() && isLoginStateValid(userManager)) {
            userManager.fetchCurrentUser(userManager.getAccessToken());
        }
        if(!userManager.isSettingTen()){
            isFirstLaunch = true;
        }

        CommonPreferences.setUpdateNextTime(false);
        CommonPreferences.setUpdateTime(0);

        //删除过期日志信息
        Logger3.deleteOldLogs();
    }

    private void initViews() {
        loginTv = (TextView) findViewById(R.id.splash_login_tv);
        registerTv = (TextView) findViewById(R.id.splash_register_tv);
        loginRegisterLayout = (RelativeLayout) findViewById(R.id.login_register_rl);

        logoImageView = (ImageView) findViewById(R.id.meitu_logo);
        companyLogoImageView = (ImageView) findViewById(R.id.meitu_inc_logo);
        if (!isFirstLaunch) {
            logoImageView.setVisibility(View.VISIBLE);
            companyLogoImageView.setVisibility(View.VISIBLE);
        }

        backgroundView = (BackgroundView) findViewById(R.id.background_view);
        backgroundView.setImageResource(R.drawable.splash_bg);

        final ImageView channelImageView = (ImageView) findViewById(R.id.channel_iv);
        if (!isFirstLaunch) {
            //默认资源图片
            Bitmap iconBitmap = null;
            try {
                // If the asset can't be opened, the exception is logged and the bitmap stays null,
                // so the view is still made visible but shows no image.
                iconBitmap = BitmapFactory.decodeStream(getAssets().open("channel/icon_channel.png"));
            } catch (IOException e) {
                Logger3.error(TAG, Log.getStackTraceString(e));
            }
            channelImageView.setImageBitmap(iconBitmap);
            channelImageView.setVisibility(View.VISIBLE);
        }
    }

    private void startSplash() {

        // The listener is set before start() so the ready callback is in place when polling
        // begins.
        splashTaskManager.setListener(new SplashReadyCallback(this));
        splashTaskManager.start();

        // gotoLoginActivity cancels this timed message along with every other pending one.
        activityHelper.sendEmptyMessageDelayed(MSG_PREVIEW_DISMISS, PREVIEW_STAY_TIME);


        loginTv.setOnClickListener(new SplashLoginClickListener(this));
        registerTv.setOnClickListener(new SplashRegisterClickListener(this));

        // splashFragment can be null here, so the video listeners are attached only when it
        // exists.
        if (splashFragment != null) {
            splashFragment.setPlaybackListener(new SplashVideoListener(this));
            splashFragment.setCloseListener(new SplashVideoCompletionListener(this));
        }

        registerLoginReceiver();
        EventBus.getDefault().register(this);
    }

    /**
     * commitAllowingStateLoss lets the removal go through even after the activity state has been
     * saved; the early return stops it once the activity is finishing or destroyed.
     */
    private void onSuccess() {
        if (isFinishing() || isDestroyed) {
            return;
        }
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .setCustomAnimations(android.R.anim.fade_in, R.anim.fade_out)
                .remove(splashFragment)
                .commitAllowingStateLoss();
    }


    /**
     * Listens for the "splashLoginFinish" broadcast; the receiver is unregistered in onDestroy.
     */
    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("splashLoginFinish");
        loginFinishReceiver = new SplashFinishReceiver(this);
        registerReceiver(loginFinishReceiver, intentFilter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 event) {
        switch (event) {
            // Because MAIN thread mode is used, the handler and activity starts below run on the
            // UI thread.
            case LOCAL_TOKEN_LOGIN_SUCCESS:
                Logger3.info(TAG, "Login#LoginEvent: LOCAL_TOKEN_LOGIN_SUCCESS !isKilled: " + !isKilled);
                // The pending MSG_GOTO_LOGIN is removed before it can fire, so the user lands on
                // main instead of the login screen.
                if (isLoginTimeoutPending) {
                    activityHelper.removeMessages(MSG_GOTO_LOGIN);
                    gotoMainOnce();
                }
                break;
            case LOGIN_TOKEN_INVALID:
            case LOGIN_TOKEN_EXPIRED:
                // token过期或者失效，清除本地状态并设置标志位，跳转登录页
                Logger3.info(TAG, "onEventMainThread#LoginEvent: " + event);
                UserManager userManager = UserManager.getInstance();
                userManager.clearLocalState();
                // With setting four true, isLoginStateValid returns false, so the next launch goes
                // to login; gotoMain sets it back to false.
                userManager.setSettingFour(true);

                ToastUtils.showRedToastRes(context, R.string.login_token_invalid);
                gotoLoginActivity();
                break;
            default:
                Logger3.debug(TAG, "Login#LoginEvent: " + event.toString());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation runs while the screen is shown and is stopped in onStop.
        if (backgroundView != null) {
            backgroundView.startAnimationDelayed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (backgroundView != null) {
            backgroundView.stopAnimation();
        }
    }

    /**
     * Clears settings three and four, then uses up the per-user migrate flag: if it is set, the
     * user is marked authorized and the flag is cleared, so a later entry sets authorized to
     * false. The MainActivity intent is not started here; it is posted to run 1500 ms later, and
     * only if the handler exists.
     */
    private void gotoMain() {
        UserManager userManager = UserManager.getInstance();
        userManager.setSettingThree(false);
        userManager.setSettingFour(false);
        long currentUserId = userManager.getUserId();
        if (UserPreferences.isMigrateDbCompatConfig(currentUserId)) {
            userManager.setAuthorized(true);
            UserPreferences.setMigrateDbCompatConfig(currentUserId, false);
        } else {
            userManager.setAuthorized(false);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("needUpdateUserInfo", true);
        if (activityHelper != null) {
            activityHelper.postDelayed(new SplashSlideInLoginTask(this, intent), LOGIN_JUMP_TIME_OUT);
        }
    }

    /**
     * Uses the same 1500 ms delayed launch as gotoMain, here to AddRoleActivity with come_from 2.
     */
    private void gotoAddRole(boolean status) {
        Intent intent = new Intent(this, AddRoleActivity.class);
        intent.putExtra("come_from", 2);
        if (activityHelper != null) {
            activityHelper.postDelayed(new SplashSlideInMainTask(this, intent), LOGIN_JUMP_TIME_OUT);
        }
    }

    /**
     * On a later launch, a stored login that passes isLoginStateValid is counted in analytics and
     * checked further. For example, a user id of 0 fails the check and goes straight to
     * LoginActivity.
     */
    private void tryLocalLogin() {
        if (isFirstLaunch) {
            return;
        }

        UserManager userManager = UserManager.getInstance();
        if (isLoginStateValid(userManager)) {
            Logger3.infoWithFile(TAG, "Login#local login", true);
            //统计用户账号登录
            AnalyticsHelper.trackLoginUser(Long.toString(userManager.getUserId()));
            checkTokenAndLogin();
        } else {
            Logger3.infoWithFile(TAG, "Login#tryLogin fail, go to LoginActivity", true);
            gotoLoginActivity();
        }
    }

    /**
     * A token counts as valid here only if it is non-empty. Main is entered at once if either
     * login source reports logged in. Otherwise the 1500 ms MSG_GOTO_LOGIN fallback is armed
     * before the token login is tried.
     */
    private void checkTokenAndLogin() {
        String loginToken = UserManager.getInstance().getAccessToken();
        boolean isTokenValid = !TextUtils.isEmpty(loginToken);
        Logger3.info(TAG, "isTokenValid = " + isTokenValid);
        if ((CoreServiceProxy.instance().isLogined() || LoginManager2.getInstance().isLoggedIn()) && isTokenValid) {
            gotoMainOnce();
        } else {
            isLoginTimeoutPending = true;
            activityHelper.sendEmptyMessageDelayed(MSG_GOTO_LOGIN, LOGIN_JUMP_TIME_OUT);
            // Token login with the stored credentials; its LOCAL_TOKEN_LOGIN_SUCCESS enters main.
            LoginManager2 loginManager = LoginManager2.getInstance();
            // If LoginManager2 holds no valid info, no login starts, and the fallback sends the
            // user to login after 1500 ms.
            if (loginManager.isLoginInfoValid()) {
                loginManager.updateLoginInfoAndLogin(loginManager.getUserName(), loginManager.getUserId(), loginManager.getLoginToken(), false);
            }
        }
    }

    /**
     * True only when settings four and five are both false, the user id is non-zero and the access
     * token is non-empty.
     */
    private boolean isLoginStateValid(UserManager userManager) {
        return !userManager.isSettingFour() && !userManager.isSettingFive() && userManager.getUserId() != 0 && !TextUtils.isEmpty(userManager.getAccessToken());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // Undoes the receiver and EventBus registrations made in startSplash.
        if (loginFinishReceiver != null) {
            unregisterReceiver(loginFinishReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back while the splash fragment is visible removes the fragment and consumes the
        // key instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && splashFragment != null && splashFragment.isVisible()) {
            onSuccess();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            // Posted by checkTokenAndLogin 1500 ms after a token login starts, unless the success
            // event removed it first.
            case MSG_GOTO_LOGIN:
                Logger3.infoWithFile(TAG, "handleMessage#MSG_GOTO_LOGIN", true);
                gotoLoginActivity();
            case MSG_TRY_GOTO_MAIN_TIME_OUT:
                if (!isFinishing()) {
                    Logger3.infoWithFile(TAG, "Login#MSG_TRY_GOTO_MAIN_TIME_OUT", true);
                    gotoLoginActivity();
                }
                break;
            default:
                break;
        }
    }

    private void gotoLoginActivity() {
        if (activityHelper != null) {
            // removeCallbacksAndMessages(null) drops every pending message and posted runnable,
            // including the preview timer, the login fallback and any delayed jump to main or role
            // creation, so only the login screen opens.
            activityHelper.removeCallbacksAndMessages(null);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing LoginActivity at the top of the
        // task instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityWithAnimation(intent, android.R.anim.fade_in, android.R.anim.fade_out, true);
    }

    /**
     * isMainEntered is set before any launch, so a second call, such as the login event after the
     * direct path, has no effect. If the user has no role and the start was not marked killed,
     * they go to AddRoleActivity.
     */
    private void gotoMainOnce() {
        // forbid go to main twice
        if (!isMainEntered) {
            isMainEntered = true;
            if (isKilled) {
                gotoMain();
            } else {
                if (UserManager.getInstance().hasRole()) {
                    gotoMain();
                } else {
                    gotoAddRole(true);
                }
            }
        }
    }
}
