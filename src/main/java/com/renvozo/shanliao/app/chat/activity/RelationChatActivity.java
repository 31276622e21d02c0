/*
 * Runs a one-to-one chat screen. parseIntent resolves the conversation and the other user from the
 * sessionKey or fromId extras, then initChatComponents builds a ChatMessageSender and hands it to
 * the input, list and doodle presenters, with the list presenter also set as the sender's
 * callback. parseIntent must run before initChatComponents, because the latter reads selfUser,
 * peerUser, peerId, session and canChat from fields the former fills. onNewIntent either refreshes
 * the current list or releases everything and repeats that parse-then-build order for another
 * chat. On resume the session is marked read after a delay, and on pause the typed text is saved
 * or cleared as a draft on a background task.
 */
package com.renvozo.shanliao.app.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.db.exception.NoUserException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.fragment.ChatFragment;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.input.doodle.widget.BlankGLSurfaceView;
import com.renvozo.shanliao.app.input.fragment.ChatDoodleEffectFragment;
import com.renvozo.shanliao.app.input.fragment.ChatInputFragment;
import com.renvozo.shanliao.widget.AutoHeightLayout;
import com.renvozo.shanliao.widget.SwipeBackLayout;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.NotificationHelper;
import unnamed.ChatMessageSender;
import unnamed.ChatMessageSource;
import unnamed.ChatSession;
import unnamed.SingleChatPresenter;
import unnamed.SystemAccountHelper;
import unnamed.TaskExecutor;
import unnamed.IntSetting;
import unnamed.AudioPlayManager;
import unnamed.PermissionCallback;
import unnamed.AccountManager;
import unnamed.SessionEvent2;
import unnamed.PositionHolder;
import unnamed.DoodlePresenter;
import unnamed.ChatInputPresenter;
import unnamed.SwipeBackManager;
import unnamed.LogUtil;
import unnamed.DisplayUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FriendManager;
import unnamed.SessionManager;
import unnamed.AppContext;

/**
 * Chat session page
 */
public class RelationChatActivity extends BaseAppCompatActivity implements ChatInputPresenter.ChatInputListener
{

