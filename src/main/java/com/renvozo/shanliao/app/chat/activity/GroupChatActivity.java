package com.renvozo.shanliao.app.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.db.exception.NoUserException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.input.fragment.BubbleChatDoodleEffectFragment;
import com.renvozo.shanliao.app.input.fragment.BubbleChatNoRoleInputFragment;
import com.renvozo.shanliao.widget.AutoHeightLayout;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import unnamed.AccountManager2;
import unnamed.AppContextHolder;
import unnamed.ChatContract;
import unnamed.ChatInputPresenter;
import unnamed.ChatOptionType;
import unnamed.ChatPathManager;
import unnamed.ChatSession;
import unnamed.DoodlePresenter;
import org.greenrobot.eventbus.EventBus;
import unnamed.GroupManager;
import unnamed.GroupChatFragment;
import unnamed.GroupChatLayoutTask;
import unnamed.GroupChatPresenter;
import unnamed.GroupMessageSender;
import unnamed.GroupMessageSource;
import unnamed.Logger2;
import unnamed.ThreadHelper;
import unnamed.MessageSender;
import unnamed.PermissionCallback;
import unnamed.PositionHolder;
import unnamed.SessionEvent2;
import unnamed.SessionManager;
import org.greenrobot.eventbus.Subscribe;

/**
 * Group chat screen identified by the "fromId" group id. Its structure matches CircleChatActivity,
 * but the list fragment is added at runtime and the input presenter is built before the chat
 * presenter.
 */
public class GroupChatActivity extends BaseAppCompatActivity implements ChatInputPresenter.ChatInputListener {
    private static final String TAG = GroupChatActivity.class.getSimpleName();
    private GroupChatFragment                groupChatFragment;
    private BubbleChatNoRoleInputFragment           inputFragment;
    private BubbleChatDoodleEffectFragment    doodleEffectFragment;
    private AutoHeightLayout                  autoHeightLayout;
    private MessageSender                     sessionManager;
    private ChatInputPresenter                inputPanel;
    private ChatContract.ChatView             chatPresenter;
    private String                            sessionKey;
    private long                              fromId;
    private DoodlePresenter doodleController;
    private ChatSession                    sessionEntity;
    private GroupEntity groupEntity;
    private boolean                           keepSession;

    /**
     * Static accessor for helper tasks such as GroupChatLayoutTask. It is null until loadSession
     * has succeeded.
     */
    public static DoodlePresenter getDoodleController(GroupChatActivity activity){
        return activity.doodleController;
    }

    public static AutoHeightLayout getAutoHeightLayout(GroupChatActivity activity){
        return activity.autoHeightLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        findViews();
        isExemptFromLoginCheck();
        onSuccess();
        // On a failed load the activity finishes, but execution continues, so the unread reset
        // below runs only when a session was found.
        boolean loadSuess = loadSession(getIntent());
        if (!loadSuess) {
            Logger2.debug(TAG, "Data invalid");
            finish();
        }

        if (sessionEntity != null) {
            SessionManager.getInstance().resetUnread(sessionEntity);
            SessionEvent2 event = SessionEvent2.create(2);
            event.setSession(sessionEntity);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Unlike the circle screen, only a fromId match counts as the same conversation here. A
        // matching sessionKey alone still reloads.
        long fromId = intent.getLongExtra("fromId", -1L);

        if (fromId == this.fromId) {
            if (sessionEntity != null) {
                SessionManager.getInstance().resetUnread(sessionEntity);
                SessionEvent2 event = SessionEvent2.create(2);
                event.setSession(sessionEntity);
                EventBus.getDefault().post(event);
            }
            chatPresenter.scrollToLast();
            return;
        }

        // Release the old sender and reset the panels before loading the new group.
        releaseSession();
        boolean loadSuess = loadSession(intent);
        if (!loadSuess) {
            finish();
        }
    }

    /**
     * Shared teardown for conversation switches and onDestroy. Every member is null-checked
     * because loading may have failed.
     */
    private void releaseSession() {
        if (chatPresenter != null) {
            chatPresenter.destroy();
        }

        // 释放发送器
        if (sessionManager != null) {
            sessionManager.release();
        }
        if (inputPanel != null) {
            inputPanel.refreshInput();
        }
        if (doodleController != null) {
            doodleController.onDoodleClose();
        }
    }

    private void findViews(){
        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.activity_chat2);
        FragmentManager fragmentManager = getSupportFragmentManager();
        groupChatFragment = (GroupChatFragment) fragmentManager
                .findFragmentById(R.id.group_chat_content_container);
        // When the fragment is not restored from saved state, a loading fragment is added.
        // commitAllowingStateLoss lets the add go through even if state has already been saved. It
        // runs before loadSession hands the fragment to the presenter.
        if (groupChatFragment == null) {
            groupChatFragment = GroupChatFragment.newInstance();
            fragmentManager
                    .beginTransaction()
                    .add(R.id.group_chat_content_container, groupChatFragment, GroupChatFragment.TAG6)
                    .commitAllowingStateLoss();
        }

        inputFragment = (BubbleChatNoRoleInputFragment) fragmentManager.findFragmentById(R.id.chat_input_fragment);
        doodleEffectFragment = (BubbleChatDoodleEffectFragment) fragmentManager.findFragmentById(R.id.chat_doodle_effect_fragment);
    }
    private void isExemptFromLoginCheck(){
        //Do Nothing
    }

