package com.renvozo.shanliao.app.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.db.exception.NoUserException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.fragment.CircleChatFragment;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.input.fragment.BubbleChatDoodleEffectFragment;
import com.renvozo.shanliao.app.input.fragment.BubbleChatInputFragment;
import com.renvozo.shanliao.widget.AutoHeightLayout;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import unnamed.AccountManager2;
import unnamed.AppContextHolder;
import unnamed.ChatContract;
import unnamed.ChatInputPresenter;
import unnamed.ChatMessageItem;
import unnamed.ChatPathManager;
import unnamed.CircleChatLayoutTask;
import unnamed.CircleChatPresenter;
import unnamed.CircleSession;
import unnamed.DoodlePresenter;
import org.greenrobot.eventbus.EventBus;
import unnamed.Logger2;
import unnamed.ThreadHelper;
import unnamed.MessageSender;
import unnamed.PermissionCallback;
import unnamed.PositionHolder;
import unnamed.RpCircleMessageSender;
import unnamed.RpCircleMessageSource;
import unnamed.SessionEvent2;
import unnamed.SessionManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.CircleManager;

/**
 * Chat screen for a circle conversation identified by the "fromId" extra. It wires a message
 * sender, a list presenter, an input presenter and a doodle presenter to the fragments declared in
 * the layout. The unread count is cleared on entry and again on exit, unless the app went to the
 * background.
 */
public class CircleChatActivity extends BaseAppCompatActivity implements ChatInputPresenter.ChatInputListener {
    private static final String TAG = CircleChatActivity.class.getSimpleName();

    private CircleChatFragment                chatListFragment;
    private BubbleChatInputFragment           inputFragment;
    private BubbleChatDoodleEffectFragment    doodleEffectFragment;
    private AutoHeightLayout                  autoHeightLayout;
    private MessageSender                     sessionManager;
    private ChatInputPresenter                inputPanel;
    private ChatContract.ChatView             chatPresenter;
    private String                            sessionKey;
    private long                              fromId;
    private DoodlePresenter                   doodleController;
    private CircleSession                     sessionEntity;
    private RpCircleEntity                    rpCircleEntity;
    private boolean                           keepSession;

    /**
     * Static accessor so helper tasks such as CircleChatLayoutTask can reach the doodle presenter.
     * It is null until loadSession has succeeded.
     */
    public static DoodlePresenter getDoodleController(CircleChatActivity activity){
        return activity.doodleController;
    }

    public static AutoHeightLayout getAutoHeightLayout(CircleChatActivity activity){
        return activity.autoHeightLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_chat);
        findViews();
        isExemptFromLoginCheck();
        onSuccess();
        // The activity finishes when the intent has no "fromId" (-1) or the circle is not in the
        // local database. finish() does not return early, so the unread reset below still runs if
        // a session was found.
        boolean loadSuess = loadSession(getIntent());
        if (!loadSuess) {
            Logger2.debug(TAG, "Data invalid");
            finish();
        }

        // Clears the unread count and posts a type-2 session event so that other subscribers see
        // the change.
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

        // A missing extra reads as -1. If this.fromId is also -1, it matches and the current
        // screen is kept.
        long fromId = intent.getLongExtra("fromId", -1L);

        // Same circle as the one on screen: refresh the unread state and show the menu instead of
        // rebuilding every presenter.
        if (fromId == this.fromId) {
            if (sessionEntity != null) {
                SessionManager.getInstance().resetUnread(sessionEntity);
                SessionEvent2 event = SessionEvent2.create(2);
                event.setSession(sessionEntity);
                EventBus.getDefault().post(event);
            }
            chatPresenter.scrollToLast();
            return;
        } else {
            String intentSessionKey = intent.getStringExtra("sessionKey");
            // A different fromId with the same sessionKey is also treated as the current
            // conversation. sessionKey is set only by a successful load with fromId != -1, so this
            // dereference relies on that earlier load.
            if (sessionKey.equals(intentSessionKey)) {
                if (sessionEntity != null) {
                    SessionManager.getInstance().resetUnread(sessionEntity);
                    SessionEvent2 event = SessionEvent2.create(2);
                    event.setSession(sessionEntity);
                    EventBus.getDefault().post(event);
                }
                chatPresenter.scrollToLast();
                return;
            }
        }