    /**
     * Listens on the default EventBus; it is replaced on every parseIntent call, so only the
     * latest one stays registered.
     */
    private EventSubscriber eventSubscriber;
    /**
     * Created in initChatComponents and shared with the input, chat and doodle presenters; its
     * callback is the chat presenter.
     */
    private ChatMessageSender messageManager;
    private ChatDoodleEffectFragment doodleEffectFragment;
    private DoodlePresenter doodleEffectPresenter;
    private SingleChatPresenter chatPresenter;
    private ChatInputPresenter inputPresenter;
    private String peerName;
    private BlankGLSurfaceView blankSurfaceView;
    /**
     * True when the peer was found through FriendManager; forced false for system accounts and for
     * a chat with oneself.
     */
    private boolean peerInContacts;
    /**
     * False for system accounts and self chat; passed to the input presenter when it is built.
     */
    private boolean canChat;
    private ChatFragment messageListFragment;
    /**
     * Read from the sessionKey extra; onNewIntent compares it with the new intent's key to decide
     * whether a refresh is enough.
     */
    private String sessionKey;
    private AutoHeightLayout autoHeightLayout;
    private SwipeBackLayout.SwipeListener scrollListener;
    private ChatInputFragment inputFragment;
    private UserEntity peerUser;
    private UserEntity selfUser;
    /**
     * Id of the other user, taken from the session or from the fromId extra; -1 is rejected during
     * parsing.
     */
    private long peerId;
    /**
     * Stays null when neither a stored session nor a last message exists; the chat is then built
     * from fromId alone.
     */
    private ChatSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_chat);
        findViews();
        // findViews runs first because initChatComponents needs the input fragment and layout it
        // looks up; a failed parse finishes the activity without building anything.
        if (!parseIntent(getIntent()))
        {
            LogUtil.log("RelationChatActivity", "Data invalid");
            finish();
        }
        else
        {
            initChatComponents();
            initScrollListener();
        }

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Null when the earlier intent carried no sessionKey extra; nothing is refreshed or
        // rebuilt then.
        if (sessionKey == null)
        {
            return;
        }
        String newSessionId = intent.getStringExtra("sessionKey");
        // Same session key: the existing presenters are kept and only the list reloads.
        if (chatPresenter != null && sessionKey.equals(newSessionId))
        {
            chatPresenter.refreshList();
        }
        else
        {
            long fromId = intent.getLongExtra("fromId", -1);
            // A different key but the same peer, e.g. fromId 42 while peerId is 42, still only
            // refreshes.
            if (chatPresenter != null && fromId == peerId)
            {
                chatPresenter.refreshList();
            }
            else
            {
                // Otherwise the old presenters are torn down before parsing, and the rebuild
                // repeats the onCreate order; hideLoading is then called on the freshly made chat
                // presenter.
                releaseComponents();
                if (!parseIntent(intent))
                {
                    finish();
                }
                else
                {
                    initChatComponents();
                    initScrollListener();
                    chatPresenter.hideLoading();
                }
            }
        }
    }

    private void scheduleMarkRead()
    {
        // Only sessions with unread messages or flag one set are marked read, 400 ms later on the
        // task executor.
        if (session != null && (session.getUnreadCount() > 0 || session.isFlagOne()))
        {
            TaskExecutor.getInstance().submit(new MarkReadTask(session), 400);
        }
    }

    /**
     * Tears down the chat presenter, the sender, the input state and the doodle state; the fields
     * keep their old references afterwards.
     */
    private void releaseComponents()
    {
        if (chatPresenter != null)
        {
            chatPresenter.destroy();
        }
        if (messageManager != null)
        {
            messageManager.release();
        }
        if (inputPresenter != null)
        {
            inputPresenter.refreshInput();
        }
        if (doodleEffectPresenter != null)
        {
            doodleEffectPresenter.onDoodleClose();
        }
    }

    private void findViews()
    {
        // Must run after setContentView, because both fragments are declared in the layout and
        // found by id, not created here.
        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.activity_chat2);
        blankSurfaceView = (BlankGLSurfaceView) findViewById(R.id.chat_blank_sf);
        inputFragment = (ChatInputFragment) getSupportFragmentManager()
                .findFragmentById(R.id.chat_input_fragment);
        doodleEffectFragment = (ChatDoodleEffectFragment) getSupportFragmentManager()
                .findFragmentById(R.id.chat_doodle_effect_fragment);
    }

    private void initChatComponents()
    {
        messageListFragment = (ChatFragment) getSupportFragmentManager()
                .findFragmentByTag(ChatFragment.class.getSimpleName());
        // This local holds the current user's id and shadows the field; the sender below gets
        // this.peerId (the other user) and then this value.
        long peerId = selfUser.getId();

        // Reuses a list fragment kept by the fragment manager.
        if (messageListFragment == null)
        {
            messageListFragment = new ChatFragment();
        }
        // Only attached when not already added; commitAllowingStateLoss lets the commit go through
        // even after the activity's state has been saved.
        if (!messageListFragment.isAdded())
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chat_msg_list_fl, messageListFragment,
                            ChatFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

        ChatMessageSender messageManager = new ChatMessageSender(
                activityContext.getApplicationContext(), this.peerId, peerId, peerName, selfUser, peerUser);
        this.messageManager = messageManager;

        inputPresenter = new ChatInputPresenter(activityContext, inputFragment, this.messageManager, Long.toString(this.peerId), peerUser, canChat, false, -4);

        SingleChatPresenter chatPresenter = new SingleChatPresenter(activityContext,
                this.peerId,
                messageListFragment,
                new ChatMessageSource(this.session, this.sessionKey),
                peerUser, selfUser, messageManager, peerInContacts, this.sessionKey);

        // Results from the sender reach the chat presenter through this callback.
        this.messageManager.setCallback(chatPresenter);
        this.chatPresenter = chatPresenter;
        inputPresenter.setListener(this);
        autoHeightLayout.setAutoHeightLayoutView(inputFragment.getBottomContainer());
        // The input presenter is the first keyboard-state listener; onDoodleToggled later swaps in
        // the doodle presenter.
        autoHeightLayout.setOnKeyboardStateChangeListener(inputPresenter);

        doodleEffectPresenter = new DoodlePresenter(doodleEffectFragment, this.messageManager);

        inputPresenter.showInputView();
        // A draft is only restored when a session exists, so chats opened from fromId alone start
        // with an empty input.
        if (this.session != null)
        {
            restoreDraft();
        }
    }

    private void restoreDraft()
    {
        if (session != null)
        {
            String draft = session.getDraftText();
            if (draft != null)
            {
                // The draft moves into the input box and is cleared from storage, so it is not
                // restored twice; onPause writes it back through SendDraftTask.
                inputPresenter.setInputText(draft);
                SessionManager.getInstance().clearDraft(session);
            }
        }
    }

    private void initScrollListener()
    {
        scrollListener = new SwipeBackLayout.SwipeListener()
        {
            @Override
            public void onScrollStateChange(int state, float mScrollPercent)
            {
                LogUtil.log("RelationChatActivity", "onScroll");
            }

            @Override
            public void onEdgeTouch(int edgeFlag)
            {
                LogUtil.log("RelationChatActivity", "onEdgeTouch");
                if (chatPresenter != null)
                {
                    // Touching the edge hides the input, as a touch outside it does.
                    chatPresenter.onTouchOverlay(null, null);
                }
            }

            @Override
            public void onScrollOverThreshold()
            {
                // Past the swipe threshold the blank GL surface stops drawing on top and is
                // hidden.
                blankSurfaceView.setZOrderOnTop(false);
                blankSurfaceView.setVisibility(View.GONE);
            }

            public void onScrollToRestore()
            {
                LogUtil.log("RelationChatActivity", "onScrollToRestore");
            }
        };
        // Added on the swipe layout itself; onDestroy removes it through SwipeBackManager.
        SwipeBackManager.get(this).getSwipeLayout().addSwipeListener(scrollListener);
    }

    /**
     * Parse all intent extras. Return whether data is valid.
     */
    private boolean parseIntent(Intent intent)
    {
        // Unregistering the old subscriber first keeps a single one active when onNewIntent parses
        // again; registration happens even if parsing then fails.
        if (eventSubscriber != null)
        {
            eventSubscriber.unregister();
        }
        eventSubscriber = new EventSubscriber();
        eventSubscriber.register();

        sessionKey = intent.getStringExtra("sessionKey");
        if (TextUtils.isEmpty(sessionKey))
        {
            return false;
        }
        selfUser = AccountManager.getInstance()
                .getCurrentUser();

        // Session lookup falls back to building one from the last stored message; on either caught
        // exception the session stays null.
        session = SessionManager.getInstance().getSession(sessionKey);
        if (session == null)
        {
            MessageEntity latestMessage = SessionManager.getInstance().getLastMessage(sessionKey);
            if (latestMessage != null)
            {
                try
                {
                    session = EntityChangeEngine.getSessionEntity(latestMessage);
                } catch (NoUserException | DBInitialFailedException e)
                {
                }
            }
        }

        // Without a session the fromId extra must name a known friend; fromId -1 or an unknown id
        // returns false.
        if (session == null)
        {
            peerId = intent.getLongExtra("fromId", -1);
            if (peerId == -1)
            {
                return false;
            }
            peerUser = FriendManager.getInstance().getUser(peerId);
            if (peerUser == null)
            {
                return false;
            }
            peerInContacts = true;
        }
        else
        {
            peerId = session.getPeerEntityId();
            peerUser = FriendManager.getInstance().getUser(peerId);

            // A peer missing from friends is taken from the session's user peer, and
            // peerInContacts is not set on that path.
            if (peerUser == null)
            {
                peerUser = (UserEntity) session.getUserPeer();
            }
            else
            {
                peerInContacts = true;
            }
            peerName = session.getDraftText();
        }

        canChat = true;
        // Example: chatting with oneself (peerId equals selfUser's id) or with a system account
        // disables sending and clears the contact flag.
        if (SystemAccountHelper.isSystemAccount(peerId) || peerId == selfUser.getId())
        {
            canChat = false;
            peerInContacts = false;
        }
        // Clears the notification keyed by the peer id as a string.
        NotificationHelper.clearNotification(Long.toString(peerId),
                0);

        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (chatPresenter == null)
        {
        }
        else
        {
            chatPresenter.onResume();
        }
        // Records the open chat's peer id in AppContext each time the screen resumes.
        AppContext.setChattingUserId(peerUser.getId());

        scheduleMarkRead();
    }

    @Override
    protected void onPause()
    {
        if (chatPresenter == null)
        {
        }
        else
        {
            // The presenter's onPause and onStop are both invoked here, when the activity pauses.
            chatPresenter.onPause();
        }
        if (chatPresenter != null)
        {
            chatPresenter.onStop();
        }
        if (inputPresenter != null)
        {
            // Captures the current text, key, peer and session now and hands them to a background
            // task, which saves or clears the draft.
            TaskExecutor.getInstance().submit(
                    new SendDraftTask(inputPresenter.getInputText(), sessionKey, peerUser, session));
        }
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        LogUtil.log("RelationChatActivity", "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        LogUtil.log("RelationChatActivity", "onDestroy");
        // Teardown order: stop bus delivery, stop any playing audio, release presenters and
        // sender, then detach the swipe listener.
        if (eventSubscriber != null)
        {
            eventSubscriber.unregister();
            eventSubscriber = null;
        }
        if (AudioPlayManager.getInstance().isPlaying())
        {
            AudioPlayManager.getInstance().stop();
        }
        releaseComponents();
        SwipeBackManager.get(this).removeSwipeListener(scrollListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Code 1 is handled as a picture result and ignored when data is null.
            case 1:
                if (data != null)
                {
                    inputPresenter.handlePictureResult(data);
                }
                break;
            case 18:
                if (data != null)
                {
                    // camera_type defaults to 1 when absent; only 0 goes to the video handler, so
                    // a value of 2 is also treated as a picture.
                    int cameraType = data.getIntExtra("camera_type", 1);
                    if (cameraType == 0)
                    {
                        inputPresenter.handleVideoResult(data);
                    }
                    else
                    {
                        inputPresenter.handlePictureResult(data);
                    }
                }
                break;
            case 1001:
                // Code 1001 passes data through even when it is null.
                inputPresenter.handlePictureResult(data);
                break;
        }
    }

    @Override
    public void onVoiceToggled(boolean allClean)
    {
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) blankSurfaceView
                .getLayoutParams();
        // A non-zero top margin on the blank surface is reset to 0 dp before the doodle input
        // opens.
        if (params.topMargin != 0)
        {
            params.topMargin = DisplayUtils.dpToPx(0.0F);
            blankSurfaceView.setLayoutParams(params);
        }
        doodleEffectPresenter.openDoodleInput(allClean);
    }

    @Override
    public void onDoodleToggled(boolean useCache)
    {
        doodleEffectPresenter.openEffectInput(useCache);
        // Showing the panel and switching the keyboard listener to the doodle presenter run in a
        // Runnable posted to TaskExecutor, after openEffectInput.
        TaskExecutor.getInstance().post(new Runnable()
        {
            @Override
            public void run()
            {
                autoHeightLayout.showPanelView(doodleEffectPresenter.getView());
                autoHeightLayout.setOnKeyboardStateChangeListener(doodleEffectPresenter);
                doodleEffectPresenter.showInputView();
            }
        });
    }

    @Override
    public void requestPermissions(String[] group, PermissionCallback listener)
    {
        requestPermissionsIfNeeded(group, listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // Back is offered to the doodle presenter, then to the input, then to the chat list;
            // the first that returns true stops the others and consumes the key.
            boolean event1 = doodleEffectPresenter.onBack()
                    || inputPresenter.onBack()
                    || chatPresenter.onBackHandled();
            if (event1)
            {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inner, non-static class, so its handlers reach the activity's presenters; the isRegistered
     * checks make repeated register or unregister calls do nothing.
     */
    class EventSubscriber
    {
        private EventSubscriber()
        {
        }

        public void register()
        {
            if (!EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().register(this);
            }
        }

        public void unregister()
        {
            if (EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().unregister(this);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(IntSetting event)
        {
            // Index 1 closes the screen and index 2 clears the list when a chat presenter exists;
            // other indexes are ignored.
            switch (event.getIndex())
            {
                case 1:
                    finish();
                    break;
                case 2:
                    if (chatPresenter != null)
                    {
                        chatPresenter.clearMessages();
                    }
                    break;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHideInput(PositionHolder event)
        {
            LogUtil.log("RelationChatActivity", "onHideInput");
            // Only position 0 hides the input; any other position is ignored.
            switch (event.getPosition())
            {
                case 0:
                    inputPresenter.hideInput();
                    break;
            }
        }
    }

    /**
     * Static, so the task holds no reference to the activity; it works only from the values passed
     * in at pause.
     */
    static class SendDraftTask extends TaskExecutor.Task
    {

        private String content;
        private String sessionKey;
        private PeerEntity peer;
        private ChatSession session;

        public SendDraftTask(String content, String sessionKey,
                             PeerEntity peer, ChatSession session)
        {
            this.content = content;
            this.sessionKey = sessionKey;
            this.peer = peer;
            this.session = session;
        }

        @Override
        public void execute()
        {
            // Falls back to a lookup by key when the chat had no session at pause time.
            if (session == null)
            {
                session = SessionManager.getInstance().getSession(sessionKey);
            }
            // Example: the text " hi " is saved unchanged as a draft, while "   " trims to empty
            // and clears any stored draft instead.
            if (content != null
                    && !TextUtils.isEmpty(content.trim())
                    && !TextUtils.isEmpty(sessionKey))
            {
                try
                {
                    // If saveDraft throws NoUserException, the session's draft text is left as it
                    // was.
                    SessionManager.getInstance().saveDraft(content, sessionKey, peer);
                    if (session != null)
                    {
                        session.setDraftText(content);
                    }
                } catch (NoUserException e)
                {
                }
            }
            else
            {
                if (session != null)
                {
                    SessionManager.getInstance().clearDraft(session);
                }
            }
        }
    }

    /**
     * Submitted 400 ms after resume, holding the session seen at that moment.
     */
    static class MarkReadTask extends TaskExecutor.Task
    {
        private ChatSession session;

        public MarkReadTask(ChatSession session)
        {
            this.session = session;
        }

        @Override
        public void execute()
        {
            if (session != null)
            {
                // Flag one is cleared and persisted before the read mark is applied.
                if (session.isFlagOne())
                {
                    session.setFlagOne(false);
                    SessionManager.getInstance().updateSession(session);
                }
                SessionManager.getInstance().markRead(session);
                // Listeners are told through a SessionEvent2 created with 2 and carrying this
                // session.
                SessionEvent2 event = SessionEvent2.create(2);
                event.setSession(session);
                EventBus.getDefault().post(event);
            }
        }
    }
}
