/*
 * Shows one group's conversation and sends new messages into it. The group id from the launching
 * intent selects the group record, its members, its session and any saved draft. Stored messages
 * are then paged into the list ten at a time, from newest back to oldest. EventBus handlers on
 * background threads stage received and self-sent messages, and MessageAddTask appends them to the
 * list on the main thread after a short delay. Send acknowledgements replace rows by msgId, so
 * each row shows its send state. Lifecycle callbacks track foreground state: messages that arrive
 * while paused are acked as read on the next onResume, and the draft is saved on every pause.
 */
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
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

import unnamed.ChatSession;
import unnamed.SessionType;
import unnamed.AudioMessageBody;
import unnamed.ImageMessageBody;
import unnamed.VideoMessageBody;
import unnamed.ContentMessageBody;
import unnamed.JsonMessageBody;
import unnamed.NoticeMessageBody;
import unnamed.MessageType;
import unnamed.GroupMsgConverter;
import unnamed.PictureDetailFragment;
import unnamed.VoiceHolder;
import unnamed.AudioMessageHolder;
import unnamed.ImageMessageHolder;
import unnamed.VideoViewHolder;
import unnamed.DoodleMessageHolder;
import unnamed.EffectMessageHolder;
import unnamed.ProgressDialogFragment;
import unnamed.AvatarColor;
import unnamed.AudioFocusHelper;
import unnamed.FileUtils;
import unnamed.BitmapUtils2;
import unnamed.ChatPathManager;
import unnamed.SessionEvent2;
import unnamed.ChatOptionType;
import unnamed.GroupMessageEvent;
import unnamed.ReceivedMsg;
import unnamed.GroupEvent;
import unnamed.Logger;
import unnamed.AudioPlayManager;
import unnamed.Analytics;
import unnamed.Statistics;
import unnamed.CommonUtils;
import unnamed.ToastUtils;
import unnamed.LoadingDialog;
import unnamed.MessageUtils;
import unnamed.SessionEvent;
import unnamed.DbInterface;
import unnamed.RemindDialog;
import unnamed.EffectUtils;
import unnamed.AppContextHolder;
import unnamed.DoodleMessageUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.DownloadManager;
import unnamed.HttpHeaders;
import unnamed.ThreadHelper;
import unnamed.AccountManager;
import unnamed.GroupMessageManager;
import unnamed.IMMessageManager;
import unnamed.GroupManager;
import unnamed.SessionManager;
import unnamed.NetworkStatus;
import unnamed.StorageUtil;
import unnamed.IdentityPrefs;
import unnamed.LoginManager;
import unnamed.UserSession;
import unnamed.FriendRequestEvent;
import unnamed.DownloadListener;
import unnamed.DownloadResponse;
import com.android.http.exception.HttpException;
import unnamed.FileMessageBody;
import unnamed.TextMessageBody;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also receives callbacks from the picture preview, the new-message tip, the load-more list and
 * the swipe-back layout. Each one is routed into this activity's own methods; for example,
 * onPreviewResult replays its result through onActivityResult as request code 5.
 */
