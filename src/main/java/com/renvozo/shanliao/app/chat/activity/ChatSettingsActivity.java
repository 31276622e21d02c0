/*
 * Shows the settings screen for a one-to-one chat with the user passed in the launching intent.
 * onCreate binds views, reads the UserEntity, paints the header from it and attaches click
 * listeners, in that order. The listeners are separate classes that take this activity and reach
 * its private state through the static accessors below. Remark and mute changes run
 * asynchronously: they are started by onActivityResult or the listeners, and their outcome arrives
 * as EventBus events handled on the main thread. The outcome is then reported to the caller
 * through setResult.
 */
package com.renvozo.shanliao.app.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import unnamed.AppForegroundTracker;
import com.renvozo.shanliao.app.common.base.activity.SwipeBackActivity;
import com.renvozo.shanliao.widget.RoundImageView;
import com.renvozo.shanliao.widget.SwipeBackLayout;
import com.renvozo.shanliao.widget.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import unnamed.AddMemberClickListener;
import unnamed.AvatarClickListener;
import unnamed.SettingsAvatarLoadingListener;
import unnamed.AvatarThumbLoadingListener;
import unnamed.AvatarWindowClickListener;
import unnamed.BackClickListener;
import unnamed.BlockClickListener;
import unnamed.ChangeRemarkClickListener;
import unnamed.SettingsCleanRecordClickListener;
import org.greenrobot.eventbus.EventBus;
import unnamed.CommonUtils;
import unnamed.FriendRequestEvent;
import unnamed.AvatarColor;
import unnamed.ProfileClickListener;
import unnamed.SettingsReportClickListener;
import unnamed.FriendManager;
import unnamed.ToastUtils;
import unnamed.UserEvent;
import unnamed.UserSession;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatSettingsActivity extends SwipeBackActivity{
    private SwipeBackLayout swipeBackLayout;

    private RelativeLayout topBar;

    private ImageView disturbIcon; // 免打扰状态

    private RelativeLayout homeSettingsLayout; // 首页设置整个的摆设
    private RoundImageView avatarImage; // 用户头像
    private RoundImageView addMemberImage; // 添加新成员
    private TextView nameText; // 用户昵称
    private RelativeLayout profileLayout; // 查看资料
    private RelativeLayout changeRemarkLayout; // 设置备注
    private RelativeLayout blockLayout; //屏蔽
    private RelativeLayout reportLayout; //举报
    private RelativeLayout cleanRecordLayout; // 清空记录
    private SwitchButton shieldSwitch; // 屏蔽开关

    /**
     * True when the user's sort order is 1. It is set in initData and again on a matching
     * mute-success event, and shieldSwitch always shows this value.
     */
    private boolean muted;

    private UserEntity userEntity; // 当前聊天用户的 object; 是一个 bundle 的 object
    private String remarkName; // 当前聊天用户的备注昵称
    private String userName; // 当前聊天用户的会话 key

    /**
     * The popup and its two views are created on the first showAvatarMenu call and reused
     * afterwards, so they stay null until then.
     */
    private PopupWindow avatarPopup;
    private ImageView avatarImageView;
    private Drawable avatarDrawable;
    private RelativeLayout avatarWindowLayout;
    /**
     * The full-size avatar once it has loaded. When it is non-null, showAvatarMenu shows it
     * directly instead of loading it again.
     */
    private Drawable loadedAvatarDrawable;

    /**
     * Set to this in initData, so getActivityContext returns null if called before onCreate has
     * run.
     */
    private Context context;

    // 以下静态方法供外部的监听器类访问本 activity 的成员
    public static Drawable setAvatarDrawable(ChatSettingsActivity activity, Drawable drawable) {
        activity.avatarDrawable = drawable;
        return drawable;
    }

    public static RoundImageView getAvatarImage(ChatSettingsActivity activity) {
        return activity.avatarImage;
    }

    public static void callShowConfirmDialog(ChatSettingsActivity activity, int titleId, int contentId,
            View.OnClickListener listener) {
        activity.showDialog(titleId, contentId, listener);
    }

    public static void callShowLoadingDialog(ChatSettingsActivity activity, Context context, int resId) {
        activity.showLoadingDialog(context, resId);
    }

    public static void callShowAvatarMenu(ChatSettingsActivity activity, View view) {
        activity.showAvatarMenu(view);
    }

    public static void callShowChangeResult(ChatSettingsActivity activity, boolean success, int resId) {
        activity.showChangeResult(success, resId);
    }

    public static Context getActivityContext(ChatSettingsActivity activity) {
        return activity.context;
    }

    public static Drawable setLoadedAvatarDrawable(ChatSettingsActivity activity, Drawable drawable) {
        activity.loadedAvatarDrawable = drawable;
        return drawable;
    }

    public static void invokeShowLoadingDialog(ChatSettingsActivity activity, Context context, int resId) {
        activity.showLoadingDialog(context, resId);
    }

    public static UserEntity getUserEntity(ChatSettingsActivity activity) {
        return activity.userEntity;
    }

    public static String getUserName(ChatSettingsActivity activity) {
        return activity.userName;
    }

    public static void callHideProgressDialog(ChatSettingsActivity activity) {
        activity.hideProgressDialog();
    }

    public static void callShowProgressDialog(ChatSettingsActivity activity) {
        activity.showProgressDialog();
    }

    public static boolean isMuted(ChatSettingsActivity activity) {
        return activity.muted;
    }

    public static Drawable getAvatarDrawable(ChatSettingsActivity activity) {
        return activity.avatarDrawable;
    }

    /**
     * Null until showAvatarMenu has run once, because the popup views are inflated lazily.
     */
    public static ImageView getAvatarImageView(ChatSettingsActivity activity) {
        return activity.avatarImageView;
    }

    public static Drawable getLoadedAvatarDrawable(ChatSettingsActivity activity) {
        return activity.loadedAvatarDrawable;
    }

    public static PopupWindow getAvatarPopup(ChatSettingsActivity activity) {
        return activity.avatarPopup;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_settings);
        initViews();
        initData();
        applyUserSettings();
        bindListeners();
    }

    private void initViews() {
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);// 设置滑动关闭此activity

        topBar = (RelativeLayout) findViewById(R.id.top_bar_il);
        topBarLeftLayout = (RelativeLayout) findViewById(R.id.top_bar_left_rl);
        topBarLeftText = (TextView) findViewById(R.id.top_bar_left_tv);
        topBarTitleText = (EmojiconTextView) findViewById(R.id.top_bar_title_tv);
        disturbIcon = (ImageView) findViewById(R.id.top_bar_disturb_iv);
        homeSettingsLayout = (RelativeLayout) findViewById(R.id.home_chat_settings_rl);
        avatarImage = (RoundImageView) findViewById(R.id.acct_avatar_iv);
        addMemberImage = (RoundImageView) findViewById(R.id.add_member_riv);
        profileLayout = (RelativeLayout) findViewById(R.id.chat_settings_profile_rl);
        changeRemarkLayout = (RelativeLayout) findViewById(R.id.chat_settings_change_remark_rl);
        blockLayout = (RelativeLayout) findViewById(R.id.chat_settings_block_rl);
        shieldSwitch = (SwitchButton) findViewById(R.id.settings_shield_sb);
        reportLayout = (RelativeLayout) findViewById(R.id.chat_settings_report_rl);
        cleanRecordLayout = (RelativeLayout) findViewById(R.id.chat_settings_clean_record_rl);

        nameText = (TextView) findViewById(R.id.chat_settings_name_tv);
    }

    private void initData() {
        // The launching intent must carry a UserEntity under "intent_userentity", because the next
        // line and every later step dereference it.
        this.context = this;
        userEntity = getIntent().getParcelableExtra("intent_userentity");
        userName = userEntity.getSessionKey();
        // A sort order of 1 means muted here; any other value means not muted.
        muted = userEntity.getSortOrder() == 1;
    }

    private void applyUserSettings() {
        View line1 = findViewById(R.id.line_1);
        View line6 = findViewById(R.id.line_6);
        // 如果是系统消息或者是我自己就 把 屏蔽，举报和设置备注都给隐藏掉
        if( userEntity.getPeerId() == 10000L || String.valueOf(userEntity.getPeerId()).equals(UserSession.getInstance().getUserId()) ) {
            changeRemarkLayout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
            blockLayout.setVisibility(View.GONE);
        }

        applyTopBarColor();// 上边的 topBar 的背景颜色
        setShieldChecked(muted);

        //设置头像边框
        int borderWidth =  CommonUtils.dpToPx(1);
        avatarImage.setBorderWidth(borderWidth);
        int borderColor = getResources().getColor(R.color.snow);
        avatarImage.setBorderColor(borderColor);
        loadAvatar();

        updateTitle();
    }

    /**
     * 设置 开关状态
     *
     * @param checked
     */
    private void showChangeResult(boolean success, int resId) {
        if (success) {
            ToastUtils.showRedToastRes(context, resId);
        } else {
            ToastUtils.showGrayToastRes(context, resId);
        }
    }

    private void showProgressDialog() {
        showProgress(context, R.string.common_loading);
    }

    private void setShieldChecked(boolean checked) {
        shieldSwitch.setChecked(checked);
    }

    /**
     * 设置 topbar 的 颜色
     */
    private void applyTopBarColor() {
        // The stored background color id is mapped to an actual color through AvatarColor. The
        // same color is applied to the top bar and the header block so the two match.
        int luckyNumber = userEntity.getBackgroundColor();
        int color = AvatarColor.fromId(luckyNumber).getColor();
        topBar.setBackgroundColor(color);
        homeSettingsLayout.setBackgroundColor(color);
    }


    private void updateTitle() {
        String remark = userEntity.getRemark();
        // A non-empty remark wins over the nickname. A null or "" remark falls back to the
        // nickname.
        String title = TextUtils.isEmpty(remark) ? userEntity.getNickName() : remark;
        topBarTitleText.setText(title);
    }

    private void loadAvatar() {
        String avatar = userEntity.getAvatar();
        // The load is asynchronous and asks for the avatar URL with "!thumb160" appended. The
        // result goes to the listener, which is given this activity, and is not applied here.
        ImageLoader.getInstance().loadImage(avatar + "!thumb160", new AvatarThumbLoadingListener(this));
    }



    private void bindListeners() {
        EventBus.getDefault().register(this);

        bindRowListeners();

        avatarImage.setOnClickListener(new AvatarClickListener(this));

        addMemberImage.setOnClickListener(new AddMemberClickListener(this));

        topBarLeftLayout.setOnClickListener(new BackClickListener(this));

        cleanRecordLayout.setOnClickListener(new SettingsCleanRecordClickListener(this));

        blockLayout.setOnClickListener(new BlockClickListener(this));
    }

    private void bindRowListeners() {
        // All three row listeners receive the same Intent object, so an extra put into it by one
        // listener is visible to the others.
        final Intent data = new Intent();
        profileLayout.setOnClickListener(new ProfileClickListener(this, data));

        changeRemarkLayout.setOnClickListener(new ChangeRemarkClickListener(this, data));

        reportLayout.setOnClickListener(new SettingsReportClickListener(this, data));
    }

    private void showAvatarMenu(View view) {
        // The popup is inflated only on the first call and then reused, so avatarImageView and
        // avatarWindowLayout are valid from here on.
        if (avatarPopup == null) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupWindowView = inflater.inflate(R.layout.popupwindow_avatar, null);
            avatarImageView = (ImageView) popupWindowView.findViewById(R.id.avatar_iv);
            avatarWindowLayout = (RelativeLayout) popupWindowView.findViewById(R.id.window_avatar_rl);
            avatarPopup = new PopupWindow(popupWindowView);
        }
        // If a full avatar is cached, it is shown at once. Otherwise a non-empty URL triggers an
        // asynchronous load through the listener, and an empty or null URL shows the default large
        // avatar.
        if (loadedAvatarDrawable == null) {
            String avatarUrl = userEntity.getAvatar();
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.getInstance().loadImage(avatarUrl, new SettingsAvatarLoadingListener(this));
            } else {
                avatarImageView.setImageDrawable(getResources().getDrawable(R.drawable.default_large_avatar));
            }
        } else {
            avatarImageView.setImageDrawable(loadedAvatarDrawable);
        }

        // The popup is focusable and covers the whole screen over a translucent black background,
        // centred on the given view.
        avatarPopup.setFocusable(true);
        avatarPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        avatarPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.sixty_per_trans_black));
        avatarPopup.setBackgroundDrawable(dw);
        avatarPopup.showAtLocation(view, Gravity.CENTER, 0, 0);

        // The click listener on the popup's root layout is attached again on every show.
        avatarWindowLayout.setOnClickListener(new AvatarWindowClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The peer's last update time is recorded only when the screen was opened with
        // "is_from_chat" set to true.
        boolean fromChat = getIntent().getBooleanExtra("is_from_chat", false);
        if (fromChat) {
            AppForegroundTracker.setLastUpdateTime(userEntity.getPeerId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 950:
                    if (data != null) {
                        // remarkName is kept so that the SET_FRIEND_REMARK_SUCCESS handler can
                        // return it to the caller. The loading dialog stays up until a remark
                        // success or failure event hides it.
                        remarkName = data.getStringExtra("intent_remark");
                        showLoadingDialog(context, R.string.profile_modify_remark_loading);
                        // 设置备注
                        FriendManager.getInstance().setFriendRemark(UserSession.getInstance().getAccessToken(), userEntity, remarkName);
                    }
                    break;
                case 951:
                    // The user is reloaded from FriendManager by peer id, and the title, color and
                    // avatar are refreshed from the new object. The new remark is then returned to
                    // the caller under "remarkNameChanged".
                    userEntity = FriendManager.getInstance().getUser(userEntity.getPeerId());
                    updateTitle();
                    applyTopBarColor();
                    refreshAvatar();
                    Intent intent = new Intent();
                    intent.putExtra("remarkNameChanged", userEntity.getRemark());
                    setResult(RESULT_OK, intent);
                    break;
            }
        }
    }


    private void refreshAvatar() {
        String avatar = userEntity.getAvatar();
        // Null, empty or whitespace-only URLs such as "  " leave the current avatar unchanged.
        // Otherwise the "!thumb90" variant is displayed straight into the avatar view.
        if (avatar != null && !TextUtils.isEmpty(avatar.trim())) {
            ImageLoader.getInstance().displayImage(avatar + "!thumb90", avatarImage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent state) {
        // Only DELETE_USER is handled; it closes this screen. Every other value is ignored.
        switch (state) {
            case DELETE_USER:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRequestEvent event) {
        switch (event) {

            // Because the result is set here, the caller receives the remark that this screen
            // submitted in onActivityResult for request 950.
            case SET_FRIEND_REMARK_SUCCESS:
                hideProgressDialog();
                updateTitle();

                Intent dataIntent = new Intent();
                dataIntent.putExtra("remarkNameChanged", remarkName);
                setResult(RESULT_OK, dataIntent);
                break;
            case SET_FRIEND_REMARK_FAILED:
                hideProgressDialog(); // 关闭
                // The event's own error message is shown when it is non-empty; otherwise the
                // default remark failure text is used.
                String errorMsg = (event != null && !TextUtils.isEmpty(event.getErrorMessage()))? event.getErrorMessage()
                        : getString(R.string.profile_modify_remark_fail);
                ToastUtils.show(context, errorMsg);
                break;
            case SET_MUTE_STATUS_SUCCESS:
                UserEntity muteEntity = event.getUserEntity();
                if( muteEntity!= null ){
                    // Mute events carry a user. Only events for this screen's peer change the
                    // dialog, toast and switch, so an event for another user is ignored.
                    if( userEntity.getPeerId() == muteEntity.getPeerId() ) {
                        hideProgressDialog();
                        showChangeResult(true, R.string.settings_change_success);
                        // The same sort order rule as initData is applied: 1 means muted.
                        muted = muteEntity.getSortOrder() == 1;
                        setShieldChecked(muted);
                    }
                }
                break;
            case SET_MUTE_STATUS_FAILED:
                UserEntity muteFailedEntity = event.getUserEntity();
                if( muteFailedEntity!= null ){
                    if( userEntity.getPeerId() == muteFailedEntity.getPeerId() ) {
                        hideProgressDialog();
                        showChangeResult(false, R.string.settings_change_fail);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
