/*
 * Shows one user's profile screen. It reads a UserEntity from the launch intent, checks whether
 * the peer is a stored friend, and fills in the avatar, names, id, level, likes, signature and a
 * short horizontal row of moments. onCreate runs findViews, initData, onSuccess, bindListeners and
 * then cacheUserInfo in that order, so views and the user exist before any update method reads
 * them. The fields user, isNotFriend and fromType are shared state: fromType picks the bottom
 * button's text and tap action, and the EventBus handlers change all three as friend, block and
 * refresh results arrive. Listener and task classes in another package reach private members
 * through the static accessors, and moment results come back through MomentsLoadCallback, handler
 * message 2010 and runOnUiThread.
 */
package com.renvozo.shanliao.app.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.activity.ChatActivity;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.oneposts.activity.OnePostsActivity;
import com.renvozo.shanliao.widget.trecyclerview.FixClickListenerRelativeLayout;
import com.renvozo.shanliao.app.swipeback.SwipeBackActivity;
import com.renvozo.shanliao.widget.RoundImageView;
import com.renvozo.shanliao.widget.trecyclerview.TRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import unnamed.AppForegroundTracker;
import unnamed.ChatSession;
import unnamed.CircleManager;
import unnamed.CommonUtils;
import unnamed.DebugHelper;
import unnamed.AnalyticsHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.FriendManager;
import unnamed.GroupManager;
import unnamed.IMMessageManager;
import unnamed.InviteEvent;
import unnamed.IntSetting;
import unnamed.JobManagerProvider;
import unnamed.MomentLoadListener;
import unnamed.MomentRepository;
import unnamed.MomentsAdapter2;
import unnamed.MsgReadInfo;
import unnamed.NetworkUtils;
import unnamed.PeerNames;
import unnamed.SelectionListener;
import unnamed.SessionManager;
import unnamed.SessionType;
import unnamed.ShakeMessageUtil;
import unnamed.StatisticsReporter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.ProfileMomentsLoadTask;
import unnamed.ProfileDeleteClickListener;
import unnamed.ProfileMoreClickListener;
import unnamed.ProfileOptionClickListener;
import unnamed.ProfileReportItemClickListener;
import unnamed.ProfileDialogDismissListener;
import unnamed.ProfileAvatarLoadingListener;
import unnamed.ProfileReportResultCallback;
import unnamed.ProfileListUpdater;
import unnamed.ProfileLoadingDoneRunnable;
import unnamed.ProfileActionClickCallback;
import unnamed.ProfileFinishClickListener;
import unnamed.ProfileToggleClickListener;
import unnamed.ProfileAvatarClickListener;
import unnamed.ProfileEditClickCallback;
import unnamed.AvatarLoadingListener3;
import unnamed.ProfileEmptyViewUpdater;
import unnamed.ProfileSaveClickCallback;
import unnamed.ReportPopupWindow;
import unnamed.BaseTask;
import unnamed.TaskBuilder;

/**
 * Inherits from its superclass chain the members used here without being declared:
 * topBarLeftLayout, topBarRightLayout, topBarRightText, activityHelper, onMessage, the loading and
 * confirm dialog helpers, postBackgroundTask and startActivityClearTop.
 */
public class ProfileActivity extends SwipeBackActivity {

    /**
     * Upper bound on the moments kept from one timeline result. For example, showMoments cuts a
     * list of 7 down to its first 3 and leaves a list of 2 as it is.
     */
    private final int MOMENTS_CNT = 3;
    private Context context;
    private UserEntity user;
    /**
     * Assigned only in computeFromType. When fromType is computed there, message is non-null
     * exactly when the result is 15 or 16, and onActionClicked reads it only in those two cases.
     */
    private MessageEntity message;
    /**
     * Comes from the "from" extra, or from computeFromType when that extra is absent. The
     * InviteEvent handlers set it to 10 once the peer becomes a friend. updateActionButton and
     * onActionClicked ignore any value other than 10, 14, 15, 16 and 17.
     */
    private int fromType;
    private TextView idTv, nicknameTv, roleNameTv, levelTv, likeTv, addFriendOrSendMsgTv, circlesEmptyTv;
    private Drawable avatarDrawable;
    /**
     * Holds the full avatar cached for the enlarged popup. While it is null, showAvatarPopup loads
     * the image again on each open, and getAvatarDrawableOrDefault falls back to the default large
     * avatar.
     */
    private Drawable avatarPopupDrawable;
    private ImageView roleAvatarSeedIv, avatarPopupIv, shakeIv;
    private Button deleteContactBtn, blockBtn, reportBtn;
    private PopupWindow avatarPopup, friendPopup, strangerPopup;
    private LinearLayout circlesContainerLl, circlesLoadingLl, signatureLl, addFriendLl;
    private View momentsListLl;
    private EmojiconTextView signatureTv;
    private RoundImageView avatarIv;
    private TRecyclerView momentsRecyclerView;
    private MomentsAdapter2 momentsAdapter;
    private FixClickListenerRelativeLayout circlesRl;
    private RelativeLayout topBarBgRl;
    /**
     * Set true in initData when FriendManager has no stored user for the peer id. InviteEvent
     * cases 7, 16 and 17 clear it and case 13 sets it again. It hides the id and the circles
     * block, and it stops the moments load.
     */
    private boolean isNotFriend;
    /**
     * Mirrors a block status of 1. It is refreshed from user each time the friend popup opens and
     * from the operator in InviteEvent 38.
     */
    private boolean isBlocked;
    /**
     * Set in initTopBarViews when the logged-in user id equals the peer id, then passed to
     * fetchTimeline by loadMoments.
     */
    private boolean isSelf;

