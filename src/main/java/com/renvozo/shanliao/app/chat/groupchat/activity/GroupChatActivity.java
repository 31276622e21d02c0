package com.renvozo.shanliao.app.chat.groupchat.activity;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.group.entity.GroupMessagePeerFrom;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.db.exception.NoUserException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.ApplicationContext;
import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;
import com.renvozo.shanliao.app.chat.base.activity.ChooseFriendToForwardActivity;
import com.renvozo.shanliao.app.chat.base.activity.DestroyPictureActivity;
import com.renvozo.shanliao.app.chat.base.activity.MediaPlayerActivity;
import com.renvozo.shanliao.app.chat.base.data.GroupMsgWrapper.BaseGroupMsgWrapper;
import com.renvozo.shanliao.app.chat.base.fragment.ChatInputFragment;
import com.renvozo.shanliao.app.chat.base.fragment.ChatTipFragment;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;
import com.renvozo.shanliao.app.common.base.activity.SwipeBackActivity;
import com.renvozo.shanliao.app.common.message.SDcardException;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.profile.ProfileActivity;
import com.renvozo.shanliao.app.startup.activity.PreSplashActivity;
import com.renvozo.shanliao.media.audio.widget.AudioPlayView;
import com.renvozo.shanliao.app.chat.widget.AudioTipView;
import com.renvozo.shanliao.widget.AutoHeightLayout;
import com.renvozo.shanliao.widget.LoadMoreListView;
import com.renvozo.shanliao.widget.SwipeBackLayout;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MatchUser;
import unnamed.SessionType;
import unnamed.AudioMessageBody;
import unnamed.PictureBody;
import unnamed.VideoMessageBody;
import unnamed.EffectTextBody;
import unnamed.JsonMessageBody;
import unnamed.NotificationBody;
import unnamed.MessageType;
import unnamed.VideoMessage;
import unnamed.ContactCardMessage;
import unnamed.GroupMsgConverter;
import unnamed.PictureFragment;
import unnamed.BaseViewHolder;
import unnamed.AudioMessageViewHolder;
import unnamed.ImageMessageViewHolder;
import unnamed.VideoMessageViewHolder;
import unnamed.DoodleMessageViewHolder;
import unnamed.EffectMessageViewHolder;
import unnamed.MessageAdapter;
import unnamed.SendingIndicator;
import unnamed.ThemeManager;
import unnamed.ConfigUtil;
import unnamed.ContactCardSender;
import unnamed.AudioFocusManager;
import unnamed.MessageUtils;
import unnamed.NotificationUtils;
import unnamed.PathUtil;
import unnamed.SessionKeyUtil;
import unnamed.SessionEvent;
import unnamed.ChatActionEvent;
import unnamed.GroupMessageEvent;
import unnamed.ReceiveMessageEvent;
import unnamed.GroupNotificationEvent;
import unnamed.SessionChangeEvent;
import unnamed.Logger;
import unnamed.AudioPlayerManager;
import unnamed.Analytics;
import unnamed.Statistics;
import unnamed.CommonUtils;
import unnamed.ToastUtils;
import unnamed.ProgressDialog;
import unnamed.LoadingView;
import unnamed.HeaderScrollListener;
import unnamed.HeaderPosition;
import unnamed.EffectTextParser;
import org.greenrobot.eventbus.EventBus;
import unnamed.DownloadManager;
import unnamed.HttpHeaders;
import unnamed.MainHandler;
import unnamed.AccountManager;
import unnamed.MessageStore;
import unnamed.SingleMessageStore;
import unnamed.GroupManager;
import unnamed.RecommendManager;
import unnamed.FileUtil;
import unnamed.NetworkStatus;
import unnamed.StorageUtil;
import unnamed.AppSetup;
import unnamed.IdentityPrefs;
import unnamed.LoginManager;
import unnamed.UserSession;
import unnamed.FriendRequestEvent;
import unnamed.PendingMessagesRunnable;
import unnamed.VideoResultRunnable;
import unnamed.PictureResultRunnable;
import unnamed.ForwardResultRunnable;
import unnamed.LoadHistoryRunnable;
import unnamed.DownloadCallback;
import unnamed.CleanRecordListener;
import unnamed.NotSupportedRunnable;
import unnamed.SendingRunnable;
import unnamed.SendSuccessRunnable;
import unnamed.SendFailRunnable;
import unnamed.ScrollToBottomRunnable;
import unnamed.ScrollToIndexRunnable;
import unnamed.ScrollAfterLoadRunnable;
import unnamed.SendImageRunnable;
import unnamed.HeadsetReceiver;
import unnamed.NotifyRunnable;
import unnamed.RefreshRunnable;
import unnamed.ChatInputShownListener;
import unnamed.AvatarClickListener;
import unnamed.InputListener;
import unnamed.AudioModeSwitchListener;
import unnamed.OverSizeDialogListener;
import unnamed.ScrollRunnable;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupChatActivity extends SwipeBackActivity implements
        PictureFragment.Listener,
        BaseViewHolder.MessageActionListener,
        BaseViewHolder.AvatarListener,
        ChatTipFragment.TipListener,
        LoadMoreListView.OnLoadMoreListener,
        SwipeBackLayout.OnActivityFinishListener,
        AudioPlayerManager.Listener {

    private static final String TAG = GroupChatActivity.class.getSimpleName();

    private Context context;
    private boolean ignoreTouch;
    private String chatRootPath;
    private RelativeLayout topBar;
    private TextView tipText;
    private EmojiconTextView titleText;
    private ImageView friendAvatar;
    private ImageView pictureView;

    private AutoHeightLayout autoHeightLayout;
    private HeaderScrollListener scrollListener;
    private ImageView emptyView;
    private ProgressDialog loadingDialog;
    private PictureFragment pictureFragment;

    private LoadMoreListView messageList;
    private ImageView dndView;     //dnd : do not distrub
    private AudioTipView audioTipView;
    private SwipeBackLayout swipeBackLayout;

    private ChatInputFragment inputFragment;
    private SendingIndicator sendingIndicator;

    private ChatTipFragment chatTipFragment;
    private MessageAdapter adapter;

    private UserEntity selfUser;
    private long groupId;
    private GroupEntity groupEntity;
    private List<GroupMemberEntity> groupMembers;

    private long currentUserId;
    private String sessionId;
    private MatchUser sessionEntity;

    private List<MessageEntity> messages = Collections.synchronizedList(new LinkedList<MessageEntity>());
    private List<MessageEntity> newMessages;

    private List<MessageEntity> pendingMessages; //界面不在前台时收到的消息，onResume 时处理
    private MessageAddTask addTask;

    private boolean isResumed;
    private boolean isDeleteFriend;
    private boolean isActive = true;

    private Map messageIdMap;

    private LoadMoreTask loadMoreTask;

    private int playingPosition = -1;

    private boolean autoPlayNext;

    private boolean wasPaused = false;

    private int showTimeSec;

    private BroadcastReceiver headsetReceiver;

    public GroupChatActivity() {
        isResumed = true;
        pendingMessages = new CopyOnWriteArrayList<>();
        addTask = new MessageAddTask();
        loadMoreTask = new LoadMoreTask();
        newMessages = new LinkedList<>();
        messageIdMap = new HashMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onresume");

        AudioPlayerManager.getInstance().addListener(this);
        isResumed = true;
        isActive = true;

        if (inputFragment != null) {
            inputFragment.setResumeFromPause(wasPaused);
            inputFragment.setActive(true);

            int currentMode = inputFragment.getInputMode();
            if (currentMode == 2
                    || currentMode == 1
                    || currentMode == 6) {
                inputFragment.resetPanel();
            }
        }
        wasPaused = false;

        if (groupId != -1) {
            ApplicationContext.setCurrentChatId(groupId);
        }

        if (sessionEntity != null) {
            SessionChangeEvent event = SessionChangeEvent.create(2);
            event.setSession(sessionEntity);
            EventBus.getDefault().post(event);
        }

        if (pendingMessages != null && pendingMessages.size() > 0) {
            MainHandler.getInstance().post(new PendingMessagesRunnable(this));
        }
        registerHeadsetReceiver((Context) this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.debug(TAG, "onNewIntent");
        long targetUserId = intent.getLongExtra("groupId", -1L);
        if (targetUserId != -1) {
            if (targetUserId != groupId) {
                groupId = targetUserId;
                initGroup(groupId);
                messages.clear();
                loadHistoryMessages();
                updateInputMode();
            } else {
                messageList.setSelection(adapter.getCount());
                messageList.postDelayed(new ScrollToBottomRunnable(this), 300);
            }

        }

    }

    private void updateInputMode() {
        if (inputFragment != null) {
            if (inputFragment.getInputMode() == 4) {
                inputFragment.disableInput();
            } else {
                inputFragment.resetPanel();
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "onpause");

        isResumed = false;
        if (inputFragment != null) {
            inputFragment.pauseRecord();
            inputFragment.setActive(false);
        }

        if (isActive && !AudioPlayerManager.getInstance().isPlaying()) {
            stopAudioListening();
            hideAudioTip();
        }

        if (scrollListener != null) {
            scrollListener.reset();
        }

        if (messageList != null) {
            messageList.stopPlaying();
        }

        unregisterHeadsetReceiver(this);

        if (!isDeleteFriend) {
            saveDraft();
        }
        wasPaused = true;
    }

    @Override
    protected void onStop() {
        Logger.debug(TAG, "onstop");
        super.onStop();
        wasPaused = false;
    }


    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "ondestory");

        long start = System.currentTimeMillis();
        if (inputFragment != null) {
            inputFragment.release();
        }

        if (messageList != null) {
            messageList.release();
        }

        if (adapter != null) {
            adapter.release();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (scrollListener != null) {
            scrollListener.release();
        }

        AudioPlayerManager.getInstance().release();

        IdentityPrefs.setChatClosed(true);

        if (sendingIndicator != null) {
            sendingIndicator.release();
        }
        super.onDestroy();

        Logger.debug(TAG, ": " + (System.currentTimeMillis() - start));
    }


    private void initialize() {
        setContentView(R.layout.activity_group_chat);
        context = this;
        initViews();

        groupId = getIntent().getLongExtra("groupId", -1);

        initGroup(groupId);

        AppSetup.init(ApplicationContext.getAppContext());
        loadHistoryMessages();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindListeners();

        prepareLayout();

        LoginManager.getInstance().tryAutoLogin();
        ApplicationContext.setInChat(true);

    }


    private void initViews() {
        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.autoheight_root_view);
        initTopBar();
        emptyView = (ImageView) findViewById(R.id.chat_empty_iv);
        messageList = (LoadMoreListView) findViewById(R.id.chat_message_rv);
        audioTipView = (AudioTipView) findViewById(R.id.audio_tip_rl);
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);

        inputFragment = (ChatInputFragment) getSupportFragmentManager().findFragmentByTag("chat_input_fragment");
        chatTipFragment = (ChatTipFragment) getSupportFragmentManager().findFragmentByTag("chat_tip_fragment");

    }

    private void initTopBar() {
        topBar = (RelativeLayout) findViewById(R.id.chat_top_bar);
        tipText = (TextView) topBar.findViewById(R.id.chat_bar_tip);

        titleText = (EmojiconTextView) topBar.findViewById(R.id.chat_title);

        friendAvatar = (ImageView) topBar.findViewById(R.id.chat_bar_friend_avatar);
        friendAvatar.setImageResource(R.drawable.groupchat_icon);
        dndView = (ImageView) findViewById(R.id.do_not_disturb_iv);
    }

    private void initGroup(long groupId) {
        swipeBackLayout.setOnActivityFinishListener(this);
        currentUserId = AccountManager.getInstance().getUserId();
        if (groupId == -1) {
            Intent intent = new Intent(this, PreSplashActivity.class);
            startActivity(intent);
            finish();
        } else {
            try {
                groupEntity = GroupManager.getInstance().getGroup(groupId);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }

            if (groupEntity != null) {
                try {
                    groupMembers = GroupManager.getInstance().getGroupMembers(groupId);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }

                if (groupEntity.getDoNotDisturb() == 1) {
                    dndView.setVisibility(View.VISIBLE);
                }
                updateGroupInfo(groupEntity);

                sessionId = groupEntity.getSessionId();

                if (!TextUtils.isEmpty(sessionId)) {
                    scheduleRefresh(0);
                    sessionEntity = RecommendManager.getInstance().getSession(sessionId);
                    if (sessionEntity == null) {
                        MessageEntity entity = RecommendManager.getInstance().getLastMessage(sessionId);
                        if (entity != null) {
                            try {
                                sessionEntity = EntityChangeEngine.getSessionEntity(entity);
                            } catch (NoUserException e) {
                                e.printStackTrace();
                            } catch (DBInitialFailedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (sessionEntity != null) {
                        String draft = "";

                        try {
                            draft = RecommendManager.getInstance().getDraft(sessionEntity);
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                        }
                        inputFragment.setDraft(draft);

                    }
                }

                selfUser = UserSession.getInstance().getSelfUser();
                adapter = new MessageAdapter(messageList, messages, groupMembers, selfUser, this);
                adapter.setAvatarListener(this);
                messageList.setAdapter(adapter);
                adapter.setMessageActionListener(this);

                chatRootPath = SessionKeyUtil.getChatRootPath(Long.toString(groupId), 1);
            }
            autoHeightLayout.setAutoHeightLayoutView(inputFragment.getPanelView());
            autoHeightLayout.setOnKeyboardStateChangeListener(inputFragment);

            int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    getResources().getDisplayMetrics());
            scrollListener = new HeaderScrollListener.Builder(HeaderPosition.HEADER)
                    .setHeaderView(topBar).setOffset(-offset).setAutoHide(true).build();

            messageList.setOnScrollListener(scrollListener);

            GroupMemberEntity groupMember = null;
            try {
                groupMember = GroupManager.getInstance().getGroupMember(groupEntity.getGroupId(),
                        UserSession.getInstance().getUserId());
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            if ((groupMember != null && GroupMemberDao.GroupMemberRole.ROLE_GROUP_OUTCAST == groupMember.getRole())
                    || groupEntity.isQuit() || groupEntity.isBanned()) {
                friendAvatar.setVisibility(View.GONE);
            }

        }
    }

    private void updateGroupInfo(GroupEntity groupEntity) {
        String groupName = groupEntity.getName();
        if (TextUtils.isEmpty(groupName)) {
            groupName = context.getResources().getString(R.string.group_chat_name);
        }
        titleText.setText(groupName);
        topBar.setBackgroundColor(ThemeManager.getTheme(groupEntity.getThemeColor()).getColor());

        if (groupEntity.getDoNotDisturb() == 1) {
            dndView.setVisibility(View.VISIBLE);
        } else {
            dndView.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * 刷新聊天界面UI
     *
     * @param time 延迟的毫秒数
     */
    private void scheduleRefresh(int time) {
        tipText.removeCallbacks(refreshRunnable);
        tipText.postDelayed(refreshRunnable, time);
    }


    Runnable refreshRunnable =
            new RefreshRunnable(this);

    @Override
    public void prepareLayout() {
        super.prepareLayout();

        if (ConfigUtil.isGuideEnabled() || ConfigUtil.getGuideState() != 0) {
            inputFragment.setOnPanelShowListener(new ChatInputShownListener(this));
        }

    }

    private void bindListeners() {
        friendAvatar.setOnClickListener(new AvatarClickListener(this));
        inputFragment.setInputListener(new InputListener(this));
        messageList.setOnLoadMoreListener(this);
        audioTipView.setOnSwitchAudioModeListener(new AudioModeSwitchListener(this));

    }

    public void showAudioOverSizeDialog() {
        showAlertDialog(context.getString(R.string.chat_audio_over_size), R.string.alread_know,
                new OverSizeDialogListener(this));
    }


    private void scrollToBottom() {
        messageList.post(new ScrollRunnable(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        int action = ev.getAction();
        int inputMode = inputFragment.getInputMode();
        if (inputMode != 1
                && (inputMode != 6 || inputFragment.isRecording())
                && inputMode != 4) {
            if (inputFragment != null && (inputFragment.isRecording() || inputMode == 5)
                    && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                CommonUtils.logTouchEvent(TAG, ev);
            } else if (action == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
                if (isTouchOutside(inputFragment.getInputLayout(), ev)) {
                    if (!autoHeightLayout.isKeyboardShown()
                            && !ignoreTouch
                            && inputMode != 1
                            && inputMode != 4
                            && inputMode != 6) {
                        if (CommonUtils.isWithinInterval(300)) {
                            result = super.dispatchTouchEvent(ev);
                            return result;
                        }
                        inputFragment.setHideKeyboard(true);
                        inputFragment.resetPanel();
                    }
                }

                ignoreTouch = false;
                result = super.dispatchTouchEvent(ev);
            } else {
                result = super.dispatchTouchEvent(ev);
            }

        } else {
            result = super.dispatchTouchEvent(ev);
        }

        return result;
    }


    /**
     * 判断触摸点是否在指定控件的区域外
     *
     * @param view 控件
     * @param ev   触摸事件
     * @return 在区域外返回 true
     */
    public boolean isTouchOutside(View view, MotionEvent ev) {

        boolean result = false;
        if (view != null) {
            int location[] = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (ev.getX() < left || ev.getX() > right || ev.getY() < top || ev.getY() > bottom) {
                result = true;
            }
        }
        return result;
    }


    private void sendSpecialMessage(String content, String textType, String text, boolean containsUrl, boolean isNormalText) {
        if (content.length() > 0) {
            Statistics.onSendSpecialText(textType, text, false);
            EffectTextBody body = new EffectTextBody(content);

            if ("doodles".equals(textType)) {
                GroupMessageEntity entity = GroupMessageEntity.create(AccountManager.getInstance().getUserId(), groupId, MessageType.DOODLE);
                entity.putExtraString("text_type", "doodles");
                entity.setMessageBody(body);
                MessageStore.getInstance().sendDoodle(entity);
            } else if ("emoticon".equals(textType)) {
                GroupMessageEntity entity = GroupMessageEntity.create(AccountManager.getInstance().getUserId(), groupId, MessageType.EMOJICON);
                entity.putExtraString("text_type", textType);
                entity.setMessageBody(body);
                MessageStore.getInstance().sendEmoticon(entity);
            } else if ("effect".equals(textType)) {
                GroupMessageEntity entity = GroupMessageEntity.create(AccountManager.getInstance().getUserId(), groupId, MessageType.TEXT);
                entity.putExtraString("text_type", textType);
                entity.putExtraBoolean("text_contains_url", containsUrl);
                entity.putExtraBoolean("is_normal_text", containsUrl || isNormalText);
                entity.setMessageBody(body);
                MessageStore.getInstance().sendText(entity);
            }

        }

    }

    private void sendImageMessage(String path, String effectType, boolean hasReverse,
                                  String effectText, int size, boolean hasDoodle,
                                  boolean hasAutoDoodle, int filter) {
        if (path != null && path.length() > 0) {
            Analytics.onEvent("send", "点击发送", "私聊点击发送");

            GroupMessageEntity entity = GroupMessageEntity.create(AccountManager.getInstance().getUserId(), groupId, MessageType.IMAGE);
            entity.putExtraBoolean("message_destroyed", false);
            entity.putExtraBoolean("message_is_destroying", false);
            entity.putExtraBoolean("message_picture_has_doodle", hasDoodle || hasAutoDoodle);
            entity.putExtraInt("message_picture_filter", filter);
            entity.putExtraString("message_picture_effect_type", effectType);
            entity.putExtraString("message_picture_effect_text", effectText);
            entity.putExtraBoolean("message_should_destroy", hasReverse);
            PictureBody body = new PictureBody();
            body.setPath(path);
            if (size != -1) {
                entity.putExtraLong("picture_size", (long) size);
            }
            Logger.debug(TAG, "file size is" + FileUtil.getFileSize(path, 2) + "size is:  " + size);
            entity.setMessageBody(body);
            boolean withFilter = filter > 0;
            entity.setEditFlag(CommonUtils.buildFlags(hasAutoDoodle, hasDoodle, !TextUtils.isEmpty(effectText), withFilter));

            MessageStore.getInstance().sendImage(entity, true);

            Statistics.onSendPicture(effectType, filter, hasDoodle, false);

        }
    }


    private void sendAudioMessage(String path, int duration, String md5) {
        if (!TextUtils.isEmpty(path)) {
            GroupMessageEntity entity = GroupMessageEntity.create(AccountManager.getInstance().getUserId(), groupId, MessageType.AUDIO);
            entity.putExtraBoolean("media_has_played", false);
            entity.putExtraString("message_audio_md5", md5);
            entity.putExtraInt("message_audio_duration", duration);
            AudioMessageBody audioBody = new AudioMessageBody();
            audioBody.setPath(path);
            entity.setMessageBody(audioBody);
            MessageStore.getInstance().sendAudio(entity, true);
        }

    }

    private void openCamera() {
        Intent cameraIntent = new Intent(context, TakePhotoBaseActivity.class);
        cameraIntent.putExtra("flag_code_take_photo", 6);
        cameraIntent.putExtra("chat_root_path", Long.toString(groupId));
        cameraIntent.putExtra("extra_user_name", UserSession.getInstance().getUserName());
        cameraIntent.putExtra("chat_root_path", Long.toString(groupId));
        startActivityForResult(cameraIntent, 18);
    }

    private void sendVideoMessage(String path, Intent intent) {
        Analytics.onEvent("send", "点击发送", "私聊点击发送");
        if (!TextUtils.isEmpty(path)) {
            ChooseContactsActivity.needRefresh = true;
            String md5 = FileUtil.getMd5(path);

            boolean hasReverse = intent.getBooleanExtra("message_destroyed", false);

            showTimeSec = hasReverse ? 1000 : 2000;

            GroupMessageEntity entity = GroupMessageEntity.create(AccountManager.getInstance().getUserId(), groupId, MessageType.VIDEO);
            entity.putExtraBoolean("message_destroyed", false);
            entity.putExtraBoolean("message_is_destroying", false);
            entity.putExtraInt("user_set_show_time_sec", showTimeSec);
            entity.putExtraBoolean("message_should_destroy", hasReverse);
            String effectType = Integer.toString(intent.getIntExtra("message_video_effect_type", -1));
            String effectText = intent.getStringExtra("message_video_effect_text");
            int filter = intent.getIntExtra("message_video_filter", 0);

            int size = -1;
            try {
                size = (int) FileUtil.getLength(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (size != -1) {
                entity.putExtraInt("message_video_size", size);
                Logger.debug(TAG, "videosize is " + size);
            }
            entity.putExtraString("message_video_effect_type", effectType);
            entity.putExtraString("message_video_effect_text", effectText);
            entity.putExtraInt("message_video_filter", filter);
            entity.putExtraString("message_video_md5", md5);
            VideoMessageBody body = new VideoMessageBody();
            body.setPath(path);
            entity.setMessageBody(body);
            MessageStore.getInstance().sendVideo(entity, true);
            Statistics.onSendVideo(effectType, filter, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (pictureFragment == null || !pictureFragment.isVisible()) {
            swipeBackLayout.setEdgeTrackingEnabled(1);
        }

        switch (requestCode) {
            case 18:
                if (intent != null) {
                    int resultType = intent.getIntExtra("camera_type", 1);
                    if (resultType == 0) {
                        String path = intent.getStringExtra("videoPath");
                        boolean hasReverse = intent.getBooleanExtra("message_destroyed", false);
                        int filter = intent.getIntExtra("message_video_filter", 0);
                        String filterName = intent.getStringExtra("message_video_effect_text");
                        Statistics.onVideoTaken(filterName, filter != 0, hasReverse);

                        MainHandler.getInstance().postDelayed(new VideoResultRunnable(this, path, intent), 200);
                    } else {
                        String path = intent.getStringExtra("picturePath");
                        String effectType = intent.getStringExtra("message_picture_effect_type");
                        String effectText = intent.getStringExtra("message_picture_effect_text");
                        int size = intent.getIntExtra("picture_size", -1);
                        boolean hasReverse = intent.getBooleanExtra("message_destroyed", false);
                        int filter = intent.getIntExtra("message_picture_filter", 0);
                        boolean hasDoodle = intent.getBooleanExtra("intent_has_doodle", false);
                        boolean hasAutoDoodle = intent.getBooleanExtra("intent_has_auto_doodle", false);
                        boolean hasEffect = intent.getBooleanExtra("intent_has_filter", false);
                        boolean isFromLocal = intent.getBooleanExtra("intent_is_from_local", false);
                        int width = intent.getIntExtra("intent_image_width", 0);
                        int height = intent.getIntExtra("intent_image_height", 0);
                        String wh = width + "*" + height;
                        Statistics.onPictureSize(1, wh);

                        Statistics.onPictureTaken(effectText, hasDoodle, hasEffect, hasReverse, isFromLocal);

                        if (!TextUtils.isEmpty(path)) {
                            MainHandler.getInstance().postDelayed(new PictureResultRunnable(this, path, effectType, hasReverse, effectText, size, hasDoodle, hasAutoDoodle, filter), 200);
                        }
                    }
                }

                break;
            case 5:
            case 4:
                Logger.debug(TAG, "onplay video back");

                if (intent != null) {
                    MessageEntity entity = intent.getParcelableExtra("msg_destoryed_after_play");
                    Logger.debug(TAG, "message is " + entity.getMessageBody().toString());
                    updateDestroyedMessage(entity);
                }
                break;
            case 2:
                if (intent != null) {
                    isDeleteFriend = intent.getBooleanExtra("isDeleteFriend", false);
                    Logger.debug(TAG, "is deleted?  " + isDeleteFriend);
                    if (isDeleteFriend) {
                        finish();
                    }
                }
                break;
            case 19: {
                try {
                    GroupEntity tempGroupEntity = GroupManager.getInstance().getGroup(groupEntity.getGroupId());
                    if (tempGroupEntity != null) {
                        groupEntity = tempGroupEntity;
                    }
                } catch (DBInitialFailedException e) {
                    Logger.error(TAG, e.toString());
                }

                updateGroupInfo(groupEntity);
            }
            break;
            case 20:
                if (intent != null) {
                    long peerId = intent.getLongExtra("chat_forward_peer_id", -1);

                    if (peerId == groupId) {
                        topBar.postDelayed(new ForwardResultRunnable(this), 200);

                    }
                }

                break;
        }
    }

    /**
     * 读取聊天数据
     */
    private void loadHistoryMessages() {
        if (sessionEntity != null) {
            RecommendManager.getInstance().clearUnread(sessionEntity);
            List<GroupMessageEntity> historyMessages = null;
            MessageEntity lastEntity = sessionEntity.getLatestMessage();
            if (lastEntity != null) {
                try {
                    long latestId;
                    if (messages != null && messages.size() > 0) {
                        latestId = messages.get(0).getSequence() - 1;
                    } else {
                        latestId = lastEntity.getSequence();
                    }

                    historyMessages = MessageStore.getInstance().loadMessages(sessionEntity, latestId, 10);

                    historyMessages = GroupMsgConverter.wrapAll(historyMessages);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
            }

            appendMessages(historyMessages);
            messageList.setSelection(messages.size());
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        messageList.postDelayed(new LoadHistoryRunnable(this), 1000);
    }

    public void onFinish() {
        Intent intent = new Intent(this, MainActivity.class);
        backTo(intent);
    }

    @Override
    public void hideAudioTip() {
        if (audioTipView != null && audioTipView.getVisibility() == View.VISIBLE) {
            audioTipView.setVisibility(View.GONE);
        }
    }

    private void playNextAudio() {
        long audioId = AudioPlayerManager.getInstance().getPlayingId();
        Logger.debug(TAG, "current play id is" + audioId);
        for (int i = 0; i < messages.size(); i++) {
            MessageEntity messageEntity = messages.get(i);
            if (messageEntity.getMediaId() == audioId) {
                playingPosition = i;
                Logger.debug(TAG, "current play position is " + playingPosition);
                break;
            }
        }

        if (playingPosition >= 0) {
            for (int i = playingPosition + 1; i < messages.size(); i++) {
                MessageEntity messageEntity = messages.get(i);
                if (MessageUtils.isAudio(messageEntity)) {
                    AudioMessageBody audioBody = (AudioMessageBody) messageEntity.getMessageBody();
                    String audioPath = PathUtil.getLocalPath(audioBody.getUrl());
                    if (FileUtil.exists(audioPath)) {
                        playingPosition = i;
                        Logger.debug(TAG, "should play is " + playingPosition);
                        AudioPlayerManager.getInstance().stop();
                        bindPlayingAudioView(messageEntity.getMsgId().longValue());
                        AudioPlayerManager.getInstance().setPlayingId(messageEntity.getMediaId());
                        AudioPlayerManager.getInstance().play(audioPath);

                        int audioMode = inputFragment.getInputMode();
                        if (audioMode == 1
                                || audioMode == 6) {
                            onAudioPlay(playingPosition, true, false);
                        }
                        messageEntity.putExtraBoolean("media_has_played", true);
                        MessageStore.getInstance().update(messageEntity);
                        break;
                    } else if (messageEntity instanceof VideoMessage) {
                        downloadVideo((VideoMessage) messageEntity);
                    }

                }
            }
        }
    }

    public void downloadVideo(final VideoMessage video) {
        if (StorageUtil.getAvailableSize() <= 52428800L) {
            ToastUtils.show(context, R.string.less_storage_size);
        } else {
            Logger.debug(TAG, "downloadFile video path:" + video.getLocalPath());
            Logger.debug(TAG, "downloadFile url:" + video.getUrl());
            String token = UserSession.getInstance().getToken();
            String userName = UserSession.getInstance().getUserName();
            byte[] aes = video.getAesKey();
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.add("Token", token);
            httpHeaders.add("Username", userName);
            httpHeaders.add("Secret", video.getSecret());
            httpHeaders.add("API-Version", Integer.toString(9015));

            DownloadManager.getInstance().download(video.getUrl(), video.getFileId(), video.getLocalPath(),
                    false, false, httpHeaders, aes, new DownloadCallback(this));
        }
    }

    public void bindPlayingAudioView(long audioId) {
        if (messageList != null) {
            int childCount = messageList.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View view = messageList.getChildAt(i);
                if (view != null) {
                    BaseViewHolder holder = (BaseViewHolder) view.getTag();
                    if (holder instanceof AudioMessageViewHolder
                            && holder.getMessage().getMsgId().longValue() == audioId) {
                        AudioPlayerManager.getInstance().setAudioPlayView(((AudioMessageViewHolder) holder).getAudioPlayView());
                        return;
                    }


                }
            }

            AudioPlayerManager.getInstance().setAudioPlayView((AudioPlayView) null);
        }

    }

    public void handleRecvMessage(GroupMessageEntity entity) {
        long toId = entity.getFromId();
        long sessionId = entity.getGroupId();

        if (!(entity instanceof BaseGroupMsgWrapper)) {
            entity = GroupMsgConverter.wrap(entity);
        }
        if (toId == sessionId) {
            MessageUtils.markAsRead(entity);
        }

        if (groupId == sessionId) {
            if (isResumed) {
                MessageUtils.markAsRead(entity);
            } else {
                pendingMessages.add(entity);
            }
            newMessages.add(entity);
            addTask.cancel();
            Logger.debug(TAG, "handleRecMessage mAddMsgTask.start");
            addTask.add(entity);
        }
    }

    public void onCleanRecord(View view) {
        showConfirmDialog(R.string.chat_slide_bar_clean_record_title, R.string.chat_slide_bar_clean_record_confirm,
                new CleanRecordListener(this));
    }

    public void openSenderProfile(MessageEntity entity) {
        if (entity instanceof GroupMessageEntity) {
            GroupMessageEntity groupMessage = (GroupMessageEntity) entity;
            GroupMessagePeerFrom fromPeer = groupMessage.getPeerFrom();
            UserEntity user = new UserEntity();
            if (fromPeer != null) {
                user.setUserId(fromPeer.getUserId());
                user.setUserName(fromPeer.getUserName());
                user.setGender(fromPeer.getGender());
                user.setNickName(fromPeer.getNickname());
                user.setAvatar(fromPeer.getUserAvatar());

                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("intent_userentity", (Parcelable) user);
                intent.putExtra("need_back_to_main", true);
                intent.putExtra("is_from_chat", false);
                intent.putExtra("source_from", 2);
                intent.putExtra("group_name", groupEntity.getName());
                intent.putExtra("add_friend_where_from", 6);
                startActivityForResult(intent, 2);
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(GroupMessageEvent event) {
        GroupMessageEvent.Type eventType = event.getType();

        if (eventType == GroupMessageEvent.Type.NOT_SUPPORT_VERSION) {
            runOnUiThread(new NotSupportedRunnable(this));
        } else {
            if (event.getResult() != null) {
                GroupMessageEntity entity = event.getResult().getMessage();
                if (!(entity instanceof BaseGroupMsgWrapper)) {
                    entity = GroupMsgConverter.wrap(entity);
                }
                if (entity.getFromId() == currentUserId && entity.getGroupId() == groupId) {
                    switch (eventType) {
                        case CREATE_MESSAGE:
                            Logger.debug(TAG, "msg creating " + entity.getMsgId());
                            newMessages.add(entity);
                            addTask.cancel();
                            addTask.add(true, entity);

                            if (sendingIndicator == null) {
                                sendingIndicator = new SendingIndicator(context);
                            }
                            sendingIndicator.start();
                            break;

                        case SENDING_MESSAGE:
                            Logger.debug(TAG, "msg sending " + entity.getMsgId());
                            messageList.postDelayed(new SendingRunnable(this, entity), 200);
                            break;

                        case ACK_SEND_MESSAGE_OK:
                        case ACK_BULK_SINGLE_SEND_MESSAGE_OK:
                            Logger.debug(TAG, "msg send  success" + entity.getMsgId());
                            messageList.postDelayed(new SendSuccessRunnable(this, entity), 200);
                            break;

                        case ACK_SEND_MESSAGE_FAILURE:
                            Logger.debug(TAG, "msg send failed");
                            messageList.postDelayed(new SendFailRunnable(this, entity), 200);
                            break;

                        case MSG_GOT_READ:
                            Logger.debug(TAG, "message get readed" + entity.getMessageBody() + entity.getMessageBody());
                            break;
                        case ACK_NOT_FRIEND:
                            Logger.debug(TAG, "this guy is not your friend, pls add him at first time ");
                            break;
                        case ACK_RESEND_MESSAGE_OK: {
                            locateMessage(event.getOriginalMsgId());
                            newMessages.add(entity);
                            addTask.cancel();
                            addTask.add(true, entity);
                        }
                        break;
                        default:
                            break;
                    }
                }

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupMessageEvent event) {
        switch (event.getType()) {
            case NOT_GROUP_MEMBER:
                if (event.getGroupId() == groupId) {
                    ToastUtils.show(getApplicationContext(), R.string.you_have_been_kicked_out);
                }
                break;
            case RISK_GROUP:
                if (event.getGroupId() == groupId) {
                    ToastUtils.show(getApplicationContext(), R.string.you_have_been_kicked_out);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ReceiveMessageEvent event) {
        Logger.debug(TAG, "onEventBackgroundThread " + event);
        scheduleRefresh(500);

        switch (event.type) {
            case MSG_RECEIVED_GROUP_UNKNOWN:
            case MSG_RECEIVED_GROUP_AUDIO:
            case MSG_RECEIVED_GROUP_VIDEO:
            case MSG_RECEIVED_GROUP_IMAGE:
            case MSG_RECEIVED_GROUP_MESSAGE:
                GroupMessageEntity entity = (GroupMessageEntity) event.data;
                Logger.debug(TAG, "onEventBackgroundThread call handleRecvMessage");
                handleRecvMessage(entity);
                break;

            /** 拉取的群消息列表 */
            case MSG_RECEIVED_MESSAGE_HTTP_LIST:
                List<MessageEntity> messageEntities = (List<MessageEntity>) event.data;
                for (MessageEntity messageEntity : messageEntities) {
                    if (MessageUtils.isGroupMessage(messageEntity, groupId)) {
                        long msgId = messageEntity.getServerId();
                        if (!messageIdMap.containsKey(msgId)) {
                            messageIdMap.put(msgId, messageEntity);

                            if (messageEntity instanceof GroupMessageEntity) {
                                handleRecvMessage((GroupMessageEntity) messageEntity);
                            }
                        }
                    }
                }
                break;

            case MSG_RECEIVED_GROUP_NOTIFICATION: {
                GroupMessageEntity messageEntity = (GroupMessageEntity) event.data;
                handleRecvMessage(messageEntity);
            }
            break;

            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isAlertDialogShowing()) {
                dismissAlertDialog();
            } else {
                if (pictureFragment != null && pictureFragment.isVisible()) {
                    return pictureFragment.onBackPressed();
                } else {
                    if (swipeBackLayout != null) {
                        swipeBackLayout.setEdgeTrackingEnabled(1);
                    }

                    if (inputFragment != null) {
                        AudioFocusManager.getInstance().abandonFocus();
                        inputFragment.onKeyDown(keyCode, event);
                    }
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void locateMessage(long msgId) {
        int position = -1;
        if (messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                if (msgId == messages.get(i).getMsgId().longValue()) {
                    position = i;
                    break;
                }
            }
        }

        if (position != -1) {
            runOnUiThread(new ScrollToIndexRunnable(this, position));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupNotificationEvent event) {
        switch (event.getType()) {
            case GROUP_NOTIFICATION_YOUR_GROUP_HAS_BEEN_BANNED:
            case GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT:
                if (event.getGroupId() == groupId) {
                    friendAvatar.setVisibility(View.GONE);

                }
                break;

            case GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP: {
                if (event.getGroupId() == groupId && friendAvatar.getVisibility() != View.VISIBLE) {
                    friendAvatar.setVisibility(View.VISIBLE);

                }
            }
            break;
            case GROUP_NOTIFICATION_GROUP_INFO_UPDATE:
                if (event.getGroupId() == groupId) {
                    try {
                        groupEntity = GroupManager.getInstance().getGroup(groupId);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    updateGroupInfo(groupEntity);
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatActionEvent event) {

        switch (event) {
            case DELETE_AND_EXIT:
                finish();
                break;
            case CLEAN_RECORD: {
                messageList.stopPlaying();
                pendingMessages.clear();
                messages.clear();
                adapter.notifyDataSetChanged();
                hideAudioTip();
                showEmptyState();
            }
            break;
            case DO_NOT_DISTURB_ON:
                dndView.setVisibility(View.VISIBLE);

                break;
            case DO_NOT_DESTURB_OFF:
                dndView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRequestEvent event) {
        switch (event) {
            case INVITATION_SENT: {
                LoadingView loadingView = new LoadingView(this);
                loadingView.setCancelable(true);
                loadingView.setCanceledOnTouchOutside(true);
                loadingView.setSuccess(true);
                loadingView.setMessage(R.string.send_successful);
                loadingView.show();
            }
            break;
            case INVITATION_SENT_FAIL: {
                String errorMsg = getString(R.string.request_add_buddy_failure);
                if (!TextUtils.isEmpty(event.getMessage())) {
                    errorMsg = event.getMessage();
                }
                LoadingView loadingView = new LoadingView(this);
                loadingView.setCancelable(true);
                loadingView.setCanceledOnTouchOutside(true);
                loadingView.setFailed();
                loadingView.setText(errorMsg);
                loadingView.show();
            }
            break;
            case INVITATION_LIMIT: {

                LoadingView loadingView = new LoadingView(this);
                loadingView.setCancelable(true);
                loadingView.setCanceledOnTouchOutside(true);
                loadingView.setFailed();
                loadingView.setMessage(R.string.profiel_friend_limited);
                loadingView.show();
            }
            break;
            case ALREADY_FRIEND: {
                LoadingView loadingView = new LoadingView(this);
                loadingView.setCancelable(true);
                loadingView.setCanceledOnTouchOutside(true);
                loadingView.setFailed();
                loadingView.setMessage(R.string.this_user_is_already_your_friend);
                loadingView.show();

            }
            break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionEvent event) {
        switch (event.getType()) {
            case 1:
                openSelfProfile();
                break;

            default:
                break;
        }
    }

    /**
     * 重新发送消息，没有网络时提示并返回 false
     */
    @Override
    public boolean resendMessage(MessageEntity entity) {

        Logger.debug(TAG, "resend this msg:  " + entity.getMessageBody());

        boolean result = true;

        if (!NetworkStatus.isConnected(context)) {
            ToastUtils.showText(ApplicationContext.getAppContext(), context.getString(R.string.chat_record_network_error));
            result = false;
        } else {

            if (entity.getSessionType() == SessionType.SESSION_TYPE_SINGLE.a()) {
                SingleMessageStore.getInstance().resend(entity, true);
            } else if (entity.getSessionType() == SessionType.SESSION_TYPE_GROUP.a()) {
                MessageStore.getInstance().resend((GroupMessageEntity) entity, true);
            }
        }

        return result;
    }

    @Override
    public void onChangeGroupName() {
        Intent intent = new Intent(this, ChangeGroupNameActivity.class);
        intent.putExtra("intent_group_entity", (Parcelable) groupEntity);
        startActivityForResult(intent, 19);
    }

    @Override
    public void refreshGroup() {

        try {
            groupEntity = GroupManager.getInstance().getGroup(groupId);
            if (groupEntity != null) {
                updateGroupInfo(groupEntity);
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

    }

    /**
     * 短按进行名片的分享
     *
     * @param body 名片消息
     * @param user 名片对应的用户
     */
    @Override
    public void onContactCardClick(MessageEntity body, UserEntity user) {
        if (body instanceof ContactCardMessage) {
            ContactCardSender.send(body, user, UserSession.getInstance().getSelfUser(), this, false);
        }
    }

    @Override
    public void onHandleMessage(Message message) {

    }


    /**
     * 跳转到个人信息界面
     */
    private void openSelfProfile() {
        if (selfUser == null) {
            selfUser = UserSession.getInstance().getSelfUser();
        }
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("intent_userentity", (Parcelable) selfUser);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    public void stopAudioListening() {
        AudioPlayerManager.getInstance().stop();
        AudioPlayerManager.getInstance().removeListener(this);
    }


    public void onFinish(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        backTo(intent);
    }

    private void saveDraft() {

        if (inputFragment != null) {
            String draft = inputFragment.getEditText().getText().toString().trim();
            if (!TextUtils.isEmpty(draft.trim())) {
                Logger.debug(TAG, " save draft is" + draft);
                try {
                    RecommendManager.getInstance().saveDraft(draft, sessionId, groupEntity);
                } catch (NoUserException e) {

                }

            } else {
                if (sessionEntity == null) {
                    sessionEntity = RecommendManager.getInstance().getSession(sessionId);
                }
                if (sessionEntity != null) {
                    RecommendManager.getInstance().deleteDraft(sessionEntity);
                }

            }
        }

    }

    /**
     * 阅后即焚翻转播放成功后，对数据进行更改
     *
     * @param entity 播放后的消息
     */
    private void updateDestroyedMessage(MessageEntity entity) {
        long msgId = entity.getMsgId();

        if (!(entity instanceof BaseGroupMsgWrapper)) {
            entity = GroupMsgConverter.wrap((GroupMessageEntity) entity);
        }

        int count = messages.size();
        for (int i = 0; i < count; i++) {
            MessageEntity item = messages.get(i);
            if (item.getMsgId().longValue() == msgId) {
                if (item.getShowTimeState() == 3
                        && entity.getShowTimeState() == 1) {
                    return;
                } else {
                    messages.remove(i);
                    messages.add(i, entity);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }


    /**
     * 加载更多的监听事件
     */
    @Override
    public void onLoadMore() {
        Logger.debug("onLoadMore:", "==============");
        loadMoreTask = new LoadMoreTask();
        loadMoreTask.execute();
    }

    /**
     * 将加载到的消息插入列表头部
     *
     * @param entities 加载到的消息
     */
    private void appendMessages(List entities) {
        if (entities != null && entities.size() != 0) {
            if (entities.size() > 0) {
                messages.addAll(0, entities);
                adapter.notifyDataSetChanged();
            }
            if (sessionEntity != null) {
                messageList.setEnableLoadMore(sessionEntity.hasMore());
            }

            messageList.setSelection(entities.size());
            messageList.postDelayed(new ScrollAfterLoadRunnable(this), 300);

        }
        if (messages.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            showEmptyState();
        }


    }

    @Override
    public void onBackToMain() {
        ApplicationContext.setInChat(true);
        Intent mainActivity = new Intent(this, MainActivity.class);
        backTo(mainActivity);
    }

    @Override
    public void onTipClicked() {
        scrollToBottom();
        chatTipFragment.hideTip();
    }

    @Override
    public void hidePicture() {
        if (pictureFragment != null && !pictureFragment.isHidden()) {
            PictureFragment.hide(pictureFragment);
            swipeBackLayout.setEnableGesture(true);
        }

    }

    @Override
    public void onSendPicture(String imagePath, String effectType, String effectText, int filter, boolean hasDoodle,
                              boolean hasEffect, int filterType) {
        MainHandler.getInstance().postDelayed(new SendImageRunnable(this, imagePath, effectType, effectText, filter, hasDoodle, hasEffect, filterType), 200);
    }

    private void registerHeadsetReceiver(Context context) {
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver(this);
        }

        IntentFilter intentFilter = null;
        if (Build.VERSION.SDK_INT >= 21) { // LOLLIPOP
            intentFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        } else {
            intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        }
        context.registerReceiver(headsetReceiver, intentFilter);

    }

    private void unregisterHeadsetReceiver(Context context) {
        if (headsetReceiver != null) {

            context.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    @Override
    public void onDeleteMessage(int position) {

        messageList.stopPlaying();
        MessageEntity entity = messages.get(position);

        if (MessageUtils.isMedia(entity)) {
            JsonMessageBody body = entity.getMessageBody();
            String resPath = null;
            if (body instanceof PictureBody) {
                resPath = ((PictureBody) body).getPath();
            } else if (body instanceof VideoMessageBody) {
                resPath = ((VideoMessageBody) body).getPath();
            } else if (body instanceof AudioMessageBody) {
                resPath = ((AudioMessageBody) body).getPath();
            }

            if (!TextUtils.isEmpty(resPath)) {
                File file = new File(resPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        if (entity != null) {
            try {
                MessageStore.getInstance().delete(entity.getMsgId().longValue());
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }

        messages.remove(position);
        adapter.notifyDataSetChanged();
        messageList.post(new NotifyRunnable(this));
    }

    @Override
    public void onCopyMessage(int position) {
        MessageEntity entity = messages.get(position);

        if (MessageUtils.isEffectText(entity)) {
            String text = ((EffectTextBody) entity.getMessageBody()).getText();
            EffectMessage message = EffectTextParser.parse(text);

            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(message.getText().trim());
        }
    }

    @Override
    public void onSavePicture(Bitmap bitmap) {
        Logger.debug(TAG, "saving ");
        showLoadingDialog(this, R.string.preview_saving, false);
        Analytics.onEvent("savephoto", "照片保存到手机的点击数", "群聊保存");
        try {
            MessageUtils.saveBitmap(bitmap, this);
            hideLoadingDialog();
            showSaveResult(true, R.string.local_save_picture_success);
        } catch (SDcardException e) {
            e.printStackTrace();
            hideLoadingDialog();
            showSaveResult(false, R.string.save_failed);
        }

    }

    @Override
    public void onAudioPlay(int position, boolean rightNow, boolean autoPlay) {
        if (playingPosition != position || !autoPlay) {
            autoPlayNext = rightNow;
        }

        playingPosition = position;
        hideAudioTip();
        audioTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayVideo(MessageEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("video_entity", entity);
        intent.setClass(this, MediaPlayerActivity.class);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onDialogShow(ProgressDialog dialog) {
        dismissDialog();
        loadingDialog = dialog;
    }

    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onAvatarClick(MessageEntity entity) {
        openSenderProfile(entity);
    }

    @Override
    public void onViewDestroyPicture(MessageEntity entity, int curShowTime) {
        Intent intent = new Intent();
        intent.putExtra("picture_entity", entity);
        intent.putExtra("show_time_cur_count", curShowTime);
        if (sessionEntity != null) {
            intent.putExtra("userId", sessionEntity.getPeerId());
        }
        intent.setClass(this, DestroyPictureActivity.class);
        startActivityForResult(intent, 5);
        isActive = false;
    }


    @Override
    public void onViewHolderClick(BaseViewHolder holder) {

        if (holder instanceof ImageMessageViewHolder
                || holder instanceof VideoMessageViewHolder
                || holder instanceof DoodleMessageViewHolder
                || holder instanceof EffectMessageViewHolder
                ) {
            Logger.debug(TAG, "onViewHolderClick" + holder.getClass().getSimpleName());
            if (holder == messageList.getViewHolderIsPlaying()) {
                holder.pause();
                messageList.stopPlaying();
            } else {
                messageList.stopPlaying();
                holder.startPlay();
                messageList.setViewHolderIsPlaying(holder);
            }
        }
    }

    @Override
    public void onShowPicture(Bitmap bitmap, Effect effect, String text, MessageEntity entity, ImageView iconView) {
        if (inputFragment == null
                || !inputFragment.isVisible()
                || inputFragment.getInputMode() != 2) {
            messageList.stopPlaying();
            swipeBackLayout.setEnableGesture(false);

            pictureFragment = PictureFragment.show(this, R.id.picture_display_container, entity, Long.toString(groupId));

            if (bitmap != null && !bitmap.isRecycled()) {
                pictureFragment.setBitmap(bitmap);
            }

            if (effect != null && !TextUtils.isEmpty(text.trim())) {
                pictureFragment.setEffect(effect, text);
            }

            pictureView = iconView;
        } else {
            Logger.debug(TAG, "editing, won't show picture");

        }
    }

    @Override
    public void onForwardMessage(MessageEntity entity) {
        Statistics.onForward();
        Intent intent = new Intent(this, ChooseFriendToForwardActivity.class);
        intent.putExtra("message_msg_entity", entity);
        startActivityForResult(intent, 20);
    }

    @Override
    public void onCompletion() {
        Logger.debug(TAG, "onCompletion ");
        hideAudioTip();
        if (autoPlayNext) {
            playNextAudio();
        }
    }

    @Override
    public void onError() {
        Logger.debug(TAG, "onError ");
        hideAudioTip();
        if (autoPlayNext) {
            playNextAudio();
        }
    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onReachBottom() {
        chatTipFragment.hideTip();

    }


    /**
     * 加载更多的异步类
     */
    class LoadMoreTask extends AsyncTask<Void, Void, List> {
        @Override
        protected List doInBackground(Void... params) {
            long startTime = System.currentTimeMillis();
            List<GroupMessageEntity> list = null;
            if (sessionEntity != null) {
                MessageEntity lastEntity = sessionEntity.getLatestMessage();
                if (lastEntity != null) {
                    try {
                        long latestId;
                        if (messages != null && messages.size() > 0) {
                            latestId = messages.get(0).getSequence() - 1;
                        } else {
                            latestId = lastEntity.getSequence();
                        }

                        list = MessageStore.getInstance().loadMessages(sessionEntity, latestId, 10);
                        list = GroupMsgConverter.wrapAll(list);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                }
            }
            Logger.debug(TAG, "load more cost  " + (System.currentTimeMillis() - startTime) + "list size: " + (list != null ? list.size() : "list is null "));
            return list;
        }

        @Override
        protected void onPostExecute(List list) {
            super.onPostExecute(list);
            messageList.onLoadMoreComplete();
            appendMessages(list);
        }
    }

    /**
     * 批量数据进行插入
     */

    class MessageAddTask extends Handler implements Runnable {
        private boolean silent;
        private MessageEntity pendingEntity;

        public void cancel() {
            removeCallbacks(this);
        }

        public void add(MessageEntity entity) {
            add(false, entity);
        }

        public void add(boolean silent, MessageEntity entity) {
            if (entity instanceof BaseGroupMsgWrapper) {
                pendingEntity = entity;
            } else {
                Logger.debug(TAG, "convert to groupMessageWrapper");
                pendingEntity = GroupMsgConverter.wrap((GroupMessageEntity) entity);
            }
            this.silent = silent;

            if (pendingEntity instanceof BaseGroupMsgWrapper) {
                ((BaseGroupMsgWrapper) pendingEntity).prepare();
            }

            postDelayed(this, 150);
        }

        @Override
        public void run() {

            messageList.stopPlaying();

            if (messageList.getVisibility() != View.VISIBLE) {
                messageList.setVisibility(View.VISIBLE);
            }

            emptyView.setVisibility(View.GONE);

            messages.addAll(newMessages);

            adapter.notifyDataSetChanged();
            if (!messageList.isAtBottom()
                    && !silent
                    && (inputFragment.getInputMode() == 1
                    || inputFragment.getInputMode() == 6)) {

                int size = newMessages.size();
                for (int i = 0; i < size; i++) {
                    MessageEntity entity = newMessages.get(i);
                    boolean shouldInterceptMsg = true;
                    // 群通知消息，需要筛选一下
                    if (entity.getType() == MessageType.NOTIFICATION_GROUP) {
                        shouldInterceptMsg = NotificationUtils.shouldShowTip((NotificationBody) entity.getMessageBody());
                    }

                    if (shouldInterceptMsg) {
                        chatTipFragment.showTip(entity);
                    }
                }
            } else {
                messageList.setSelection(adapter.getCount());
                dismissDialog();
                messageList.smoothScrollToLast();

                if (!messageList.isTouching()) {
                    scrollListener.showHeader();
                }
            }

            newMessages.clear();

        }
    }

    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
    }

}