        // Release the old sender and reset the panels before loadSession replaces them for the new
        // conversation; the new intent is kept, so a recreation (a rotation) reloads this one.
        releaseSession();
        setIntent(intent);
        boolean loadSuess = loadSession(intent);
        if (!loadSuess) {
            finish();
        }
    }

    /**
     * Tears down per-conversation state. It is called both before switching conversations and in
     * onDestroy, and every member is null-checked because loading may never have succeeded.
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

    /**
     * Binds the layout views and the fragments. This must run after setContentView and before
     * loadSession, which dereferences autoHeightLayout and inputFragment.
     */
    private void findViews(){
        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.activity_chat2);
        chatListFragment = (CircleChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_msg_list_fragment);
        inputFragment = (BubbleChatInputFragment) getSupportFragmentManager().findFragmentById(R.id.chat_input_fragment);
        doodleEffectFragment = (BubbleChatDoodleEffectFragment) getSupportFragmentManager().findFragmentById(R.id.chat_doodle_effect_fragment);
    }
    private void isExemptFromLoginCheck(){
        //Do Nothing
    }

    private void onSuccess() {
        // NILL
    }

    /**
     * Builds all per-conversation objects for the intent. It returns false, leaving the existing
     * presenters untouched, when fromId is -1 or the circle cannot be loaded. The EventBus
     * registration happens before that check, so onDestroy always unregisters.
     */
    private boolean loadSession(Intent intent) {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        fromId = intent.getLongExtra("fromId", -1L);
        if(fromId != -1L){
            this.rpCircleEntity = CircleManager.getInstance().loadCircleFromDb(fromId);
            if (this.rpCircleEntity == null) {
                return false;
            }
            sessionKey = intent.getStringExtra("sessionKey");
            // When the intent carries no sessionKey, the key stored on the circle entity is used.
            if (TextUtils.isEmpty(sessionKey)) {
                sessionKey = this.rpCircleEntity.getSessionKey();
            }

            //先取会话，取不到时由最后一条消息生成
            sessionEntity = (CircleSession) SessionManager.getInstance().getSession(sessionKey);
            // A conversation may exist only as messages. In that case the session is rebuilt from
            // the last message. Any failure leaves sessionEntity null, and later steps accept
            // null.
            if (sessionEntity == null) {
                MessageEntity message = SessionManager.getInstance().getLastMessage(sessionKey);
                if (message != null) {
                    try {
                        sessionEntity = (CircleSession) EntityChangeEngine.getSessionEntity(message);
                    } catch (NoUserException e) {
                        e.printStackTrace();
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                }
            }

            long userId = AccountManager.getInstance().getUserId();
            // Mode 1 is also written in onResume. Both pass the same fromId string.
            ChatPathManager.updateChatRootPath(Long.toString(fromId), 1);
            // The sender is created before both presenters because each of them takes it. It is
            // cast back to RpCircleMessageSender for the chat presenter.
            sessionManager = new RpCircleMessageSender(activityContext, fromId, userId, AccountManager2.getInstance().toUserEntity());
            CircleChatPresenter chatPresenterImpl = new CircleChatPresenter(activityContext,
                    fromId,
                    chatListFragment, new RpCircleMessageSource(sessionEntity, sessionKey),rpCircleEntity, (RpCircleMessageSender)sessionManager);
            inputPanel = new ChatInputPresenter(activityContext, inputFragment, sessionManager, Long.toString(fromId),rpCircleEntity,true,false,-1);

            // Send results are routed to the chat presenter so the message list can update.
            sessionManager.setCallback(chatPresenterImpl);
            chatPresenter = chatPresenterImpl;
            chatPresenter.hideLoading(); // the presenter's start: loads history and attaches the listener
            inputPanel.setListener(this);
            inputPanel.showInputView();
            // The auto-height layout resizes around the input fragment's bottom container and
            // forwards keyboard state changes to the input presenter.
            autoHeightLayout.setAutoHeightLayoutView(inputFragment.getBottomContainer());
            autoHeightLayout.setOnKeyboardStateChangeListener(inputPanel);
            doodleController = new DoodlePresenter(doodleEffectFragment,sessionManager);
            inputPanel.showInputView();
            // Restores the saved draft. If reading the extra fails, an empty string is set
            // instead.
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
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (chatPresenter != null) {
            chatPresenter.showGuide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatPathManager.updateChatRootPath(Long.toString(fromId), 1);
        // Cleared on every resume. Only onStop sets it, so it reflects the last time the screen
        // left the foreground.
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
            // A blank draft, or a missing sessionKey, clears the stored draft. Any other text is
            // saved against the session so it can be restored by loadSession.
            if (inputText == null || TextUtils.isEmpty(inputText.trim()) || TextUtils.isEmpty(sessionKey)) {
                if (sessionEntity == null) {
                    sessionEntity = (CircleSession) SessionManager.getInstance().getSession(sessionKey);
                }
                if (sessionEntity != null) {
                    SessionManager.getInstance().clearDraft(sessionEntity);
                }
            } else {
                try {
                    SessionManager.getInstance().updateSessionForPeer(inputText, sessionKey, rpCircleEntity);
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
        // Read after super.onStop(). It is true when the whole app has gone to the background, and
        // in that case onDestroy skips the unread reset.
        keepSession = !AppContextHolder.isInForeground();
    }

    @Override
    protected void onDestroy() {
        Logger2.debug(TAG, "onDestroy");
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Only when the user left the screen while the app stayed in the foreground: clear flag
        // one, reset the unread count and notify listeners.
        if (!keepSession) {
            if (sessionEntity == null) {
                sessionEntity = (CircleSession) SessionManager.getInstance().getSession(sessionKey);
            }
            if (sessionEntity != null) {

                // The flag is persisted only when it actually changes, which avoids a write on
                // every exit.
                if (sessionEntity.isFlagOne()) {
                    sessionEntity.setFlagOne(false);
                    SessionManager.getInstance().saveSession(sessionEntity);
                }

                SessionManager.getInstance().resetUnread(sessionEntity);

                SessionEvent2 event = SessionEvent2.create(2);
                event.setSession(sessionEntity);
                EventBus.getDefault().post(event);
            }
        }
        releaseSession();
        super.onDestroy();
    }

    /**
     * Results are first passed to the list fragment, then the input presenter handles media by
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chatListFragment!=null){
            chatListFragment.onActivityResult(requestCode,resultCode,data);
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
                    // The default of 1 sends results with no camera_type down the picture path.
                    // Only type 0 is handled as video.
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
     * A type-3 item whose id matches this circle closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatMessageItem messageItem) {
        if (messageItem != null) {
            switch (messageItem.getIndex()) {
                case 3:
                    if (messageItem.getMsgId() == fromId) {
                        finish();
                    }
                    break;
                default:
                    break;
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
        ThreadHelper.getInstance().postToMain(new CircleChatLayoutTask(this));
    }

    @Override
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        requestPermissionsIfNeeded(permissions, callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered in order to the doodle, the input and the chat presenter. The first one
        // that consumes it stops the activity from closing. These members are dereferenced without
        // a null check, so this assumes a successful load.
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