public class GroupChatActivity extends SwipeBackActivity implements
        PictureDetailFragment.PictureDetailListener,
        ChatTipFragment.OnFragmentInteractionListener,
        LoadMoreListView.OnLoadMoreListener,
        SwipeBackLayout.OnActivityFinishListener {

    private static final String TAG = GroupChatActivity.class.getSimpleName();

    /**
     * Set to this activity in initialize, before anything reads resources through it.
     */
    private Context context;
    /**
     * Read only in dispatchTouchEvent. While it is true, a touch outside the input area does not
     * close the input. Every ACTION_DOWN that has a focused view resets it to false.
     */
    private boolean ignoreTouch;
    /**
     * Built by ChatPathManager in initGroup from the group id as a string and the value 1. It is
     * only set when the group record loads.
     */
    private String chatRootPath;
    private RelativeLayout topBar;
    private TextView tipText;
    private EmojiconTextView titleText;
    private ImageView friendAvatar;
    private ImageView pictureView;

    private AutoHeightLayout autoHeightLayout;
    private AbsListView.OnScrollListener scrollListener;
    private ImageView emptyView;
    /**
     * The one dialog handed in through onDialogShow. A new dialog closes the previous one, and the
     * back key closes it before doing anything else.
     */
    private Dialog loadingDialog;
    /**
     * Created anew in onShowPicture. While it is visible, the back key hides it, and
     * onActivityResult leaves swipe edge tracking alone.
     */
    private PictureDetailFragment pictureFragment;

    private LoadMoreListView messageList;
    private ImageView dndView;     //dnd : do not distrub
    private AudioTipView audioTipView;
    private SwipeBackLayout swipeBackLayout;

    private ChatInputFragment inputFragment;
    private ProgressDialogFragment sendingIndicator;

    private ChatTipFragment chatTipFragment;
    /**
     * Backed by the messages list itself, so any change to messages followed by
     * notifyDataSetChanged is what the list shows. Adapter positions equal indexes in messages,
     * which the click handlers rely on.
     */
    private ArrayAdapter<MessageEntity> adapter;

    private UserEntity selfUser;
    /**
     * -1 means the intent carried no group; initGroup then sends the user to PreSplashActivity and
     * finishes.
     */
    private long groupId;
    private GroupEntity groupEntity;
    private List<GroupMemberEntity> groupMembers;

    private long currentUserId;
    private String sessionId;
    private ChatSession sessionEntity;

    /**
     * Kept oldest first. History pages are inserted at index 0 and live messages are appended at
     * the end. It is synchronized because LoadMoreTask reads it from a worker thread while the
     * main thread changes it.
     */
    private List<MessageEntity> messages = Collections.synchronizedList(new LinkedList<MessageEntity>());
    /**
     * Staging buffer. The EventBus background handlers add to it, and MessageAddTask.run empties
     * it into messages while holding the list's own lock.
     */
    private List<MessageEntity> newMessages;

    /**
     * A CopyOnWriteArrayList, so onResume can iterate over it on the main thread while background
     * event handlers keep adding to it.
     */
    private List<MessageEntity> pendingMessages; //界面不在前台时收到的消息，onResume 时处理
    /**
     * A Handler constructed together with the activity, so it runs its posted work on the main
     * looper. That is where run touches the views.
     */
    private MessageAddTask addTask;

    /**
     * Starts as true in the constructor. handleRecvMessage uses it to choose between acking a
     * message as read at once and queuing it in pendingMessages.
     */
    private boolean isResumed;
    private boolean isDeleteFriend;
    /**
     * Cleared when DestroyPictureActivity is opened and set again in onResume. While it is false,
     * onPause does not stop audio playback.
     */
    private boolean isActive = true;

    /**
     * Keys are the msgIds already taken from HTTP list events. A message repeated in a later list
     * is not handled again.
     */
    private Map messageIdMap;

    /**
     * Replaced with a new instance on every load, because an AsyncTask can be executed only once.
     */
    private LoadMoreTask loadMoreTask;

    /**
     * Index in messages of the audio row that is playing or was last played; -1 means none.
     * playNextAudio scans forward from it.
     */
    private int playingPosition = -1;

    /**
     * When true, onCompletion and onError move on to the next playable audio message.
     */
    private boolean autoPlayNext;

    /**
     * Set in onPause, cleared in onStop and onResume. On pause followed by resume it is true, and
     * onResume shows the keyboard again. On pause, stop and then resume it is false.
     */
    private boolean wasPaused = false;

    /**
     * Chosen in sendVideoMessage: 1000 when the capture result asked for message_destroyed,
     * otherwise 2000. It is stored as user_set_show_time_sec.
     */
    private int showTimeSec;

    /**
     * Created lazily on the first register and set to null again on unregister, so each onResume
     * registers a fresh receiver.
     */
    private BroadcastReceiver headsetReceiver;

    /**
     * Builds the collections and the helper tasks before onCreate runs, so EventBus handlers and
     * lifecycle callbacks never see them as null.
     */
    public GroupChatActivity() {
        isResumed = true;
        pendingMessages = new CopyOnWriteArrayList<>();
        addTask = new MessageAddTask();
        loadMoreTask = new LoadMoreTask();
        newMessages = Collections.synchronizedList(new LinkedList<MessageEntity>());
        messageIdMap = new HashMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    /**
     * Restores the input, marks this chat as the foreground one and acks messages that arrived
     * while paused. Recording in input states 2, 1 or 6 is reset, because a recording cannot carry
     * over a pause. SessionEvent2 with index 2 publishes the open session to other subscribers.
     * The acks are posted to the main thread and the queue is cleared after them. The headset
     * receiver registered at the end is paired with the unregister in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onresume");

        AudioPlayManager.getInstance().setContext(this);
        isResumed = true;
        isActive = true;

        if (inputFragment != null) {
            inputFragment.setKeyboardShown(wasPaused);
            inputFragment.setEventsEnabled(true);

            int currentMode = inputFragment.getInputState();
            if (currentMode == 2
                    || currentMode == 1
                    || currentMode == 6) {
                inputFragment.stopRecordAndReset();
            }
        }
        wasPaused = false;

        if (groupId != -1) {
            AppContextHolder.setLastUpdateTime(groupId);
        }

        if (sessionEntity != null) {
            SessionEvent2 event = SessionEvent2.create(2);
            event.setSession(sessionEntity);
            EventBus.getDefault().post(event);
        }

        if (pendingMessages != null && pendingMessages.size() > 0) {
            ThreadHelper.getInstance().postToMain(() -> {
                for (MessageEntity pending : pendingMessages) {
                    GroupMessageManager.getInstance().ackReadMsg((GroupMessageEntity) pending);
                }
                pendingMessages.clear();
            });
        }
        registerHeadsetReceiver(this);

    }

    /**
     * Runs when the activity is reused for a new intent. For a different group, messages is
     * cleared before history is loaded; otherwise loadHistoryMessages would anchor on the old
     * group's oldest row. For the same group, the list jumps to the end and jumps again 300 ms
     * later, once layout has caught up.
     */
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
                messageList.postDelayed(() -> messageList.setSelection(adapter.getCount()), 300);
            }

        }

    }

    /**
     * In input state 4, recording is only switched off. Every other state gets a full stop and
     * reset.
     */
    private void updateInputMode() {
        if (inputFragment != null) {
            if (inputFragment.getInputState() == 4) {
                inputFragment.setRecordEnabled(false);
            } else {
                inputFragment.stopRecordAndReset();
            }

        }
    }

    /**
     * Lets audio that is still playing go on through the pause: the player is stopped only when
     * this chat is active and nothing is playing. The top bar is slid back in, and any playing
     * media holder in the list is released. The draft is saved unless the profile screen reported
     * the friend as deleted, in which case the activity is finishing anyway.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "onpause");

        isResumed = false;
        if (inputFragment != null) {
            inputFragment.stopRecordAndReset();
            inputFragment.setEventsEnabled(false);
        }

        if (isActive && !AudioPlayManager.getInstance().isPlaying()) {
            stopAudioListening();
            hideAudioTip();
        }

        if (scrollListener != null) {
            topBar.setTranslationY(0);
        }

        if (messageList != null) {
            messageList.releasePlayingHolder();
        }

        unregisterHeadsetReceiver(this);

        if (!isDeleteFriend) {
            saveDraft();
        }
        wasPaused = true;
    }

    /**
     * Clearing wasPaused here means the next onResume treats the keyboard as hidden.
     */
    @Override
    protected void onStop() {
        Logger.debug(TAG, "onstop");
        super.onStop();
        wasPaused = false;
    }


    /**
     * Releases the input, the list tasks and the audio player. It unregisters from EventBus, so no
     * handler posts into destroyed views, and marks the chat as closed. Turning off adapter change
     * notification stops later list changes from redrawing. The last log line reports how many
     * milliseconds teardown took.
     */
    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "ondestory");

        long start = System.currentTimeMillis();
        if (inputFragment != null) {
            inputFragment.releaseResources();
        }

        if (messageList != null) {
            messageList.stopAllTasks();
        }

        if (adapter != null) {
            adapter.setNotifyOnChange(false);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (scrollListener != null) {
            messageList.setOnScrollListener(null);
        }

        AudioPlayManager.getInstance().release();

        IdentityPrefs.setChatClosed(true);

        dismissSendingIndicator();
        super.onDestroy();

        Logger.debug(TAG, ": " + (System.currentTimeMillis() - start));
    }

    /**
     * Uses dismissAllowingStateLoss because the ack handlers and onDestroy can call this after the
     * activity state has been saved.
     */
    private void dismissSendingIndicator() {
        if (sendingIndicator != null) {
            sendingIndicator.dismissAllowingStateLoss();
        }
    }


    /**
     * The order of these steps matters. initViews must come before initGroup, which uses
     * swipeBackLayout, dndView, inputFragment and messageList. initGroup must come before
     * loadHistoryMessages, which needs sessionEntity. EventBus registration follows the first
     * history load, so live messages are appended after the stored ones.
     */
    private void initialize() {
        setContentView(R.layout.activity_group_chat);
        context = this;
        initViews();

        groupId = getIntent().getLongExtra("groupId", -1);

        initGroup(groupId);

        DoodleMessageUtils.setImageLoadSoPath(getApplicationContext());
        loadHistoryMessages();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindListeners();

        prepareLayout();

        LoginManager.getInstance().tryAutoLogin();
        IdentityPrefs.setChatClosed(false);


    }


    /**
     * Takes the input and tip fragments from the fragment manager by tag and turns on swipe-back
     * edge tracking with flag 1.
     */
    private void initViews() {
        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.autoheight_root_view);
        initChatTopBar();
        emptyView = (ImageView) findViewById(R.id.chat_empty_iv);
        messageList = (LoadMoreListView) findViewById(R.id.chat_message_rv);
        audioTipView = (AudioTipView) findViewById(R.id.audio_tip_rl);
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);

        inputFragment = (ChatInputFragment) getSupportFragmentManager().findFragmentByTag("chat_input_fragment");
        chatTipFragment = (ChatTipFragment) getSupportFragmentManager().findFragmentByTag("chat_tip_fragment");

    }

    /**
     * The avatar in the top bar always shows the group icon. bindListeners turns it into the entry
     * to the group settings screen.
     */
    private void initChatTopBar() {
        topBar = (RelativeLayout) findViewById(R.id.chat_top_bar);
        tipText = (TextView) topBar.findViewById(R.id.chat_bar_tip);

        titleText = (EmojiconTextView) topBar.findViewById(R.id.chat_title);

        friendAvatar = (ImageView) topBar.findViewById(R.id.chat_bar_friend_avatar);
        friendAvatar.setImageResource(R.drawable.groupchat_icon);
        dndView = (ImageView) findViewById(R.id.do_not_disturb_iv);
    }

    /**
     * Loads everything tied to one group id and wires the list to it. A DBInitialFailedException
     * is logged and skipped, leaving that value unset. The session is taken from SessionManager
     * or, if absent, rebuilt from the session's last stored message, and its saved extra becomes
     * the input draft. The adapter and the item click handlers are created here, so a group record
     * that fails to load leaves the list without an adapter.
     */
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

                if (groupEntity.getMuteNotify() == 1) {
                    dndView.setVisibility(View.VISIBLE);
                }
                updateGroupInfo(groupEntity);

                sessionId = groupEntity.getSessionKey();

                if (!TextUtils.isEmpty(sessionId)) {
                    // A delay of 0 still posts the refresh, so refreshGroup runs after this method
                    // returns.
                    scheduleRefresh(0);
                    sessionEntity = SessionManager.getInstance().getSession(sessionId);
                    if (sessionEntity == null) {
                        MessageEntity entity = SessionManager.getInstance().getLastMessage(sessionId);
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
                            draft = SessionManager.getInstance().getSessionExtra(sessionEntity);
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                        }
                        inputFragment.setInputText(draft);

                    }
                }

                selfUser = UserSession.getInstance().getSelfUser();
                adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
                messageList.setOnItemClickListener((parent, view, position, id) -> onAvatarClick(messages.get(position)));
                messageList.setAdapter(adapter);
                messageList.setOnItemLongClickListener((parent, view, position, id) -> {
                    onForwardMessage(messages.get(position));
                    return true;
                });

                chatRootPath = ChatPathManager.updateChatRootPath(Long.toString(groupId), 1);
            }
            autoHeightLayout.setAutoHeightLayoutView(inputFragment.getBottomContainer());
            autoHeightLayout.setOnKeyboardStateChangeListener(new AutoHeightLayout.OnKeyboardStateListener() {
                @Override
                public void onLayoutShown() {
                    inputFragment.onLayoutShown();
                }

                @Override
                public void onLayoutHidden() {
                    inputFragment.onLayoutHidden();
                }
            });

            // 50 dp converted to pixels for this screen; at density 3.0 that is 150 px.
            int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    getResources().getDisplayMetrics());
            // the top bar slides up by the offset while the list is away from its last rows
            scrollListener = new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                // Example: with first 20, visibleCount 8 and totalCount 40, 28 is less than 40, so
                // the bar moves up by the offset. With first 32, the sum equals 40 and the bar
                // returns to 0.
                @Override
                public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                    topBar.setTranslationY(first + visibleCount < totalCount ? -offset : 0);
                }
            };

            messageList.setOnScrollListener(scrollListener);

            GroupMemberEntity groupMember = null;
            try {
                groupMember = DbInterface.getInstance().getGroupMember(groupEntity.getGroupId(),
                        AccountManager.getInstance().getUserId());
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            // A member whose role is ROLE_GROUP_OUTCAST, or a group with either flag set, loses
            // the avatar and with it the way into the group settings.
            if ((groupMember != null && GroupMemberDao.GroupMemberRole.ROLE_GROUP_OUTCAST == groupMember.getMemberRole())
                    || groupEntity.isFlag8Set() || groupEntity.isFlag1024Set()) {
                friendAvatar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * An empty group name falls back to the string resource. The top bar colour comes from the
     * group's lucky colour id. The do-not-disturb icon is made INVISIBLE rather than GONE, so the
     * title keeps its place when the icon is off.
     */
    private void updateGroupInfo(GroupEntity groupEntity) {
        String groupName = groupEntity.getName();
        if (TextUtils.isEmpty(groupName)) {
            groupName = context.getResources().getString(R.string.group_chat_name);
        }
        titleText.setText(groupName);
        topBar.setBackgroundColor(AvatarColor.fromId(groupEntity.getLuckyColorId()).getColor());

        if (groupEntity.getMuteNotify() == 1) {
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
        // Removing the pending runnable first collapses repeated calls into one refresh. For
        // example, three ReceivedMsg events 100 ms apart each call this with 500, and refreshGroup
        // runs once, 500 ms after the third. Because the runnable is posted through a view, it
        // runs on the main thread even when this is called from a background EventBus handler.
        tipText.removeCallbacks(refreshRunnable);
        tipText.postDelayed(refreshRunnable, time);
    }


    Runnable refreshRunnable =
            () -> refreshGroup();

    /**
     * bindListeners has already set the same input callback; it is set again here only when the
     * guide is reported as shown.
     */
    public void prepareLayout() {
        showGuide();

        if (isGuideShown()) {
            inputFragment.setInputCallback(inputCallback);
        }

    }

    /**
     * Turns input panel events into sends and guide dismissal. Every send goes through
     * sendSpecialMessage with a type string, and the third argument carries the texture id or
     * effect id.
     */
    private final ChatInputFragment.InputCallback inputCallback = new ChatInputFragment.InputCallback() {
        @Override
        public void onLongDoodleSent(String longMsg, String textureId, String customJson) {
            sendSpecialMessage(longMsg, "doodles", textureId, false, false);
        }

        @Override
        public void onMessageSent(String content, String type, String effectId, boolean isEffectSend, boolean isImageSend) {
            sendSpecialMessage(content, type, effectId, false, !isEffectSend);
        }

        @Override
        public void onBackPressed() {
            onFinish();
        }

        @Override
        public void onDoodleStarted() {
        }

        @Override
        public void onTextInputShown() {
            hideGuide();
        }

        @Override
        public void onEffectInputShown() {
            hideGuide();
        }

        @Override
        public void onFinishInput() {
        }

        @Override
        public void onInputClosed() {
        }

        @Override
        public void onEmojiShown() {
        }

        @Override
        public void onKeyboardHidden() {
        }

        @Override
        public void onInputReset() {
        }

        @Override
        public void onInputStateChanged() {
        }

        // The numeric effect id is converted to a string for the statistics and message path.
        @Override
        public void onEffectSent(String content, String type, int effectId) {
            sendSpecialMessage(content, type, Integer.toString(effectId), false, false);
        }

        @Override
        public void onDoodleCancel() {
        }

        @Override
        public void onPanelClosed() {
        }
    };


    /**
     * Avatar clicks open the group settings with request code 19, and onActivityResult reloads the
     * group for that code. The audio tip switches replay the current clip in the earpiece or
     * through the speaker.
     */
    private void bindListeners() {
        friendAvatar.setOnClickListener(v -> {
            Intent intent = new Intent(this, GroupChatSettingsActivity.class);
            intent.putExtra("intent_group_entity", (Parcelable) groupEntity);
            startActivityForResult(intent, 19);
        });
        inputFragment.setInputCallback(inputCallback);
        messageList.setOnLoadMoreListener(this);
        audioTipView.setOnSwitchAudioModeListener(new AudioTipView.OnSwitchAudioModeListener() {
            @Override
            public void onSwitchToTingtong() {
                AudioPlayManager.getInstance().replayInEarpiece();
            }

            @Override
            public void onSwitchToMianti() {
                AudioPlayManager.getInstance().replayInSpeaker();
            }
        });

    }

    public void showAudioOverSizeDialog() {
        showDialog(context.getString(R.string.chat_audio_over_size), R.string.alread_know,
                v -> dismissDialog());
    }


    /**
     * Posted so the selection is applied after any pending layout. The last adapter index is count
     * - 1.
     */
    private void scrollToBottom() {
        messageList.post(() -> messageList.setSelection(adapter.getCount() - 1));
    }

    /**
     * In input states 1 and 4, and in state 6 when not recording, every touch is passed on
     * unchanged. In other states, a second finger going down while recording or in state 5 is only
     * logged and not dispatched, so the method returns false for it. A first finger down outside
     * the input root closes the input, unless the keyboard is shown, ignoreTouch is set or
     * CommonUtils.isWithinInterval(300) is true. For example, in state 6 while recording, the
     * outer test passes but the inner one excludes 6, so nothing is reset.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        int action = ev.getAction();
        int inputMode = inputFragment.getInputState();
        if (inputMode != 1
                && (inputMode != 6 || inputFragment.isRecording())
                && inputMode != 4) {
            if (inputFragment != null && (inputFragment.isRecording() || inputMode == 5)
                    && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                CommonUtils.logTouchEvent(TAG, ev);
            } else if (action == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
                if (isTouchOutside(inputFragment.getRootLayout(), ev)) {
                    if (!autoHeightLayout.isKeyboardShown()
                            && !ignoreTouch
                            && inputMode != 1
                            && inputMode != 4
                            && inputMode != 6) {
                        if (CommonUtils.isWithinInterval(300)) {
                            result = super.dispatchTouchEvent(ev);
                            return result;
                        }
                        inputFragment.setKeyboardShown(false);
                        inputFragment.stopRecordAndReset();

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

        // Compares the event against the view's window position; at activity dispatch level the
        // event coordinates are relative to the window too. Example: a view at (0, 1500) sized
        // 1080×300 spans y 1500 to 1800, so y 1400 is outside and y 1600 is inside. Points exactly
        // on an edge count as inside, and a null view always gives false.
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


    /**
     * Empty content is ignored. Any other type is recorded in statistics and then sent according
     * to textType. Doodles go through the file send path, emoticons through the plain one, and
     * effect texts through sendTextMessage. Type strings other than these three send nothing. The
     * callers shown all pass containsUrl false, so is_normal_text follows isNormalText; for
     * example, onMessageSent with isEffectSend false stores true.
     */
    private void sendSpecialMessage(String content, String textType, String text, boolean containsUrl, boolean isNormalText) {
        if (content.length() > 0) {
            Statistics.onSendSpecialText(textType, text, false);
            ContentMessageBody body = new ContentMessageBody(content);

            if ("doodles".equals(textType)) {
                GroupMessageEntity entity = GroupMessageEntity.createSendMessage(AccountManager.getInstance().getUserId(), groupId, MessageType.DOODLE);
                entity.putExtraString("text_type", "doodles");
                entity.setMessageBody(body);
                GroupMessageManager.getInstance().saveAndSendFileMessage(entity);
            } else if ("emoticon".equals(textType)) {
                GroupMessageEntity entity = GroupMessageEntity.createSendMessage(AccountManager.getInstance().getUserId(), groupId, MessageType.EMOJICON);
                entity.putExtraString("text_type", textType);
                entity.setMessageBody(body);
                GroupMessageManager.getInstance().saveAndSendPlainMessage(entity);
            } else if ("effect".equals(textType)) {
                GroupMessageEntity entity = GroupMessageEntity.createSendMessage(AccountManager.getInstance().getUserId(), groupId, MessageType.TEXT);
                entity.putExtraString("text_type", textType);
                entity.putExtraBoolean("text_contains_url", containsUrl);
                entity.putExtraBoolean("is_normal_text", containsUrl || isNormalText);
                entity.setMessageBody(body);
                GroupMessageManager.getInstance().sendTextMessage(entity);
            }

        }

    }

    /**
     * Builds an IMAGE message whose extras carry the edit choices made in the camera. hasReverse
     * becomes message_should_destroy, and both destroy-state flags start as false.
     */
    private void sendImageMessage(String path, String effectType, boolean hasReverse,
                                  String effectText, int size, boolean hasDoodle,
                                  boolean hasAutoDoodle, int filter) {
        if (path != null && path.length() > 0) {
            Analytics.onEvent("send", Collections.singletonMap("点击发送", "私聊点击发送"));

            GroupMessageEntity entity = GroupMessageEntity.createSendMessage(AccountManager.getInstance().getUserId(), groupId, MessageType.IMAGE);
            entity.putExtraBoolean("message_destroyed", false);
            entity.putExtraBoolean("message_is_destroying", false);
            entity.putExtraBoolean("message_picture_has_doodle", hasDoodle || hasAutoDoodle);
            entity.putExtraInt("message_picture_filter", filter);
            entity.putExtraString("message_picture_effect_type", effectType);
            entity.putExtraString("message_picture_effect_text", effectText);
            entity.putExtraBoolean("message_should_destroy", hasReverse);
            ImageMessageBody body = new ImageMessageBody();
            body.setFilePath(path);
            // -1 marks an unknown size, and then picture_size is left out.
            if (size != -1) {
                entity.putExtraLong("picture_size", size);
            }
            Logger.debug(TAG, "file size is" + FileUtils.getFileSize(new File(path)) + "size is:  " + size);
            entity.setMessageBody(body);
            // edit_flag packs four booleans through CommonUtils.buildFlags: auto doodle, doodle,
            // non-empty effect text, and a filter value above 0.
            boolean withFilter = filter > 0;
            entity.putExtraLong("edit_flag", CommonUtils.buildFlags(hasAutoDoodle, hasDoodle, !TextUtils.isEmpty(effectText), withFilter));

            GroupMessageManager.getInstance().sendImageMessage(entity, true);

            Statistics.onSendPicture(effectType, filter, hasDoodle, false);

        }
    }


    /**
     * A null or empty path sends nothing. The clip starts as not yet played, and its duration and
     * md5 travel as extras.
     */
    private void sendAudioMessage(String path, int duration, String md5) {
        if (!TextUtils.isEmpty(path)) {
            GroupMessageEntity entity = GroupMessageEntity.createSendMessage(AccountManager.getInstance().getUserId(), groupId, MessageType.AUDIO);
            entity.putExtraBoolean("media_has_played", false);
            entity.putExtraString("message_audio_md5", md5);
            entity.putExtraInt("message_audio_duration", duration);
            AudioMessageBody audioBody = new AudioMessageBody();
            audioBody.setFilePath(path);
            entity.setMessageBody(audioBody);
            GroupMessageManager.getInstance().sendAudioMessage(entity, true);
        }

    }

    /**
     * Request code 18 is handled in onActivityResult, which decides between a video and a picture
     * result.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(context, TakePhotoBaseActivity.class);
        cameraIntent.putExtra("flag_code_take_photo", 6);
        cameraIntent.putExtra("chat_root_path", Long.toString(groupId));
        cameraIntent.putExtra("extra_user_name", UserSession.getInstance().getUserName());
        cameraIntent.putExtra("chat_root_path", Long.toString(groupId));
        startActivityForResult(cameraIntent, 18);
    }

    /**
     * Sets ChooseContactsActivity.videoPending before sending. A missing effect type defaults to
     * the string "-1" and a missing filter to 0.
     */
    private void sendVideoMessage(String path, Intent intent) {
        Analytics.onEvent("send", Collections.singletonMap("点击发送", "私聊点击发送"));
        if (!TextUtils.isEmpty(path)) {
            ChooseContactsActivity.videoPending = true;
            String md5 = FileUtils.getFileMd5(path);

            boolean hasReverse = intent.getBooleanExtra("message_destroyed", false);

            showTimeSec = hasReverse ? 1000 : 2000;

            GroupMessageEntity entity = GroupMessageEntity.createSendMessage(AccountManager.getInstance().getUserId(), groupId, MessageType.VIDEO);
            entity.putExtraBoolean("message_destroyed", false);
            entity.putExtraBoolean("message_is_destroying", false);
            entity.putExtraInt("user_set_show_time_sec", showTimeSec);
            entity.putExtraBoolean("message_should_destroy", hasReverse);
            String effectType = Integer.toString(intent.getIntExtra("message_video_effect_type", -1));
            String effectText = intent.getStringExtra("message_video_effect_text");
            int filter = intent.getIntExtra("message_video_filter", 0);

            int size = -1;
            // If the size lookup throws, size stays -1 and message_video_size is left out.
            try {
                size = (int) FileUtils.getFileSize(new File(path));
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
            body.setFilePath(path);
            entity.setMessageBody(body);
            GroupMessageManager.getInstance().sendVideoMessage(entity, true);
            Statistics.onSendVideo(effectType, filter, false);
        }
    }

    /**
     * Swipe edge tracking is restored unless the picture preview is visible. Request codes match
     * the launches in this class: 18 camera, 4 video player, 5 picture viewer or preview, 2
     * profile, 19 settings or rename, 20 forward.
     */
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
                    // camera_type 0 means a video result; any other value, including the default
                    // 1, is handled as a picture.
                    if (resultType == 0) {
                        String path = intent.getStringExtra("videoPath");
                        boolean hasReverse = intent.getBooleanExtra("message_destroyed", false);
                        int filter = intent.getIntExtra("message_video_filter", 0);
                        String filterName = intent.getStringExtra("message_video_effect_text");
                        Statistics.onVideoTaken(filterName, filter != 0, hasReverse);

                        // Sends are posted 200 ms later on the main thread rather than run inside
                        // this callback.
                        ThreadHelper.getInstance().postToMainDelayed(() -> sendVideoMessage(path, intent), 200);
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
                            ThreadHelper.getInstance().postToMainDelayed(() -> sendImageMessage(path, effectType, hasReverse, effectText, size, hasDoodle, hasAutoDoodle, filter), 200);
                        }
                    }
                }

                break;
            case 5:
            // The returned message has been played or viewed. updateDestroyedMessage puts it back
            // in its row.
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
                    // The profile screen reports that the friend was deleted. The activity
                    // finishes, and onPause then skips saving the draft.
                    if (isDeleteFriend) {
                        finish();
                    }
                }
                break;
            case 19: {
                // If the lookup returns null or fails, the earlier group record is kept and shown
                // again.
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

                    // A forward into this same group reloads the history 200 ms later, starting
                    // from the newest message, so the forwarded copy appears.
                    if (peerId == groupId) {
                        topBar.postDelayed(() -> {
                            messages.clear();
                            loadHistoryMessages();
                        }, 200);

                    }
                }

                break;
        }
    }

    /**
     * 读取聊天数据
     */
    private void loadHistoryMessages() {
        // Resets the unread count and loads up to 10 messages older than an anchor. The anchor is
        // the oldest shown row's server time minus 1, or the session's last message time when the
        // list is empty. Example: with an oldest row at server time 1000, the query uses 999,
        // which keeps the anchor strictly older than anything shown. Without a session, only the
        // empty view is shown. Playback in the list is enabled one second later.
        if (sessionEntity != null) {
            SessionManager.getInstance().resetUnread(sessionEntity);
            List<GroupMessageEntity> historyMessages = null;
            MessageEntity lastEntity = sessionEntity.getLastMessage();
            if (lastEntity != null) {
                try {
                    long latestId;
                    if (messages != null && messages.size() > 0) {
                        latestId = messages.get(0).getServerTime() - 1;
                    } else {
                        latestId = lastEntity.getServerTime();
                    }

                    historyMessages = GroupMessageManager.getInstance().getGroupMsgBySection(sessionEntity, latestId, 10);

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

        messageList.postDelayed(() -> messageList.setCanPlayMsg(true), 1000);
    }

    /**
     * Leaves through backTo with MainActivity as the target. The back callback of the input
     * fragment also ends up here.
     */
    public void onFinish() {
        Intent intent = new Intent(this, MainActivity.class);
        backTo(intent);
    }

    public void hideAudioTip() {
        if (audioTipView != null && audioTipView.getVisibility() == View.VISIBLE) {
            audioTipView.setVisibility(View.GONE);
        }
    }

    /**
     * First finds the row of the msgId the player last played. If that id is not in the list,
     * playingPosition keeps its earlier value. Then it plays the next AUDIO row whose file exists,
     * marks it played and saves that. Example: rows [text, audio 7, text, audio 9 with no file,
     * audio 11] with last id 7 give position 1; the scan skips 9 and plays 11 at index 4. In input
     * state 1 or 6, the audio tip is shown for the new row.
     */
    private void playNextAudio() {
        long audioId = AudioPlayManager.getInstance().getLastMsgId();
        Logger.debug(TAG, "current play id is" + audioId);
        for (int i = 0; i < messages.size(); i++) {
            MessageEntity messageEntity = messages.get(i);
            if (messageEntity.getMsgId() == audioId) {
                playingPosition = i;
                Logger.debug(TAG, "current play position is " + playingPosition);
                break;
            }
        }

        if (playingPosition >= 0) {
            for (int i = playingPosition + 1; i < messages.size(); i++) {
                MessageEntity messageEntity = messages.get(i);
                if (messageEntity.getMessageType() == MessageType.AUDIO) {
                    AudioMessageBody audioBody = (AudioMessageBody) messageEntity.getMessageBody();
                    String audioPath = audioBody.getFilePath();
                    if (FileUtils.exists(audioPath)) {
                        playingPosition = i;
                        Logger.debug(TAG, "should play is " + playingPosition);
                        AudioPlayManager.getInstance().stop();
                        bindPlayingAudioView(messageEntity.getMsgId());
                        AudioPlayManager.getInstance().setMsgId(messageEntity.getMsgId());
                        AudioPlayManager.getInstance().play(audioPath);

                        int audioMode = inputFragment.getInputState();
                        if (audioMode == 1
                                || audioMode == 6) {
                            onAudioPlay(playingPosition, true, false);
                        }
                        messageEntity.putExtraBoolean("media_has_played", true);
                        GroupMessageManager.getInstance().updateMessage(messageEntity);
                        break;
                    } else if (messageEntity.getMessageBody() instanceof VideoMessageBody) {
                        downloadVideo(messageEntity);
                    }

                }
            }
        }
    }

    /**
     * Nothing is downloaded when StorageUtil reports 52428800 (50 × 1024 × 1024) or less; a toast
     * is shown instead. The request carries the session token, the user name, the video's secret
     * and API-Version 9015, and the file key goes to the download manager. On success the adapter
     * is refreshed so the row can bind the downloaded file.
     */
    public void downloadVideo(final MessageEntity videoMessage) {
        VideoMessageBody video = (VideoMessageBody) videoMessage.getMessageBody();
        if (StorageUtil.getAvailableStorageSize() <= 52428800L) {
            ToastUtils.show(context, R.string.less_storage_size);
        } else {
            Logger.debug(TAG, "downloadFile video path:" + video.getFilePath());
            Logger.debug(TAG, "downloadFile url:" + video.getUrl());
            String token = UserSession.getInstance().getToken();
            String userName = UserSession.getInstance().getUserName();
            byte[] aes = video.getFileKey();
            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.add("Token", token);
            httpHeaders.add("Username", userName);
            httpHeaders.add("Secret", video.getSecret());
            httpHeaders.add("API-Version", Integer.toString(9015));

            DownloadManager.getInstance().download(video.getUrl(), video.getFileName(), video.getFilePath(),
                    false, false, httpHeaders, aes, new DownloadListener<File>() {
                        @Override
                        public void onSuccess(String url, DownloadResponse<File> response) {
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String url, HttpException error, String message) {
                            Logger.debug(TAG, "video download failed " + message);
                        }
                    });
        }
    }

    /**
     * A list child at index i shows adapter row getFirstVisiblePosition() + i. For example, with
     * first visible row 12, child 3 shows messages[15]. The play view of the matching audio holder
     * goes to the player. If no visible row matches, the player gets null, so a row scrolled away
     * is not animated.
     */
    public void bindPlayingAudioView(long audioId) {
        if (messageList != null) {
            int childCount = messageList.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View view = messageList.getChildAt(i);
                if (view != null) {
                    Object holder = view.getTag();
                    if (holder instanceof AudioMessageHolder
                            && messages.get(messageList.getFirstVisiblePosition() + i).getMsgId() == audioId) {
                        AudioPlayManager.getInstance().setAudioPlayView(((AudioMessageHolder) holder).getAudioPlayView());
                        return;
                    }


                }
            }

            AudioPlayManager.getInstance().setAudioPlayView(null);
        }

    }

    /**
     * Called from background EventBus threads. The message is wrapped so rows can show display
     * text. A message for this group is either acked at once or queued until onResume, depending
     * on isResumed. It is then staged in newMessages. Cancelling before add restarts the 150 ms
     * delay, so a burst is added in one pass. For example, three messages 50 ms apart end in one
     * run that appends all three.
     */
    public void handleRecvMessage(GroupMessageEntity entity) {
        long toId = entity.getFromId();
        long sessionId = entity.getPeerId(true);

        if (!(entity instanceof BaseGroupMsgWrapper)) {
            entity = GroupMsgConverter.wrap(entity);
        }
        if (toId == sessionId) {
            GroupMessageManager.getInstance().ackReadMsg(entity);
        }

        if (groupId == sessionId) {
            if (isResumed) {
                GroupMessageManager.getInstance().ackReadMsg(entity);
            } else {
                pendingMessages.add(entity);
            }
            newMessages.add(entity);
            addTask.cancel();
            Logger.debug(TAG, "handleRecMessage mAddMsgTask.start");
            addTask.add(entity);
        }
    }

    /**
     * After confirmation, clears the session's last message and posts CLEAN_RECORD. This activity
     * also handles that event and empties its own list.
     */
    public void onCleanRecord(View view) {
        showDialog(R.string.chat_slide_bar_clean_record_title, R.string.chat_slide_bar_clean_record_confirm, v -> {
            dismissDialog();
            SessionManager.getInstance().clearLastMessage(sessionId);
            EventBus.getDefault().post(ChatOptionType.CLEAN_RECORD);
        });
    }

    /**
     * Builds a UserEntity from the sender data stored on the message and opens the profile with
     * request code 2, whose result can finish this chat. Nothing opens when the message carries no
     * sender data.
     */
    public void openSenderProfile(MessageEntity entity) {
        if (entity instanceof GroupMessageEntity) {
            GroupMessageEntity groupMessage = (GroupMessageEntity) entity;
            GroupMessagePeerFrom fromPeer = groupMessage.getPeerFrom();
            UserEntity user = new UserEntity();
            if (fromPeer != null) {
                user.setUserId(fromPeer.getUserId());
                user.setUserName(fromPeer.getUserName());
                user.setBackgroundColor(fromPeer.getUserLuckyColor());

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

    /**
     * Handles only this user's own messages in this group. A created message is staged with silent
     * true, so MessageAddTask scrolls to it instead of raising a tip, and the sending indicator is
     * shown. Later state events replace the row after 200 ms. That delay is longer than
     * MessageAddTask's 150 ms, so a row created just before is normally in the list by then. Acks
     * and failures also dismiss the indicator on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(GroupMessageEvent event) {
        GroupMessageEvent.Type2 eventType = event.getType();

        if (eventType == GroupMessageEvent.Type2.NOT_SUPPORT_VERSION) {
            runOnUiThread(() -> ToastUtils.showGrayToastRes(getApplicationContext(), R.string.message_not_support_version));
        } else {
            if (event.getFirstMessage() != null) {
                GroupMessageEntity entity = event.getFirstMessage();
                if (!(entity instanceof BaseGroupMsgWrapper)) {
                    entity = GroupMsgConverter.wrap(entity);
                }
                final GroupMessageEntity sentEntity = entity;
                if (entity.getFromId() == currentUserId && entity.getPeerId(true) == groupId) {
                    switch (eventType) {
                        case CREATE_MESSAGE:
                            Logger.debug(TAG, "msg creating " + entity.getMsgId());
                            newMessages.add(entity);
                            addTask.cancel();
                            addTask.add(true, entity);

                            // Created once on this background thread and reused; only showing it
                            // happens on the UI thread, and only when it is not already added.
                            if (sendingIndicator == null) {
                                sendingIndicator = ProgressDialogFragment.newInstance(getString(R.string.common_request_sending));
                            }
                            runOnUiThread(() -> {
                                if (!sendingIndicator.isAdded()) {
                                    sendingIndicator.show(getSupportFragmentManager(), TAG);
                                }
                            });
                            break;

                        case SENDING_MESSAGE:
                            Logger.debug(TAG, "msg sending " + entity.getMsgId());
                            messageList.postDelayed(() -> updateMessageState(sentEntity), 200);
                            break;

                        case ACK_SEND_MESSAGE_OK:
                        case ACK_BULK_SINGLE_SEND_MESSAGE_OK:
                            Logger.debug(TAG, "msg send  success" + entity.getMsgId());
                            messageList.postDelayed(() -> updateMessageState(sentEntity), 200);
                            runOnUiThread(this::dismissSendingIndicator);
                            break;

                        case ACK_SEND_MESSAGE_FAILURE:
                            Logger.debug(TAG, "msg send failed");
                            messageList.postDelayed(() -> updateMessageState(sentEntity), 200);
                            runOnUiThread(this::dismissSendingIndicator);
                            break;

                        case MSG_GOT_READ:
                            Logger.debug(TAG, "message get readed" + entity.getMessageBody() + entity.getMessageBody());
                            break;
                        case ACK_NOT_FRIEND:
                            Logger.debug(TAG, "this guy is not your friend, pls add him at first time ");
                            break;
                        case ACK_RESEND_MESSAGE_OK: {
                            locateMessage(event.getAckId());
                            // The resent copy has a new msgId; it takes the row of the original,
                            // whose database id is the ackId.
                            final long ackId = event.getAckId();
                            messageList.postDelayed(() -> {
                                for (int i = 0; i < messages.size(); i++) {
                                    Long dbId = messages.get(i).getDbId();
                                    if (dbId != null && dbId == ackId) {
                                        messages.set(i, sentEntity);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }, 200);
                        }
                        break;
                        default:
                            break;
                    }
                }

            }

        }
    }

    /**
     * Both a removal from the group and a risk flag show the same kicked-out toast, and only when
     * the event's message belongs to this group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupMessageEvent event) {
        switch (event.getType()) {
            case NOT_GROUP_MEMBER:
                if (event.getFirstMessage() != null && event.getFirstMessage().getPeerId(true) == groupId) {
                    ToastUtils.show(getApplicationContext(), R.string.you_have_been_kicked_out);
                }
                break;
            case RISK_GROUP:
                if (event.getFirstMessage() != null && event.getFirstMessage().getPeerId(true) == groupId) {
                    ToastUtils.show(getApplicationContext(), R.string.you_have_been_kicked_out);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every received event schedules a group header refresh 500 ms later, debounced by
     * scheduleRefresh. Single messages and group notifications go straight to handleRecvMessage. A
     * pulled HTTP list is filtered to this group and deduplicated by msgId across events before
     * each item is handled.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ReceivedMsg event) {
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
                    if (messageEntity instanceof GroupMessageEntity && messageEntity.getPeerId(true) == groupId) {
                        long msgId = messageEntity.getMsgId();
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

    /**
     * The back key is handled in this order: first the loading dialog, then the picture preview,
     * and only then the input fragment after audio focus is released. Every back press returns
     * true, so the default finish never runs here; leaving is up to inputFragment.onBackKey.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                closeLoadingDialog();
            } else {
                if (pictureFragment != null && pictureFragment.isVisible()) {
                    hidePicture();
                    return true;
                } else {
                    if (swipeBackLayout != null) {
                        swipeBackLayout.setEdgeTrackingEnabled(1);
                    }

                    if (inputFragment != null) {
                        new AudioFocusHelper(this, null).abandonFocus();
                        inputFragment.onBackKey(keyCode, event);
                    }
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Puts the newer copy of a sent message in place of its row, so the row shows its send state.
     */
    private void updateMessageState(MessageEntity entity) {
        // Searches by msgId and replaces only the first match. If no row matches, for example
        // because the created row has not been added yet, nothing changes.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId() == entity.getMsgId()) {
                messages.set(i, entity);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Finds the first row with this msgId and selects it on the UI thread, since the caller runs
     * on a background thread. Nothing happens when no row matches.
     */
    private void locateMessage(long msgId) {

        int position = -1;
        if (messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                if (msgId == messages.get(i).getMsgId()) {
                    position = i;
                    break;
                }
            }
        }

        if (position != -1) {
            final int target = position;
            runOnUiThread(() -> messageList.setSelection(target));
        }
    }

    /**
     * Removal or a ban hides the settings avatar. A new invite into this group shows it again. An
     * info update reloads the group and redraws the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent event) {
        switch (event.getType()) {
            case GROUP_NOTIFICATION_YOUR_GROUP_HAS_BEEN_BANNED:
            case GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT:
                if (event.getGroup() != null && event.getGroup().getGroupId() == groupId) {
                    friendAvatar.setVisibility(View.GONE);

                }
                break;

            case GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP: {
                if (event.getGroup() != null && event.getGroup().getGroupId() == groupId && friendAvatar.getVisibility() != View.VISIBLE) {
                    friendAvatar.setVisibility(View.VISIBLE);

                }
            }
            break;
            case GROUP_NOTIFICATION_GROUP_INFO_UPDATE:
                if (event.getGroup() != null && event.getGroup().getGroupId() == groupId) {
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

    /**
     * CLEAN_RECORD releases the playing holder before emptying the list, so no holder keeps
     * playing media for a removed row. It also drops messages still waiting to be acked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatOptionType event) {

        switch (event) {
            case DELETE_AND_EXIT:
                finish();
                break;
            case CLEAN_RECORD: {
                messageList.releasePlayingHolder();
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

    /**
     * Each friend-request result is shown in a cancelable RemindDialog. On failure, a non-empty
     * message from the event replaces the default text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRequestEvent event) {
        switch (event) {
            case INVITATION_SENT: {
                RemindDialog loadingView = new RemindDialog(this);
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
                RemindDialog loadingView = new RemindDialog(this);
                loadingView.setCancelable(true);
                loadingView.setCanceledOnTouchOutside(true);
                loadingView.setSuccess(false);
                loadingView.setMessage(errorMsg);
                loadingView.show();
            }
            break;
            case INVITATION_LIMIT: {

                RemindDialog loadingView = new RemindDialog(this);
                loadingView.setCancelable(true);
                loadingView.setCanceledOnTouchOutside(true);
                loadingView.setSuccess(false);
                loadingView.setMessage(R.string.profiel_friend_limited);
                loadingView.show();
            }
            break;
            case ALREADY_FRIEND: {
                RemindDialog loadingView = new RemindDialog(this);
                loadingView.setCancelable(true);
                loadingView.setCanceledOnTouchOutside(true);
                loadingView.setSuccess(false);
                loadingView.setMessage(R.string.this_user_is_already_your_friend);
                loadingView.show();

            }
            break;
            default:
                break;
        }
    }


    /**
     * Only index 1 is acted on here. onResume posts index 2 to other subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionEvent2 event) {
        switch (event.getIndex()) {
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
    public boolean resendMessage(MessageEntity entity) {

        // Routes the message by its session type code: single chats through IMMessageManager,
        // groups through GroupMessageManager. A message of any other type is neither resent nor
        // reported, and the method still returns true.
        Logger.debug(TAG, "resend this msg:  " + entity.getMessageBody());

        boolean result = true;

        if (!NetworkStatus.isConnected(context)) {
            ToastUtils.showText(AppContextHolder.getContext(), context.getString(R.string.chat_record_network_error));
            result = false;
        } else {

            if (entity.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getCode()) {
                IMMessageManager.getInstance().resendMessage(entity, true);
            } else if (entity.getSessionType() == SessionType.SESSION_TYPE_GROUP.getCode()) {
                GroupMessageManager.getInstance().resendMessage((GroupMessageEntity) entity, true);
            }
        }

        return result;
    }

    /**
     * Uses request code 19, the same as the settings screen, so returning reloads the group and
     * its title.
     */
    public void onChangeGroupName() {
        Intent intent = new Intent(this, ChangeGroupNameActivity.class);
        intent.putExtra("intent_group_entity", (Parcelable) groupEntity);
        startActivityForResult(intent, 19);
    }

    public void refreshGroup() {

        // The header is redrawn only when the lookup returns a group. A DBInitialFailedException
        // keeps the previous record.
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
    public void onContactCardClick(MessageEntity body, UserEntity user) {
        // A short tap on a contact card opens the forward chooser for that card message.
        if (body != null && user != null) {
            onForwardMessage(body);
        }
    }

    public void onHandleMessage(Message message) {

    }


    /**
     * 跳转到个人信息界面
     */
    private void openSelfProfile() {
        // selfUser is loaded lazily if initGroup did not set it. FLAG_ACTIVITY_NEW_TASK is added
        // to the profile launch.
        if (selfUser == null) {
            selfUser = UserSession.getInstance().getSelfUser();
        }
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("intent_userentity", (Parcelable) selfUser);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Stops playback and detaches the play view, so no row keeps animating.
     */
    public void stopAudioListening() {
        AudioPlayManager.getInstance().stop();
        AudioPlayManager.getInstance().setAudioPlayView(null);
    }


    /**
     * Same exit as onFinish(), taking a View so it can be used as a click handler.
     */
    public void onFinish(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        backTo(intent);
    }

    /**
     * Saves the trimmed input as the session draft; a NoUserException is ignored. Input that is
     * empty after trimming clears any saved draft instead, and looks up the session first if it
     * was never loaded. Example: "  hi " is saved as "hi", and "   " clears the draft.
     */
    private void saveDraft() {

        if (inputFragment != null) {
            String draft = inputFragment.getInputEditText().getText().toString().trim();
            if (!TextUtils.isEmpty(draft.trim())) {
                Logger.debug(TAG, " save draft is" + draft);
                try {
                    SessionManager.getInstance().saveDraft(draft, sessionId, groupEntity);
                } catch (NoUserException e) {

                }

            } else {
                if (sessionEntity == null) {
                    sessionEntity = SessionManager.getInstance().getSession(sessionId);
                }
                if (sessionEntity != null) {
                    SessionManager.getInstance().clearDraft(sessionEntity);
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
        // Keeps a message's destroyed state from going back. If the row already has
        // message_destroyed and the returned copy does not, the row stays as it is. Otherwise the
        // wrapped copy replaces the row at the same index. Only the first row with that msgId is
        // considered.
        long msgId = entity.getMsgId();

        if (!(entity instanceof BaseGroupMsgWrapper)) {
            entity = GroupMsgConverter.wrap((GroupMessageEntity) entity);
        }

        int count = messages.size();
        for (int i = 0; i < count; i++) {
            MessageEntity item = messages.get(i);
            if (item.getMsgId() == msgId) {
                if (item.getExtraBoolean("message_destroyed", false)
                        && !entity.getExtraBoolean("message_destroyed", false)) {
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
        // A fresh LoadMoreTask is created for each request, since an AsyncTask instance can run
        // only once.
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
        // Prepends a page and keeps the view on the rows the user was reading. For example, after
        // 10 rows are inserted, the row that was at index 0 is at index 10, which is what gets
        // selected. Load-more stays enabled only while the session reports more messages. Visible
        // media starts 300 ms later. The empty view follows whether any rows remain, so a null or
        // empty page shows it for an empty list.
        if (entities != null && entities.size() != 0) {
            if (entities.size() > 0) {
                messages.addAll(0, entities);
                adapter.notifyDataSetChanged();
            }
            if (sessionEntity != null) {
                messageList.setEnableLoadMore(sessionEntity.hasMoreMessages());
            }

            messageList.setSelection(entities.size());
            messageList.postDelayed(() -> messageList.playVisibleItem(messageList), 300);

        }
        if (messages.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            showEmptyState();
        }


    }

    /**
     * Marks the chat as not closed before going back to MainActivity, unlike onDestroy, which
     * marks it closed.
     */
    public void onBackToMain() {
        IdentityPrefs.setChatClosed(false);
        Intent mainActivity = new Intent(this, MainActivity.class);
        backTo(mainActivity);
    }

    /**
     * Scrolling to the end shows the new messages the tip announced, so the tip is hidden.
     */
    public void onTipClicked() {
        scrollToBottom();
        chatTipFragment.hide();
    }

    @Override
    public void onFragmentInteraction() {
        onTipClicked();
    }

    /**
     * Passes the preview's result into the request-code-5 path, the same path as
     * DestroyPictureActivity, so the message row is replaced there.
     */
    @Override
    public void onPreviewResult(Intent data) {
        onActivityResult(5, RESULT_OK, data);
    }

    @Override
    public void onPreviewDismiss() {
        hidePicture();
    }

    /**
     * Hides the preview instead of removing it and turns the swipe-back gesture back on, which
     * onShowPicture had turned off.
     */
    public void hidePicture() {
        if (pictureFragment != null && !pictureFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(pictureFragment).commitAllowingStateLoss();
            swipeBackLayout.setEnableGesture(true);
        }

    }

    /**
     * Sends the picture as not reversible and with an unknown size (-1), posted 200 ms later on
     * the main thread.
     */
    public void onSendPicture(String imagePath, String effectType, String effectText, int filter, boolean hasDoodle,
                              boolean hasEffect, int filterType) {
        ThreadHelper.getInstance().postToMainDelayed(() -> sendImageMessage(imagePath, effectType, false, effectText, -1, hasDoodle, hasEffect, filterType), 200);
    }

    /**
     * The ACTION_HEADSET_PLUG broadcast carries "state" 0 when a headset is unplugged. Playback
     * then stops so it does not carry on through the speaker. The action constant is taken from
     * AudioManager on API level 21 and above and from Intent below it.
     */
    private void registerHeadsetReceiver(Context context) {
        if (headsetReceiver == null) {
            headsetReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        stopAudioListening();
                        hideAudioTip();
                    }
                }
            };
        }

        IntentFilter intentFilter = null;
        if (Build.VERSION.SDK_INT >= 21) { // LOLLIPOP
            intentFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        } else {
            intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        }
        context.registerReceiver(headsetReceiver, intentFilter);

    }

    /**
     * Unregistering only a receiver that is registered avoids the IllegalArgumentException that
     * unregisterReceiver throws otherwise. Setting the field to null makes the next register
     * create a new receiver.
     */
    private void unregisterHeadsetReceiver(Context context) {
        if (headsetReceiver != null) {

            context.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    /**
     * Releases any playing holder first, then deletes the local image, video or audio file for
     * file messages. It removes the stored message by msgId and lets the group manager recompute
     * the session's last message. The empty check is posted so it runs after the adapter has
     * applied the removal.
     */
    public void onDeleteMessage(int position) {

        messageList.releasePlayingHolder();
        MessageEntity entity = messages.get(position);

        if (entity.getMessageBody() instanceof FileMessageBody) {
            JsonMessageBody body = entity.getMessageBody();
            String resPath = null;
            if (body instanceof ImageMessageBody) {
                resPath = ((ImageMessageBody) body).getFilePath();
            } else if (body instanceof VideoMessageBody) {
                resPath = ((VideoMessageBody) body).getFilePath();
            } else if (body instanceof AudioMessageBody) {
                resPath = ((AudioMessageBody) body).getFilePath();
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
                DbInterface.getInstance().deleteMessagesByMsgId(entity.getMsgId());
                GroupMessageManager.getInstance().refreshSessionLastMessage(entity.getMsgId());
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }

        messages.remove(position);
        adapter.notifyDataSetChanged();
        messageList.post(() -> {
            if (messages.isEmpty()) {
                showEmptyState();
            }
        });
    }

    /**
     * Text bodies hold effect JSON. The clipboard receives the trimmed plain text parsed out of
     * it, not the JSON. Other message types copy nothing.
     */
    public void onCopyMessage(int position) {
        MessageEntity entity = messages.get(position);

        if (entity.getMessageBody() instanceof TextMessageBody) {
            String text = ((TextMessageBody) entity.getMessageBody()).getContent();
            EffectMessage message = EffectUtils.fromJson(text);

            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(message.getText().trim());
        }
    }

    /**
     * Writes the bitmap as <current millis>.jpg in the public Pictures folder, on the calling
     * thread, behind a progress dialog. The check reads as (mkdirs failed and not a directory) or
     * save failed. For example, when the folder already exists, mkdirs returns false but
     * isDirectory is true, so only the save result decides. Either failure is reported through
     * SDcardException as a failure tip.
     */
    public void onSavePicture(Bitmap bitmap) {
        Logger.debug(TAG, "saving ");
        showProgressDialog(this, R.string.preview_saving, false);
        Analytics.onEvent("savephoto", Collections.singletonMap("照片保存到手机的点击数", "群聊保存"));
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.mkdirs() && !dir.isDirectory()
                    || !BitmapUtils2.saveBitmap(bitmap, new File(dir, System.currentTimeMillis() + ".jpg").getPath(), Bitmap.CompressFormat.JPEG)) {
                throw new SDcardException();
            }
            hideLoadingDialog();
            showResultTip(true, getString(R.string.local_save_picture_success));
        } catch (SDcardException e) {
            e.printStackTrace();
            hideLoadingDialog();
            showResultTip(false, getString(R.string.save_failed));
        }

    }

    /**
     * Only a new position or a manual play changes autoPlayNext. An automatic replay of the same
     * row keeps the earlier choice. For example, playing row 3 again with autoPlay true leaves the
     * flag as it was. The audio tip is hidden and shown again, so it reappears for each play.
     */
    public void onAudioPlay(int position, boolean rightNow, boolean autoPlay) {
        if (playingPosition != position || !autoPlay) {
            autoPlayNext = rightNow;
        }

        playingPosition = position;
        hideAudioTip();
        audioTipView.setVisibility(View.VISIBLE);
    }

    /**
     * Request code 4 returns the played message, and onActivityResult puts it back in its row.
     */
    public void onPlayVideo(MessageEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("video_entity", entity);
        intent.setClass(this, MediaPlayerActivity.class);
        startActivityForResult(intent, 4);
    }

    /**
     * Only one loading dialog is tracked. The old one is dismissed before the new one is stored.
     */
    public void onDialogShow(Dialog dialog) {
        closeLoadingDialog();
        loadingDialog = dialog;
    }

    private void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Item clicks on the list come here and open the sender's profile.
     */
    public void onAvatarClick(MessageEntity entity) {
        openSenderProfile(entity);
    }

    /**
     * Request code 5 returns the viewed message. Clearing isActive keeps the next onPause from
     * stopping audio while the viewer is open.
     */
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


    /**
     * Only image, video, doodle and effect holders toggle. Tapping the holder that is playing
     * stops it. Tapping another one releases the current holder first, so at most one plays at a
     * time.
     */
    public void onViewHolderClick(VoiceHolder holder) {

        if (holder instanceof ImageMessageHolder
                || holder instanceof VideoViewHolder
                || holder instanceof DoodleMessageHolder
                || holder instanceof EffectMessageHolder
                ) {
            Logger.debug(TAG, "onViewHolderClick" + holder.getClass().getSimpleName());
            if (holder == messageList.getViewHolderIsPlaying()) {
                holder.stop();
                messageList.releasePlayingHolder();
            } else {
                messageList.releasePlayingHolder();
                holder.play();
                messageList.setViewHolderIsPlaying(holder);
            }
        }
    }

    /**
     * Nothing is shown while the input fragment is visible in state 2. Otherwise list playback
     * stops, swipe-back is turned off until hidePicture, and a new preview fragment is added. The
     * effect is applied only with non-blank text, and text must not be null whenever an effect is
     * passed. The tapped icon view is kept in pictureView.
     */
    public void onShowPicture(Bitmap bitmap, Effect effect, String text, MessageEntity entity, ImageView iconView) {
        if (inputFragment == null
                || !inputFragment.isVisible()
                || inputFragment.getInputState() != 2) {
            messageList.releasePlayingHolder();
            swipeBackLayout.setEnableGesture(false);

            pictureFragment = PictureDetailFragment.newInstance(entity, Long.toString(groupId));
            getSupportFragmentManager().beginTransaction().add(R.id.picture_display_container, pictureFragment).commitAllowingStateLoss();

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

    /**
     * Request code 20 reports the chosen peer, and a forward into this group reloads the list.
     */
    public void onForwardMessage(MessageEntity entity) {
        Statistics.onForward();
        Intent intent = new Intent(this, ChooseFriendToForwardActivity.class);
        intent.putExtra("message_msg_entity", entity);
        startActivityForResult(intent, 20);
    }

    /**
     * Playback of one clip finished. When autoPlayNext is set, the next playable audio row starts.
     */
    public void onCompletion() {
        Logger.debug(TAG, "onCompletion ");
        hideAudioTip();
        if (autoPlayNext) {
            playNextAudio();
        }
    }

    /**
     * A failed clip is treated like a finished one, so an autoplay chain skips it and goes on.
     */
    public void onError() {
        Logger.debug(TAG, "onError ");
        hideAudioTip();
        if (autoPlayNext) {
            playNextAudio();
        }
    }

    public void onPlayStop() {

    }

    /**
     * Reaching the end of the list means the new-message tip has nothing left to announce.
     */
    @Override
    public void onReachBottom() {
        chatTipFragment.hide();

    }

    @Override
    public void onLoadMoreDone() {
        messageList.onLoadMoreComplete();
    }


    /**
     * 加载更多的异步类
     */
    class LoadMoreTask extends AsyncTask<Void, Void, List> {
        /**
         * Runs the same anchored query as loadHistoryMessages on a worker thread, without
         * resetting unread counts. It reads messages there, which is why that list is
         * synchronized. It returns null when there is no session, no last message or a database
         * error.
         */
        @Override
        protected List doInBackground(Void... params) {
            long startTime = System.currentTimeMillis();
            List<GroupMessageEntity> list = null;
            if (sessionEntity != null) {
                MessageEntity lastEntity = sessionEntity.getLastMessage();
                if (lastEntity != null) {
                    try {
                        long latestId;
                        if (messages != null && messages.size() > 0) {
                            latestId = messages.get(0).getServerTime() - 1;
                        } else {
                            latestId = lastEntity.getServerTime();
                        }

                        list = GroupMessageManager.getInstance().getGroupMsgBySection(sessionEntity, latestId, 10);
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
        /**
         * Set by the latest add call. When true, run scrolls to the new rows instead of raising
         * tips; own sent messages use it.
         */
        private boolean silent;
        /**
         * The most recent message passed to add, always in wrapped form. run itself takes its rows
         * from newMessages.
         */
        private MessageEntity pendingEntity;

        /**
         * add does not remove an earlier post, so callers cancel first. Without that, two runs
         * would follow, and the second would find an empty buffer.
         */
        public void cancel() {
            removeCallbacks(this);
        }

        public void add(MessageEntity entity) {
            add(false, entity);
        }

        /**
         * Wraps plain group messages, refreshes their display text and schedules run 150 ms later.
         * A call within that window, after cancel, pushes the run back again.
         */
        public void add(boolean silent, MessageEntity entity) {
            if (entity instanceof BaseGroupMsgWrapper) {
                pendingEntity = entity;
            } else {
                Logger.debug(TAG, "convert to groupMessageWrapper");
                pendingEntity = GroupMsgConverter.wrap((GroupMessageEntity) entity);
            }
            this.silent = silent;

            if (pendingEntity instanceof BaseGroupMsgWrapper) {
                ((BaseGroupMsgWrapper) pendingEntity).refreshDisplayText();
            }

            postDelayed(this, 150);
        }

        @Override
        public void run() {

            // Runs on the main thread. Playing media is released before rows change, and the list
            // is made visible in case it was hidden.
            messageList.releasePlayingHolder();

            if (messageList.getVisibility() != View.VISIBLE) {
                messageList.setVisibility(View.VISIBLE);
            }

            emptyView.setVisibility(View.GONE);

            List<MessageEntity> added;
            // The buffer is copied and cleared under its own lock, so a message added by a
            // background handler during the copy is neither lost nor added twice.
            synchronized (newMessages) {
                added = new LinkedList<>(newMessages);
                newMessages.clear();
            }
            messages.addAll(added);

            adapter.notifyDataSetChanged();
            // When the user is reading older rows in input state 1 or 6 and the batch is not
            // silent, new rows are announced through the tip instead of scrolling. Group notices
            // with empty content are left out. For example, two new messages, one of them an empty
            // notice, give one tip. In every other case the list moves to the end and the top bar
            // returns unless the list is pressed.
            if (!messageList.isAtBottom()
                    && !silent
                    && (inputFragment.getInputState() == 1
                    || inputFragment.getInputState() == 6)) {

                int size = added.size();
                for (int i = 0; i < size; i++) {
                    MessageEntity entity = added.get(i);
                    boolean shouldInterceptMsg = true;
                    // 群通知消息，需要筛选一下
                    if (entity.getMessageType() == MessageType.NOTIFICATION_GROUP) {
                        shouldInterceptMsg = !TextUtils.isEmpty(((NoticeMessageBody) entity.getMessageBody()).getContent());
                    }

                    if (shouldInterceptMsg) {
                        chatTipFragment.enqueueMessage(entity);
                    }
                }
            } else {
                messageList.setSelection(adapter.getCount());
                closeLoadingDialog();
                messageList.smoothScrollToPosition(adapter.getCount() - 1);

                if (!messageList.isPressed()) {
                    topBar.setTranslationY(0);
                }

            }

        }
    }

    /**
     * Only shows the empty image; the list itself stays visible.
     */
    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
    }

}