    private void onSuccess() {
        // NILL
    }

    /**
     * Returns false without touching the existing presenters when fromId is -1, the group is
     * missing, or the database is not initialised. EventBus registration happens first, regardless
     * of the outcome.
     */
    private boolean loadSession(Intent intent) {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        fromId = intent.getLongExtra("fromId", -1L);
        if(fromId != -1L){
            GroupEntity entity;
            try {
                entity = GroupManager.getInstance().getGroup(fromId);
                if (entity == null) {
                    return false;
                }
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
                return false;
            }
            sessionKey = intent.getStringExtra("sessionKey");
            // Falls back to the group's own session key when the intent carries none.
            if (TextUtils.isEmpty(sessionKey)) {
                sessionKey = entity.getSessionKey();
            }
            this.groupEntity = entity;

            //先取会话，取不到时由最后一条消息生成
            sessionEntity = SessionManager.getInstance().getSession(sessionKey);
            // Rebuilds the session from the last message when none is stored. Any failure leaves
            // it null, and later steps accept that.
            if (sessionEntity == null) {
                MessageEntity message = SessionManager.getInstance().getLastMessage(sessionKey);
                if (message != null) {
                    try {
                        sessionEntity = EntityChangeEngine.getSessionEntity(message);
                    } catch (NoUserException e) {
                        e.printStackTrace();
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                }
            }

            UserEntity currentUser = AccountManager2.getInstance().toUserEntity();
            long userId = AccountManager.getInstance().getUserId();
            ChatPathManager.updateChatRootPath(Long.toString(fromId), 1);
            // The sender must exist before both presenters, which share it. The chat presenter
            // receives it cast to GroupMessageSender.
            sessionManager = new GroupMessageSender(activityContext, fromId, userId);
            // Flags false and false with mode -3 configure the input for a group. The circle
            // screen uses true, false and -1.
            inputPanel = new ChatInputPresenter(activityContext,
                    inputFragment,
                    sessionManager,
                    Long.toString(fromId),
                    groupEntity,
                    false,
                    false,
                    -3);
            // Unlike the circle screen, start() is never called on this presenter.
            GroupChatPresenter chatPresenterImpl = new GroupChatPresenter(activityContext,
                    fromId,
                    groupChatFragment, new GroupMessageSource(sessionEntity,userId, currentUser),groupEntity, (GroupMessageSender)sessionManager, currentUser);
            sessionManager.setCallback(chatPresenterImpl);
            chatPresenter = chatPresenterImpl;
            inputPanel.setListener(this);
            inputPanel.showInputView();
            autoHeightLayout.setAutoHeightLayoutView(inputFragment.getBottomContainer());
            autoHeightLayout.setOnKeyboardStateChangeListener(inputPanel);
            doodleController = new DoodlePresenter(doodleEffectFragment,sessionManager);
            inputPanel.showInputView();

            // Restores a saved draft. An empty string is used if reading it fails.
            if (sessionEntity != null) {
                String draft = "";
                try {
                    draft = SessionManager.getInstance().getSessionExtra(sessionEntity);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                inputPanel.setInputText(draft);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatPathManager.updateChatRootPath(Long.toString(fromId), 1);
        // Reset on each resume. onStop decides whether onDestroy should skip the unread reset.
        keepSession = false;
        if (chatPresenter != null) {
            chatPresenter.onResume();
        }
        AppContextHolder.setLastUpdateTime(this.fromId);
    }

    @Override
    protected void onPause() {
        if (chatPresenter != null) {
            chatPresenter.onPause();
        }
        if (inputPanel != null) {
            String inputText = inputPanel.getInputText();
            // A blank draft or a missing key clears the stored draft. Otherwise the text is saved
            // with the group entity.
            if (inputText == null || TextUtils.isEmpty(inputText.trim()) || TextUtils.isEmpty(sessionKey)) {
                if (sessionEntity == null) {
                    sessionEntity = SessionManager.getInstance().getSession(sessionKey);
                }
                if (sessionEntity != null) {
                    SessionManager.getInstance().clearDraft(sessionEntity);
                }
            } else {
                try {
                    SessionManager.getInstance().updateSessionForPeer(inputText, sessionKey, groupEntity);
                } catch (NoUserException e) {
                }

            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logger2.debug(TAG, "onStop");
        if (chatPresenter != null) {
            chatPresenter.onStop();
        }
        super.onStop();
        // True only when the app as a whole went to the background, so the unread state is left as
        // it is.
        keepSession = !AppContextHolder.isInForeground();

    }

    @Override
    protected void onDestroy() {
        Logger2.debug(TAG, "onDestroy");
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        // Resets unread and notifies listeners only if the user left while the app stayed in the
        // foreground. There is no flag-one handling for groups.
        if (!keepSession) {
            if (sessionEntity == null) {
                sessionEntity = SessionManager.getInstance().getSession(sessionKey);
            }
            if (sessionEntity != null) {

                SessionManager.getInstance().resetUnread(sessionEntity);

                SessionEvent2 event = SessionEvent2.create(2);
                event.setSession(sessionEntity);
                EventBus.getDefault().post(event);

            }
        }
        releaseSession();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (groupChatFragment!=null){
            groupChatFragment.onActivityResult(requestCode,resultCode,data);
        }
        switch (requestCode) {
            case 1:
                // 图片回调
                if (data != null) {
                    inputPanel.handlePictureResult(data);
                }
                break;
            case 18:
                //视频回调
                if (data != null) {
                    // A missing camera_type defaults to 1, which is the picture path. Only 0 is
                    // handled as video.
                    int cameraType = data.getIntExtra("camera_type", 1);
                    switch (cameraType) {
                        case 0:
                            inputPanel.handleVideoResult(data);
                            break;
                        default:
                            inputPanel.handlePictureResult(data);
                            break;
                    }

                }
                break;
            case 1001:
                //拍照回调
                inputPanel.handlePictureResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the history hides the input panel. Deleting the group and exiting closes the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatOptionType type){
        if(type != null){
            if(type == ChatOptionType.CLEAN_RECORD){
                if(chatPresenter != null){
                    chatPresenter.clearMessages();
                }
            }else if(type == ChatOptionType.DELETE_AND_EXIT){
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideInput(PositionHolder positionHolder){
        Logger2.debug(TAG, "onHideInput");
        switch (positionHolder.getPosition()) {
            case 0:
                inputPanel.hideInput();
                break;
        }
    }
    
    @Override
    public void onVoiceToggled(boolean isOpen) {
        doodleController.openDoodleInput(isOpen);
    }

    @Override
    public void onDoodleToggled(boolean isOpen) {
        doodleController.openEffectInput(isOpen);
        // 告知界面
        ThreadHelper.getInstance().postToMain(new GroupChatLayoutTask(this));
    }

    @Override
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        requestPermissionsIfNeeded(permissions, callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by the doodle, the input or the chat presenter, in that order, before
        // the default close. This assumes a successful load.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (doodleController.onBack() || inputPanel.onBack() || chatPresenter.onBackHandled()) {
                        return true;
                    } else {
                        return super.onKeyDown(keyCode,event);
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
