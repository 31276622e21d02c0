/*
 * Shows the signed-in user's profile tab: name, ID, role, level, score and avatar, all read from
 * AccountManager2, plus rows that open other screens. Setup in onActivityCreated binds the views,
 * registers on EventBus and fills every field once. Afterwards, EventBus events update single
 * fields or reload everything. Each time the tab becomes visible it re-requests the score and
 * offers a nickname dialog if none is set. The result comes back through a weakly held callback.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyselfFragment extends BaseFragment {
    public static String logTag = MyselfFragment.class.getSimpleName();

    public static MyselfFragment newInstance() {
        return new MyselfFragment();
    }

    /**
     * Cast in onCreate. Three of the click listeners build their Intents from it, so the host must
     * be a MainActivity, or the cast throws ClassCastException.
     */
    MainActivity activity;

    /**
     * 退出角色弹框
     */
    CommonDialog logoutDialog;

    private RelativeLayout circleLayout;
    private RelativeLayout emotionLayout;
    private RelativeLayout accountLayout;
    private RelativeLayout settingsLayout;
    private TextView usernameView; // 用户名
    private TextView nickView; // 用户昵称
    private RoundImageView avatarView; // 用户头像
    private LinearLayout roleLayout; // 角色Layout
    private RelativeLayout levelLayout; //积分面板

    /**
     * 等级
     */
    TextView levelIconView;

    /**
     * 点赞
     */
    TextView likeView;
    private TextView roleNameView; // 用户角色名
    private TextView titleView;
    private RelativeLayout leftBar;
    private RelativeLayout rightBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_myself, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // bindViews must run first, because initTitleBar, bindClicks and refreshUserInfo all
        // dereference the views it finds.
        bindViews();
        initExtras();
        initTitleBar();
        bindClicks();
        refreshUserInfo();
    }

    private void bindViews() {
        titleView = (TextView) findViewByIdSafe(R.id.top_bar_title_tv);
        leftBar = (RelativeLayout) findViewByIdSafe(R.id.top_bar_left_rl);
        rightBar = (RelativeLayout) findViewByIdSafe(R.id.top_bar_right_rl);

        circleLayout = (RelativeLayout) findViewByIdSafe(R.id.main_myself_circle_rl);
        accountLayout = (RelativeLayout) findViewByIdSafe(R.id.main_myself_account_rl);
        emotionLayout = (RelativeLayout) findViewByIdSafe(R.id.main_emotion_rl);
        settingsLayout = (RelativeLayout) findViewByIdSafe(R.id.main_myself_settings_rl);
        roleLayout = (LinearLayout) findViewByIdSafe(R.id.main_myself_role_ll);
        levelLayout = (RelativeLayout) findViewByIdSafe(R.id.main_myself_scoll_level_rl);
        nickView = (TextView) findViewByIdSafe(R.id.settings_nick_tv);
        usernameView = (TextView) findViewByIdSafe(R.id.settings_username_tv);
        avatarView = (RoundImageView) findViewByIdSafe(R.id.settings_header_iv);
        roleNameView = (TextView) findViewByIdSafe(R.id.main_myself_role_name_tv);
        levelIconView = (TextView) findViewByIdSafe(R.id.main_myself_scoll_level_icon_tv);
        likeView = (TextView) findViewByIdSafe(R.id.main_myself_like_tv);
    }

    private void initExtras() {

    }

    private void initTitleBar() {
        titleView.setText(context.getResources().getString(R.string.myself));
        leftBar.setVisibility(View.GONE);
        rightBar.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The callback holds the fragment weakly, and a JSON response schedules
            // ScoreUpdateTask on the main thread.
            AccountManager2.getInstance().requestMyScore(AccountManager2.getInstance().getAccessToken(), new UserInfoCallback(this));
            checkLogin();

            // ignoreTabEvent on show is paired with ignoreEvent on hide and in onPause, under the
            // same me_tab_pg key.
            Analytics.ignoreTabEvent("me_tab_pg");
            ImageLoader.getInstance().displayImage(AccountManager2.getInstance().getRoleAvatar(), avatarView, displayOptions);

        } else {
            Analytics.ignoreEvent("me_tab_pg");
        }
    }

    // 昵称为空时弹框引导设置昵称
    private void checkLogin() {
        // The dialog opens only when the stored nickname is null or empty and it is not already on
        // screen. That way onResume and onHiddenChanged running close together show it once.
        if ((logoutDialog == null || !logoutDialog.isShowing()) && TextUtils.isEmpty(AccountManager2.getInstance().getNickName())) {
            showLogoutDialog(R.string.myrole_detail_logout_role_dialog_title, getString(R.string.account_user_name_dialog_content), new LogoutConfirmClickListener(this));
        }
    }

    // 展现退出角色对话框
    private void showLogoutDialog(int titleRes, CharSequence message, View.OnClickListener listener) {
        // Built once and reused. After the first call, titleRes, message and listener are ignored
        // and the same dialog is shown again.
        if (this.logoutDialog == null) {
            this.logoutDialog = DialogHelper.newTitleMessageDialog(this.context, titleRes, message, listener);
        }
        this.logoutDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.ignoreEvent("me_tab_pg");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the tab is hidden behind another one. This check keeps the
        // score request, nickname check and tab event for the visible case, matching
        // onHiddenChanged(false).
        if (!isHidden()) {
            AccountManager2.getInstance().requestMyScore(AccountManager2.getInstance().getAccessToken(), new UserInfoCallback(this));
            checkLogin();
            Analytics.ignoreTabEvent("me_tab_pg");
        }
    }

    /**
     * 绑定空间点击监听
     */
    private void bindClicks() {
        // EventBus throws on a second registration of the same subscriber, hence the guard;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        circleLayout.setOnClickListener(new MyPostsClickListener(this));
        emotionLayout.setOnClickListener(new EmotionLibraryClickListener(this));
        accountLayout.setOnClickListener(new MyAccountClickListener(this));
        settingsLayout.setOnClickListener(new SettingsClickListener(this));
        roleLayout.setOnClickListener(new MyRoleClickListener(this));
        levelLayout.setOnClickListener(new LevelClickListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {


        UserManager accountManager = AccountManager2.getInstance();
        // Type 1 reloads only the avatar and type 2 only the nickname. Other types are ignored.
        switch (event.getType()) {
            case 1: {
                ImageLoader.getInstance().displayImage(AccountManager2.getInstance().getRoleAvatar(), avatarView, displayOptions);
                break;
            }
            case 2: {
                this.nickView.setText(accountManager.getDisplayName());
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteEvent contactEvent) {

        switch (contactEvent.getType()) {
            // The tag is a JSON string. optInt returns 0 for a missing key, so
            // {"level":3,"score":120} stores level 3, score 120 and enable_create 0. Invalid JSON
            // is only logged and nothing is stored. The views are not updated here.
            case 54: {
                String s = contactEvent.getTag();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int level = jsonObject.optInt("level");
                    int score = jsonObject.optInt("score");
                    int enableCreate = jsonObject.optInt("enable_create");
                    AccountManager2.getInstance().setLevel(level);
                    AccountManager2.getInstance().setSettingSeventeen(score);
                    CircleManager.getInstance().storeConfigValue(enableCreate);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent refreshEvent) {
        switch (refreshEvent.getIndex()) {
            case 3: {
                refreshUserInfo();
                break;
            }
            default:
                break;
        }
    }

    private void refreshUserInfo() {
        UserManager accountManager = AccountManager2.getInstance();
        this.nickView.setText(accountManager.getDisplayName());
        // The ID label is a localized prefix followed by the raw user name. The level is inserted
        // into a format string, and likeView shows getScore as plain digits.
        this.usernameView.setText(getString(R.string.myself_user_id) + accountManager.getUserName());
        this.roleNameView.setText(accountManager.getRoleName());

        // 设置积分和等级
        this.levelIconView.setText(String.format(context.getString(R.string.myself_score_level_value), String.valueOf(AccountManager2.getInstance().getLevel())));
        this.likeView.setText(String.valueOf(AccountManager2.getInstance().getScore()));

        // 更新用户头像
        ImageLoader.getInstance().displayImage(AccountManager2.getInstance().getRoleAvatar(),
                avatarView,
                displayOptions);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessage(Message message) {

    }

    private void onUserInfoLoaded() {
        postToMain(new ScoreUpdateTask(this));
    }

    /**
     * Callback for requestMyScore. The WeakReference lets the fragment be collected while a
     * request is pending; in that case the result is dropped.
     */
    static class UserInfoCallback implements ResultCallback {

        private WeakReference<MyselfFragment> fragmentWeekRef;

        UserInfoCallback(MyselfFragment fragment) {
            fragmentWeekRef = new WeakReference<MyselfFragment>(fragment);
        }

        @Override
        public void onResult(int i, JSONObject jsonObject) {
            MyselfFragment fragment = fragmentWeekRef.get();
            if (fragment != null) {
                fragment.onUserInfoLoaded();
            }
        }

        @Override
        public void onResult(int i, String s) {

        }
    }


    /**
     * A field initializer, so it is built before any lifecycle method uses it. default_avatar is
     * shown while loading, on failure and for an empty URI, and images are cached in memory and on
     * disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_avatar)
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

}