    /**
     * Built with this activity at construction and handed to other classes through
     * getReportCallback.
     */
    private SelectionListener listener = new ProfileReportResultCallback(this);

    // Accessors for the listener and task classes in package unnamed.
    public static RoundImageView getAvatarView(ProfileActivity activity) { return activity.avatarIv; }
    public static ImageView getAvatarPopupView(ProfileActivity activity) { return activity.avatarPopupIv; }
    public static Drawable getAvatarDrawable(ProfileActivity activity) { return activity.avatarDrawable; }
    public static void setAvatarDrawable(ProfileActivity activity, Drawable drawable) { activity.avatarDrawable = drawable; }
    public static void cacheAvatarDrawable(ProfileActivity activity, Drawable drawable) { activity.avatarPopupDrawable = drawable; }
    /**
     * Returns the cached popup avatar, or the default large avatar resource when nothing has been
     * cached yet.
     */
    public static Drawable getAvatarDrawableOrDefault(ProfileActivity activity) {
        return activity.avatarPopupDrawable != null ? activity.avatarPopupDrawable
                : ContextCompat.getDrawable(activity.context, R.drawable.default_large_avatar);
    }
    /**
     * Returns momentsListLl, the container row around the moments list.
     */
    public static View getMomentsTitleView(ProfileActivity activity) { return activity.momentsListLl; }
    /**
     * Returns the horizontal moments RecyclerView itself, not a footer.
     */
    public static View getMomentsFooterView(ProfileActivity activity) { return activity.momentsRecyclerView; }
    public static LinearLayout getCirclesLoadingLl(ProfileActivity activity) { return activity.circlesLoadingLl; }
    public static TextView getEmptyView(ProfileActivity activity) { return activity.circlesEmptyTv; }
    public static MomentsAdapter2 getMomentsAdapter(ProfileActivity activity) { return activity.momentsAdapter; }
    public static PopupWindow getOptionDialog(ProfileActivity activity) { return activity.avatarPopup; }
    public static PopupWindow getFriendEditPopup(ProfileActivity activity) { return activity.friendPopup; }
    public static PopupWindow getStrangerPopup(ProfileActivity activity) { return activity.strangerPopup; }
    public static UserEntity getUser(ProfileActivity activity) { return activity.user; }
    public static Context getContext(ProfileActivity activity) { return activity.context; }
    /**
     * Returns the inherited activityHelper, typed here as a Handler.
     */
    public static android.os.Handler getHandler(ProfileActivity activity) { return activity.activityHelper; }
    public static SelectionListener getReportCallback(ProfileActivity activity) { return activity.listener; }
    /**
     * Inverts isNotFriend, so it reflects changes made by the event handlers after start.
     */
    public static boolean isFriend(ProfileActivity activity) { return !activity.isNotFriend; }
    public static boolean isBlocked(ProfileActivity activity) { return activity.isBlocked; }
    /**
     * These forwarders let the click listener classes open the popups and start actions that are
     * private to this class.
     */
    public static void showFriendEditPopup(ProfileActivity activity, View parent) { activity.showFriendEditPopup(parent); }
    public static void showStrangerPopup(ProfileActivity activity, View parent) { activity.showStrangerPopup(parent); }
    public static void showAvatarPopup(ProfileActivity activity, View parent) { activity.showAvatarPopup(parent); }
    public static void showShareDialog(ProfileActivity activity, View view) { activity.showShareDialog(view); }
    public static void openOnePosts(ProfileActivity activity) { activity.openOnePosts(); }
    public static void onActionClicked(ProfileActivity activity) { activity.onActionClicked(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        findViews();
        // initData must come before onSuccess, because every update method reads user, isNotFriend
        // and fromType.
        initData();

        // Besides building the UI, this queues the background moments load for friends, so moments
        // can arrive after bindListeners has run.
        onSuccess();
        // EventBus registration happens here, after the UI is filled. The subscriber methods are
        // not sticky, so events posted before this point never reach this screen.
        bindListeners();
        // This runs after the UI is filled. It asks the server for the user again: deleteFriend
        // (users/show) when the user has a main name, removeRole (users/show_user_role) when the
        // user only has a role. Their answer (event 32) refreshes the screen; neither removes
        // anything, and only a user already stored is stored again.
        cacheUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the top bar background to transparent on every start, including returns from
        // other screens.
        setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called with the same page name as onPause, so the two calls bracket each span during
        // which the screen is visible.
        StatisticsReporter.ignoreTabEvent("personal_center_pg");
        // The active peer is set only when the screen was opened from a chat, on every resume.
        if (getIntent().getBooleanExtra("is_from_chat", false)) {
            AppForegroundTracker.setLastUpdateTime(user.getPeerId()); // the active peer id
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsReporter.ignoreEvent("personal_center_pg");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called when bindListeners never
        // registered this screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Looks up each view once by id. Every later method uses these fields, so this must run before
     * onSuccess.
     */
    private void findViews() {
        { // 填充View
            avatarIv = (RoundImageView) findViewById(R.id.profile_roleAvatar_iv);
            nicknameTv = (TextView) findViewById(R.id.profile_nickname_tv);
            roleNameTv = (TextView) findViewById(R.id.profile_rolename_tv);
            idTv = (TextView) findViewById(R.id.profile_id_tv);
            circlesEmptyTv = (TextView) findViewById(R.id.profile_my_circles_empty_tv);
            circlesLoadingLl = (LinearLayout) findViewById(R.id.profile_my_circles_loading_ll);
            momentsRecyclerView = (TRecyclerView) findViewById(R.id.profile_my_circles_moments_trv);

            addFriendOrSendMsgTv = (TextView) findViewById(R.id.add_friend_or_send_msg_tv);
            topBarBgRl = (RelativeLayout) findViewById(R.id.top_bar_bg_rl);
            signatureTv = (EmojiconTextView) findViewById(R.id.profile_center_signature_tv);
            levelTv = (TextView) findViewById(R.id.profile_level_tv);
            likeTv = (TextView) findViewById(R.id.profile_like_tv);
            signatureLl = (LinearLayout) findViewById(R.id.profile_center_signature_ll);
            momentsListLl = findViewById(R.id.profile_my_circles_moments_list_ll);
            circlesContainerLl = (LinearLayout) findViewById(R.id.profile_my_circles_container_ll);

            roleAvatarSeedIv = (ImageView) findViewById(R.id.profile_roleAvatar_seed_iv);
            circlesRl = (FixClickListenerRelativeLayout) findViewById(R.id.profile_my_circles_rl);
            shakeIv = (ImageView) findViewById(R.id.add_friend_or_send_msg_shake_iv);
            addFriendLl = (LinearLayout) findViewById(R.id.add_friend_or_send_msg_Ll);
        }
    }

    private void initData() {
        context = this;
        Intent intent = getIntent();
        // The extra must hold a UserEntity, because the next lines read its peer id with no null
        // check.
        user = intent.getParcelableExtra("intent_userentity");
        fromType = intent.getIntExtra("from", -1);
        // A stored friend means the peer is a friend. Its mainName replaces the one from the
        // intent, and updateId and getDisplayName then show it.
        UserEntity friend = FriendManager.getInstance().getUser(user.getPeerId());
        if (friend == null) {
            isNotFriend = true;
        } else {
            user.setMainName(friend.getMainName());
        }
        // -1 is the default when the "from" extra is missing. Only then is the type derived from
        // sessions, friends and pending messages.
        if (fromType == -1) {
            fromType = computeFromType();
        }
    }

    /**
     * Builds the screen once, from onCreate. initTopBarViews goes first because it sets isSelf,
     * which loadMoments reads later.
     */
    private void onSuccess() {
        initTopBarViews();
        setupSwipe();
        initMomentsList();
        updateActionButton();
        refreshUi();
    }

    /**
     * Sets only the text, the shake icon and, for 17, the enabled state. For example, fromType 17
     * shows the shaken text and disables addFriendLl, so taps no longer reach its click listener.
     * Any other value keeps the layout's own text.
     */
    private void updateActionButton() {
        switch (fromType) {
            case 10:
                addFriendOrSendMsgTv.setText(R.string.profile_send_msg);
                shakeIv.setVisibility(View.GONE);
                break;
            case 14:
                addFriendOrSendMsgTv.setText(R.string.profile_shake_it);
                shakeIv.setVisibility(View.VISIBLE);
                break;
            case 15:
                addFriendOrSendMsgTv.setText(R.string.session_item_response_shake_text);
                shakeIv.setVisibility(View.GONE);
                break;
            case 16:
                addFriendOrSendMsgTv.setText(R.string.profile_send_msg);
                shakeIv.setVisibility(View.GONE);
                break;
            case 17:
                addFriendOrSendMsgTv.setText(R.string.profile_shaked);
                addFriendLl.setEnabled(false);
                shakeIv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Starts with an empty adapter and a hidden list. The list is shown only when moments arrive
     * later, either through onMomentListLoaded or through onActivityResult.
     */
    private void initMomentsList() {
        LinearLayoutManager momentsLayountManager = new LinearLayoutManager(this);
        momentsLayountManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        momentsRecyclerView.setLayoutManager(momentsLayountManager);
        momentsAdapter = new MomentsAdapter2(context, new ArrayList<MomentEntityWrapper>(0));
        momentsRecyclerView.setAdapter(momentsAdapter);
        momentsRecyclerView.setVisibility(View.GONE);
        // Strangers get no moments load at all, which matches the circles block that
        // updateCirclesVisibility hides for them.
        if (!isNotFriend) {
            postBackgroundTask(new ProfileMomentsLoadTask(this));
        }
    }

    private void setupSwipe() {
        // 1: track swipes from the left edge
        getSwipeBackLayout().setEdgeTrackingEnabled(1);
    }

    /**
     * Runs at start and again on InviteEvent 32 after user is replaced. isNotFriend is not
     * recomputed here, so the friend or stranger layout follows the flag as the event handlers
     * last set it.
     */
    private void refreshUi() {
        updateAvatar();
        updateNickname();
        updateRoleName();
        updateId();
        updateLevel();
        updateLike();
        updateSignature();
        updateCirclesVisibility();
    }

    /**
     * Puts the vote count, as a string, into the profile_center_like format. For example, a count
     * of 12 fills that template with "12".
     */
    private void updateLike() {
        String like = String.format(getString(R.string.profile_center_like),
                String.valueOf(user.getVoteCount()));
        likeTv.setText(like);
    }

    /**
     * A level of 0 is shown as 1, and every other value passes through unchanged. For example, 0
     * becomes "1" and 5 stays "5".
     */
    private void updateLevel() {
        int level = user.getAcctLevel();
        if (level == 0) {
            level = 1;
        }
        String levelStr = String.format(getString(R.string.profile_center_level), String.valueOf(level));
        levelTv.setText(levelStr);
    }

    /**
     * Strangers get INVISIBLE, which keeps the row's space. Friends see the main name, and
     * String.valueOf turns a null main name into the text "null".
     */
    private void updateId() {
        if (isNotFriend) {
            idTv.setVisibility(View.INVISIBLE);
        } else {
            String id = String.format(getString(R.string.profile_center_id), String.valueOf(user.getMainName()));
            idTv.setText(id);
        }
    }

    private void updateCirclesVisibility() {
        if (isNotFriend) {
            circlesContainerLl.setVisibility(View.GONE);
        } else {
            circlesContainerLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The signature comes from the role's description, not from the user. A missing role or an
     * empty description hides the whole row.
     */
    private void updateSignature() {
        RoleEntity roleEntity = user.getRole();
        if (roleEntity == null) {
            signatureLl.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(roleEntity.getDescription())) {
                signatureLl.setVisibility(View.GONE);
            } else {
                signatureLl.setVisibility(View.VISIBLE);
                signatureTv.setText(roleEntity.getDescription());
            }
        }

    }

    /**
     * The two name lines swap roles for strangers. For example, a stranger with nickname "A" and
     * role "B" shows "B" in nicknameTv and "A" here, while a friend shows the display name in
     * nicknameTv and the role name here.
     */
    private void updateRoleName() {
        if (isNotFriend) {
            roleNameTv.setText(getDisplayName());
        } else {
            RoleEntity role = user.getRole();
            if (role == null) {
                roleNameTv.setVisibility(View.INVISIBLE);
            } else {
                roleNameTv.setVisibility(View.VISIBLE);
                roleNameTv.setText(role.getRoleName());
            }
        }
    }

    /**
     * For strangers the role name is shown, or empty text when there is no role. Friends get the
     * nickname, falling back to the main name.
     */
    private void updateNickname() {
        if (isNotFriend) {
            if (user.getRole() != null) {
                nicknameTv.setText(user.getRole().getRoleName());
            } else {
                nicknameTv.setText("");
            }
        } else {
            String nickName = getDisplayName();
            nicknameTv.setText(nickName);
        }
    }

    /**
     * A non-empty nickname always wins. Otherwise the main name is returned, which may be null.
     */
    private String getDisplayName() {
        String name = user.getMainName();
        if (!TextUtils.isEmpty(user.getNickName())) {
            name = user.getNickName();
        }
        return name;
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setTopBarLeftBackground(R.drawable.top_bar_back_white);
        setTopBarRightBackground(R.drawable.top_bar_more_info_pesonal_center);
        // isSelf is computed here rather than in initData. onSuccess calls this before
        // initMomentsList, so the flag is ready by the time loadMoments reads it.
        isSelf = user != null && UserManager.getInstance().getUserId() == user.getPeerId();
        // 10000: system helper account
        if (user != null && user.getPeerId() == 10000L || isSelf) {
            // && binds before ||, so this branch runs when the peer is the 10000 account or when
            // isSelf holds. The more-menu is both hidden and disabled then, and the personpage
            // event fires only in the other branch.
            setTopBarRightVisible(false);
            setTopBarRightEnabled(false);
        } else {
            setTopBarRightVisible(true);
            setTopBarRightEnabled(true);
            AnalyticsHelper.onEvent("personpage");
        }
    }

    /**
     * Each listener receives this activity and calls back through the static accessors.
     */
    private void bindListeners() {
        addFriendLl.setOnClickListener(new ProfileActionClickCallback(this));
        topBarLeftLayout.setOnClickListener(new ProfileFinishClickListener(this));
        topBarRightLayout.setOnClickListener(new ProfileToggleClickListener(this));
        avatarIv.setOnClickListener(new ProfileAvatarClickListener(this));
        circlesRl.setOnClickListener(new ProfileEditClickCallback(this));
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A non-empty main name selects the first request, keyed by that name. Otherwise a role
     * selects the second, keyed by peer id and role id. With neither a main name nor a role,
     * nothing is requested.
     */
    private void cacheUserInfo() {
        String peerId = user.getMainName();
        if (!TextUtils.isEmpty(peerId)) { // user
            FriendManager.getInstance().deleteFriend(peerId);
        } else {  // role
            RoleEntity entity = user.getRole();
            if (entity != null) {
                FriendManager.getInstance().removeRole(user.getPeerId(), entity.getRoleId());
            }
        }
    }

    /**
     * The user type extra is 1001 when the peer is the logged-in user and 1002 otherwise.
     */
    private void openOnePosts() {
        Intent intent = new Intent(context, OnePostsActivity.class);
        intent.putExtra("intent_userentity", (Parcelable) user);
        if (user.getPeerId() == UserManager.getInstance().getUserId()) { // from self open
            intent.putExtra("extra_user_type", 1001);
        } else {  // from other open
            intent.putExtra("extra_user_type", 1002);
        }
        // Request code 200 lets onActivityResult take back the moment list edited on that screen.
        startActivityForResult(intent, 200);
    }

    /**
     * Runs on the main thread, so it can touch views directly. Most branches first check that the
     * event concerns this peer, by main name or peer id, before changing state. Case 14 dismisses
     * the loading dialog and shows a toast for any peer, and case 19 dismisses the dialog before
     * its check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteEvent ev) {
        switch (ev.getType()) {
            case 7:
                UserEntity operator = ev.getSender();
                // On a match the peer becomes a friend, and fromType 10 makes the next tap open
                // the chat.
                if (operator != null && user.getMainName().equals(operator.getMainName())) {
                    dismissLoadingDialog();
                    isNotFriend = false;
                    fromType = 10;
                    addFriendOrSendMsgTv.setText(R.string.profile_send_msg);
                    shakeIv.setVisibility(View.GONE);
                    addFriendOrSendMsgTv.setEnabled(true);
                    ToastUtils.showNormalShortToastRes(context, R.string.this_user_is_already_your_friend);
                }
                break;
            case 13:
                String mainName = ev.getTitle();
                // The event title is compared as a main name. On a match, IntSetting(1) is posted,
                // the local session and its last message are cleared, and the screen closes.
                if (!TextUtils.isEmpty(mainName) && mainName.equals(user.getMainName())) {
                    EventBus.getDefault().post(new IntSetting(1));
                    isNotFriend = true;
                    Intent intent = new Intent();
                    intent.putExtra("isDeleteFriend", true);
                    // The result must be set before the screen finishes, so the caller receives
                    // isDeleteFriend=true.
                    setResult(RESULT_OK, intent);
                    ToastUtils.showNormalShortToastRes(context, R.string.delete);
                    FriendManager.getInstance().acceptInvitation(user.getPeerId());
                    SessionManager.getInstance().removeLocalSession(user.getSessionKey());
                    SessionManager.getInstance().clearLastMessage(user.getSessionKey());
                    dismissLoadingDialog();
                    // The need_back_to_main extra chooses between returning to MainActivity
                    // through startActivityClearTop and a plain finish.
                    if (getIntent().getBooleanExtra("need_back_to_main", false)) {
                        startActivityClearTop(new Intent(context, MainActivity.class), true);
                    } else {
                        finish();
                    }
                }
                break;
            case 14:
                dismissLoadingDialog();
                ToastUtils.showNormalShortToastRes(context, R.string.delete_failed);
                break;
            case 16:
                UserEntity accepter = ev.getOperator();
                // Unlike cases 7 and 17, this also re-enables addFriendLl, which fromType 17 or a
                // successful shake may have disabled.
                if (accepter != null && user.getMainName().equals(accepter.getMainName())) {
                    isNotFriend = false;
                    addFriendOrSendMsgTv.setText(R.string.profile_send_msg);
                    shakeIv.setVisibility(View.GONE);
                    addFriendOrSendMsgTv.setEnabled(true);
                    addFriendLl.setEnabled(true);
                    fromType = 10;
                }
                break;
            case 17:
                UserEntity sender = ev.getSender();
                if (sender != null && user.getMainName().equals(sender.getMainName())) {
                    isNotFriend = false;
                    dismissLoadingDialog();
                    addFriendOrSendMsgTv.setEnabled(true);
                    addFriendOrSendMsgTv.setText(R.string.profile_send_msg);
                    shakeIv.setVisibility(View.GONE);
                    fromType = 10;
                }
                break;
            case 19:
                dismissLoadingDialog();
                String mainNameStr = ev.getTitle();
                if (!TextUtils.isEmpty(mainNameStr) && mainNameStr.equals(user.getMainName())) {
                    ToastUtils.showNormalShortToastRes(this, R.string.profiel_friend_limited);
                }
                break;
            case 32:
                UserEntity entity = ev.getSender();
                // Replacing user discards the mainName that initData copied from the friend store,
                // so the header now shows the event's copy. When the peer is the logged-in user,
                // the global account is updated too.
                if (user.getPeerId() == entity.getPeerId()) {
                    user = entity;
                    UserManager userManager = UserManager.getInstance();
                    if (user.getPeerId() == userManager.getUserId()) {
                        userManager.applyUserEntity(entity);
                    }
                    refreshUi();
                    // The job holds this screen only weakly. If the screen is collected before the
                    // job runs, nothing is saved.
                    SaveUserTask saveUserTask = new SaveUserTask(new TaskBuilder(0), this);
                    JobManagerProvider.getInstance().getJobManager().addJob(saveUserTask);
                }
                break;
            case 37:  // 黑名单操作失败
                UserEntity operatorEntity = ev.getOperator();
                if (operatorEntity != null) {
                    long peerId = operatorEntity.getPeerId();
                    if (user.getPeerId() == peerId) {
                        dismissLoadingDialog();
                        // Only the peer id is compared, so a failure for another peer leaves the
                        // loading dialog showing.
                        showConfirmDialog(false, R.string.settings_change_fail);
                    }
                }
                break;
            case 38:  // 黑名单操作成功
                UserEntity operatorEntity2 = ev.getOperator();
                if (operatorEntity2 != null) {
                    long peerId = operatorEntity2.getPeerId();
                    if (user.getPeerId() == peerId) {
                        dismissLoadingDialog();
                        showConfirmDialog(true, R.string.settings_change_success);
                        // showFriendEditPopup recomputes isBlocked from user's own status on each
                        // open, so this value lasts only until then.
                        isBlocked = operatorEntity2.getBlockStatus() == 1;
                    }
                }
                break;
        }
    }

    /**
     * Not filtered by peer. Any status 1001 or 1002 posted while this screen is registered changes
     * its button or shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgReadInfo ev) {
        switch (ev.getStatus()) {
            case 1001:
                ToastUtils.showNormalShortToastRes(context, R.string.friends_find_cp_shake_success_text);
                // After a successful shake the button shows the shaken text and is disabled, as
                // with fromType 17, but fromType itself is not changed.
                addFriendOrSendMsgTv.setText(context.getText(R.string.profile_shaked));
                addFriendLl.setEnabled(false);
                shakeIv.setVisibility(View.GONE);
                break;
            case 1002:
                String failedTitle = getString(R.string.friends_find_cp_shake_failed_text);
                String failedLabel = ev.getLabel();
                // A non-null label from the event replaces the default failure text, even when
                // that label is empty.
                if (failedLabel != null) {
                    failedTitle = failedLabel;
                }
                ToastUtils.showNormalShortToast(context, failedTitle);
                break;
        }
    }

    private void updateAvatar() {
        // The border is 2dp converted to pixels. isFirstBitSet picks the stroke colour and shows
        // the seed icon. Otherwise the border is snow-coloured and the icon is hidden but keeps
        // its space.
        avatarIv.setBorderWidth(CommonUtils.dpToPx(2));
        if (UserManager.getInstance().isFirstBitSet(user)) {
            avatarIv.setBorderColor(ContextCompat.getColor(context, R.color.profile_center_avatar_stroke));
            roleAvatarSeedIv.setVisibility(View.VISIBLE);
        } else {
            avatarIv.setBorderColor(ContextCompat.getColor(context, R.color.snow));
            roleAvatarSeedIv.setVisibility(View.INVISIBLE);
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        String url = PeerNames.getUserAvatar(user);
        // A fixed suffix is added to the url before loading, and AvatarLoadingListener3 receives
        // the result. showAvatarPopup instead loads the plain url.
        imageLoader.loadImage(url + "!thumb160", new AvatarLoadingListener3(this));
    }

    /**
     * Passes the main name as the user id, along with isSelf from initTopBarViews. Results come
     * back through MomentsLoadCallback.
     */
    private void loadMoments() {
        String accessToken = UserManager.getInstance().getAccessToken();
        String userId = user.getMainName();
        long peerId = user.getPeerId();
        MomentsLoadCallback callback = new MomentsLoadCallback(this);
        MomentRepository.getInstance().fetchTimeline(accessToken, peerId, userId, isSelf, callback);
    }

    /**
     * Shared by onFinished and every error callback. runOnUiThread runs the runnable at once when
     * already on the UI thread, and posts it otherwise.
     */
    private void onLoadFailed() {
        runOnUiThread(new ProfileLoadingDoneRunnable(this));
    }

    /**
     * Each case matches a button state set by updateActionButton or by the event handlers. Values
     * outside 10, 14, 15, 16 and 17 do nothing.
     */
    private void onActionClicked() {
        switch (fromType) {
            case 14:
                // A shake needs a role. Without one, only a toast appears.
                RoleEntity role = user.getRole();
                if (role != null) {
                    IMMessageManager.getInstance().requestAddRole(user.getPeerId(), role.getRoleId());
                } else {
                    ToastUtils.showNormalShortToastRes(context, R.string.profile_center_shake_no_role);
                }
                break;
            case 15:
                // With no network this returns before the pending message is marked as answered.
                // Otherwise the message's extra text goes both to the request and to the new
                // system-session chat.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showNormalShortToastRes(context, R.string.common_network_disable);
                    return;
                }
                UserEntity userEntity = message.getFromUser();
                role = userEntity.getRole();
                ShakeMessageUtil.markAsResponse(message);
                String shakeMsg = message.getExtraText();
                IMMessageManager.getInstance().requestRemoveRole(userEntity.getPeerId(), role.getRoleId(), shakeMsg);
                openChat(userEntity, shakeMsg);
                break;
            case 10:
                openChatSession();
                break;
            case 17:
                addFriendLl.setEnabled(false);
                break;
            case 16:
                // An existing session opens directly. Otherwise the pending message found by
                // computeFromType is marked and builds a new single session. With neither, only a
                // debug toast appears.
                ChatSession session = SessionManager.getInstance().getSession(user.getSessionKey());
                if (session != null) {
                    openChatSession();
                } else {
                    if (message != null) {
                        ShakeMessageUtil.markAsResponse(message);
                        openChatFromMessage(message);
                    } else {
                        DebugHelper.showToast(context, "session is null!!! with no message neither! something wrong! peerId:" + user.getPeerId());
                    }
                }
                break;
        }
    }

    /**
     * Does nothing unless the user's session type is single. Other screens except the main one are
     * closed before ChatActivity starts with the session key and peer id.
     */
    private void openChatSession() {
        if (user.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getCode()) {
            ActivityStack.getInstance().finishAllExceptMain();
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("sessionKey", user.getSessionKey());
            intent.putExtra("fromId", user.getPeerId());
            startActivity(intent);
        }
    }

    /**
     * Builds a single session from the message and the current user's entity, then opens
     * ChatActivity with the same two extras as openChatSession.
     */
    private void openChatFromMessage(MessageEntity message) {
        ChatSession chatSession = SessionManager.getInstance().createSingleSession(message, UserManager.getInstance().toUserEntity());
        Intent intent = new Intent(context, ChatActivity.class);
        ActivityStack.getInstance().finishAllExceptMain();
        intent.putExtra("sessionKey", chatSession.getKey());
        intent.putExtra("fromId", chatSession.getPeerEntityId());
        context.startActivity(intent);
    }

    private void openChat(UserEntity peerEntity, String initText) {
        // initText is the shake message text passed in from case 15 of onActionClicked.
        ChatSession chatSession = SessionManager.getInstance().createSystemSession(peerEntity.getPeerId(), peerEntity,
                UserManager.getInstance().toUserEntity(), initText);
        Intent intent = new Intent(context, ChatActivity.class);
        ActivityStack.getInstance().finishAllExceptMain();
        intent.putExtra("sessionKey", chatSession.getKey());
        intent.putExtra("fromId", chatSession.getPeerEntityId());
        context.startActivity(intent);
    }

    private void showFriendEditPopup(View parent) {
        // The view and buttons are built once and reused. Building them sets strangerPopup to
        // null, and reportBtn is a field that showStrangerPopup also assigns.
        if (friendPopup == null) {
            LayoutInflater loginPopupLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = loginPopupLayoutInflater.inflate(R.layout.popupwindow_profile_friend_edit, null);
            deleteContactBtn = (Button) view.findViewById(R.id.delete_contact_btn);
            blockBtn = (Button) view.findViewById(R.id.block_btn);
            reportBtn = (Button) view.findViewById(R.id.report_btn);
            friendPopup = new PopupWindow(view);
            strangerPopup = null;
        }

        // 不能拉黑自己, 也不能拉黑系统消息帐号
        if (user.getPeerId() == 10000L || user.getPeerId() == UserManager.getInstance().getUserId()) {
            blockBtn.setVisibility(View.GONE);
        } else {
            // isBlocked is refreshed from user on each open, and the block button text follows it.
            isBlocked = user.getBlockStatus() == 1;
            blockBtn.setText(isBlocked ? R.string.profile_report_block_cancel : R.string.profile_report_block);
        }
        friendPopup.setFocusable(true);
        friendPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        friendPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background is set and the popup is focusable, so a tap outside it or the back key
        // closes it.
        Drawable dra = new BitmapDrawable();
        friendPopup.setBackgroundDrawable(dra);

        // Shifts the popup left and up by half the size of the top bar's right text. For example,
        // a 48x48 view gives offsets of -24,-24.
        int xOff = -topBarRightText.getWidth() / 2;
        int yOff = -topBarRightText.getHeight() / 2;

        friendPopup.showAsDropDown(parent, xOff, yOff);

        // New listener objects are attached on every open, after the popup is shown.
        blockBtn.setOnClickListener(new ProfileSaveClickCallback(this));
        deleteContactBtn.setOnClickListener(new ProfileDeleteClickListener(this));
        reportBtn.setOnClickListener(new ProfileMoreClickListener(this));
    }

    private void showStrangerPopup(View parent) {
        // Only the report button exists here. It gets ProfileOptionClickListener, while the friend
        // popup's report button gets ProfileMoreClickListener.
        if (strangerPopup == null) {
            LayoutInflater loginPopupLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = loginPopupLayoutInflater.inflate(R.layout.popupwindow_profile_stranger_edit, null);

            reportBtn = (Button) view.findViewById(R.id.report_btn);
            strangerPopup = new PopupWindow(view);
        }

        strangerPopup.setFocusable(true);
        strangerPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        strangerPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        Drawable dra = new BitmapDrawable();
        strangerPopup.setBackgroundDrawable(dra);

        int xOff = -topBarRightText.getWidth() / 2;
        int yOff = -topBarRightText.getHeight() / 2;

        strangerPopup.showAsDropDown(parent, xOff, yOff);

        // Reattached on every open, as in the friend popup.
        reportBtn.setOnClickListener(new ProfileOptionClickListener(this));
    }

    private void showShareDialog(View view) {
        // A new window is made on each call and shown at the bottom of view's window. Its item
        // listener gets both this screen and the window.
        ReportPopupWindow menuWindow = new ReportPopupWindow(ProfileActivity.this);
        menuWindow.setItemClickListener(new ProfileReportItemClickListener(this, menuWindow));
        menuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void showAvatarPopup(View parent) {
        // Built once. Taps on the popup's root layout go to ProfileDialogDismissListener.
        if (avatarPopup == null) {
            LayoutInflater loginPopupLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = loginPopupLayoutInflater.inflate(R.layout.popupwindow_avatar, null);
            avatarPopupIv = (ImageView) view.findViewById(R.id.avatar_iv);
            RelativeLayout windowRl = (RelativeLayout) view.findViewById(R.id.window_avatar_rl);
            avatarPopup = new PopupWindow(view);
            windowRl.setOnClickListener(new ProfileDialogDismissListener(this));
        }
        // Without a cached drawable, the plain avatar url is loaded and
        // ProfileAvatarLoadingListener gets the result. An empty url shows the default large
        // avatar at once.
        if (avatarPopupDrawable == null) {
            String url = PeerNames.getUserAvatar(user);
            if (!TextUtils.isEmpty(url)) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.loadImage(url, new ProfileAvatarLoadingListener(this));
            } else {
                avatarPopupIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_large_avatar));
            }
        } else {
            avatarPopupIv.setImageDrawable(avatarPopupDrawable);
        }

        avatarPopup.setFocusable(true);
        // MATCH_PARENT in both directions plus a centred position make the popup cover the screen
        // over a translucent background.
        avatarPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        avatarPopup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        Drawable dra = new ColorDrawable(ContextCompat.getColor(context, R.color.sixty_per_trans_black));
        avatarPopup.setBackgroundDrawable(dra);
        avatarPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled, and only request code 200 from openOnePosts.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 200:
                List<MomentEntity> momentEntityList = intent.getParcelableArrayListExtra("extra_moments");
                if (momentEntityList != null && momentEntityList.size() > 0) {
                    // The adapter items are replaced when the sizes differ or any item fails
                    // shallowEquals. For example, with 3 current items and 3 returned where the
                    // second differs, the loop reaches i=1, replaces all items and stops. An equal
                    // list leaves the adapter alone.
                    List dataList = momentsAdapter.getItems();
                    int dataSize = momentEntityList.size();
                    if (dataList != null) {
                        if (dataList.size() != dataSize) {
                            momentsAdapter.setItems(MomentEntityWrapper.wrapList(momentEntityList));
                        } else {
                            for (int i = 0; i < dataSize; i++) {
                                MomentEntity entity = momentEntityList.get(i);
                                Object item = dataList.get(i);
                                if (!entity.shallowEquals(item)) {
                                    momentsAdapter.setItems(MomentEntityWrapper.wrapList(momentEntityList));
                                    break;
                                }
                            }
                        }
                    }
                    momentsListLl.setVisibility(View.VISIBLE);
                    momentsRecyclerView.setVisibility(View.VISIBLE);
                    circlesEmptyTv.setVisibility(View.GONE);
                    circlesLoadingLl.setVisibility(View.GONE);
                } else {
                    // A missing or empty list hides the row and shows the empty text instead of
                    // the loading row.
                    momentsListLl.setVisibility(View.GONE);
                    momentsRecyclerView.setVisibility(View.GONE);
                    circlesEmptyTv.setVisibility(View.VISIBLE);
                    circlesLoadingLl.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void onMomentListLoaded(List moments) {
        // A non-empty list is appended and shown. Otherwise the loading row is shown. Either way,
        // loadMoments then asks the repository for the timeline.
        if (moments != null && moments.size() > 0) {
            momentsListLl.setVisibility(View.VISIBLE);
            momentsRecyclerView.setVisibility(View.VISIBLE);
            circlesLoadingLl.setVisibility(View.GONE);
            momentsAdapter.appendItems(moments);
        } else {
            circlesLoadingLl.setVisibility(View.VISIBLE);
        }
        loadMoments();
    }

    @Override
    public void onMessage(Message msg) {
        // Only what 2010 is handled, and its obj must be a List. Other codes are ignored.
        switch (msg.what) {
            case 2010:
                List moments = (List) msg.obj;
                onMomentListLoaded(moments);
                break;
        }
    }

    private void showMoments(List<MomentEntity> moments) {
        // Example: 5 moments give a count of 3 and subList(0, 3), while 2 moments stay at 2.
        int count = moments.size();
        count = count > MOMENTS_CNT ? MOMENTS_CNT : count;
        // subList is a view of the list passed in, not a copy.
        moments = moments.subList(0, count);
        List<MomentEntityWrapper> wapperList = MomentEntityWrapper.wrapList(moments);
        // Runs from a repository callback, so the adapter update is moved to the UI thread.
        runOnUiThread(new ProfileListUpdater(this, wapperList));
    }

    private void onLoadEmpty() {
        runOnUiThread(new ProfileEmptyViewUpdater(this));
    }

    private void saveUser() {
        // A DBInitialFailedException from the group store is only printed, and the circle store is
        // still written.
        try {
            GroupManager.getInstance().updateUser(user);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        CircleManager.getInstance().saveUser(user);
    }

    private int computeFromType() {
        // Starts at 10. It becomes 14 only when there is no session and no stored friend. With a
        // role and a pending valid message, it becomes 16 if that message is a response and 15
        // otherwise. For example, a stranger with a role and a non-response message gives 15.
        // Without a role it stays 14 and message stays null.
        int from = 10;
        RoleEntity role = user.getRole();
        ChatSession session = SessionManager.getInstance().getSession(user.getSessionKey());
        // Both conditions must hold. A stored session alone keeps the result at 10, even for a
        // peer who is not a friend.
        if (session == null && FriendManager.getInstance().getUser(user.getPeerId()) == null) {
            from = 14;
            if (role != null) {
                message = IMMessageManager.getInstance().getValidMessage(user.getPeerId());
                if (message != null) {
                    if (ShakeMessageUtil.isResponse(message)) {
                        from = 16;
                    } else {
                        from = 15;
                    }
                }
            }
        }
        return from;
    }

    /**
     * Holds the screen weakly so the repository can keep the callback without keeping a closed
     * screen alive. Every method returns early once the reference is cleared.
     */
    static class MomentsLoadCallback implements MomentLoadListener {
        private WeakReference<ProfileActivity> activityRef;

        MomentsLoadCallback(ProfileActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onMomentsLoaded(List<MomentEntity> moments) {
            ProfileActivity activity = activityRef.get();
            // A null list also stops here, without touching the UI.
            if (moments == null || activity == null) {
                return;
            }
            activity.showMoments(moments);
        }

        @Override
        public void onEmptyResult() {
            ProfileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onLoadEmpty();
        }

        @Override
        public void onServerError(String code) {
            ProfileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onLoadFailed();
        }

        /**
         * Takes the same path as the error callbacks.
         */
        @Override
        public void onFinished() {
            ProfileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onLoadFailed();
        }

        @Override
        public void onNetworkError(String errMsg) {
            ProfileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onLoadFailed();
        }
    }

    /**
     * Task, run once, that writes the current user to the group and circle stores.
     * The weak reference lets the job outlive the screen without holding it.
     */
    static class SaveUserTask extends BaseTask {
        private WeakReference<ProfileActivity> activityRef;

        public SaveUserTask(TaskBuilder taskBuilder, ProfileActivity activity) {
            super(taskBuilder);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdded() {

        }

        @Override
        public void onRun() {
            // A cleared reference means the screen was collected, so the save is skipped.
            ProfileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.saveUser();
        }

        @Override
        protected void onCancel() {

        }

        @Override
        protected int getRetryLimit() {
            // The limit returned to BaseTask, which built this task from a TaskBuilder given 0.
            return 1;
        }
    }

}
