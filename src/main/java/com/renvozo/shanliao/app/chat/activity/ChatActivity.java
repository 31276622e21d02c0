/*
 * Runs a one-to-one chat screen. It looks up three fragments from the layout, builds a
 * conversation from the "sessionKey" and "fromId" intent extras, and wires ChatMessageSender,
 * ChatInputPresenter, SingleChatPresenter and DoodlePresenter together. initSession creates these
 * objects and releaseSession tears them down. onNewIntent either refreshes the current
 * conversation or releases it and rebuilds for another peer. Lifecycle callbacks forward to the
 * presenter and save or clear the draft on pause. On destroy, the unread count is reset and a
 * type-2 SessionEvent2 is posted, unless the app was in the background at onStop. EventBus events
 * can close the screen, clear messages or hide the input.
 */
package com.renvozo.shanliao.app.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.db.exception.NoUserException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.fragment.ChatFragment;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.input.fragment.BubbleChatDoodleEffectFragment;
import com.renvozo.shanliao.app.input.fragment.BubbleChatInputFragment;
import com.renvozo.shanliao.widget.AutoHeightLayout;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppForegroundTracker;
import unnamed.ChatActivityLayoutTask;
import unnamed.ChatContract;
import unnamed.ChatInputPresenter;
import unnamed.ChatMessageSender;
import unnamed.ChatMessageSource;
import unnamed.ChatPathManager;
import unnamed.ChatSession;
import unnamed.DoodlePresenter;
import org.greenrobot.eventbus.EventBus;
import unnamed.FriendManager;
import unnamed.IntSetting;
import unnamed.Logger3;
import unnamed.LoginManager2;
import unnamed.MessageSender;
import unnamed.PermissionCallback;
import unnamed.PositionHolder;
import unnamed.SessionEvent2;
import unnamed.SessionManager;
import unnamed.SingleChatPresenter;
import unnamed.SystemAccountHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThreadHelper;
import unnamed.UserManager;

/**
 * 私聊界面
 */
public class ChatActivity extends BaseAppCompatActivity
    implements ChatInputPresenter.ChatInputListener {

  private static final String TAG = ChatActivity.class.getSimpleName();

  private BubbleChatInputFragment inputFragment;
  private BubbleChatDoodleEffectFragment doodleEffectFragment;
  private ChatFragment chatFragment;
  private AutoHeightLayout autoHeightLayout;
  private ChatInputPresenter inputController;
  private ChatMessageSender messageController;
  private DoodlePresenter effectController;
  private SingleChatPresenter presenter;
  private ChatSession session;
  private String sessionKey;
  private long peerUserId;
  private boolean keepSessionOnDestroy;
  private UserEntity peerUser;

  /**
   * Static accessor that exposes the effect controller of a given activity to code outside this
   * class.
   */
  public static DoodlePresenter getEffectController(ChatActivity activity) {
    return activity.effectController;
  }

  public static AutoHeightLayout getAutoHeightLayout(ChatActivity activity) {
    return activity.autoHeightLayout;
  }

  /**
   * findViews must run before initSession, because the presenters are built around the fragments
   * it finds.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_role_chat);
    findViews();
    checkLoginExemption();
    onSuccess();

    // initSession fails when sessionKey is empty, or when no session exists and "fromId" is
    // missing or not a known user. finish() does not stop onCreate, so the unread block below
    // still runs whenever session was set.
    if (!initSession(getIntent())) {
      Logger3.debug(TAG, "Data invalid");
      finish();
    }

    if (session != null) {
      SessionManager.getInstance().resetUnread(session);
      SessionEvent2 sessionEvent = SessionEvent2.create(2);
      sessionEvent.setSession(session);
      EventBus.getDefault().post(sessionEvent);
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    String newSessionKey = intent.getStringExtra("sessionKey");
    // If the intent names the same session key, or the same peer through "fromId" (default -1),
    // the current conversation is kept: its unread count is reset and messages are refreshed. Any
    // other intent releases the current objects and rebuilds for the new peer.
    if (sessionKey.equals(newSessionKey)) {
      if (session != null) {
        SessionManager.getInstance().resetUnread(session);
        SessionEvent2 sessionEvent = SessionEvent2.create(2);
        sessionEvent.setSession(session);
        EventBus.getDefault().post(sessionEvent);
      }
      presenter.refreshMessages();
    } else if (intent.getLongExtra("fromId", -1L) == peerUserId) {
      if (session != null) {
        SessionManager.getInstance().resetUnread(session);
        SessionEvent2 sessionEvent = SessionEvent2.create(2);
        sessionEvent.setSession(session);
        EventBus.getDefault().post(sessionEvent);
      }
      presenter.refreshMessages();
    } else {
      releaseSession();
      if (!initSession(intent)) {
        finish();
      }
    }
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (presenter != null) {
      presenter.showGuide();
    }
  }

  /**
   * Clearing the flag here means only an onStop that happens while the app is in the background
   * keeps the session untouched in onDestroy.
   */
  @Override protected void onResume() {
    super.onResume();
    if (presenter != null) {
      presenter.onResume();
    }
    keepSessionOnDestroy = false;
    AppForegroundTracker.setLastUpdateTime(peerUser.getPeerId());
  }

  /**
   * Input that is null or whitespace-only, or an empty sessionKey, clears the saved draft.
   * Otherwise the text is stored for the peer, and a NoUserException is silently dropped. This
   * runs before super.onPause.
   */
  @Override protected void onPause() {
    if (presenter != null)
      presenter.onPause();
    if (inputController != null) {
      String input = inputController.getInputText();
      if (input == null || TextUtils.isEmpty(input.trim()) || TextUtils.isEmpty(sessionKey)) {
        if (session != null) {
          SessionManager.getInstance().clearDraft(session);
        }
      } else {
        try {
          SessionManager.getInstance().updateSessionForPeer(input, sessionKey, peerUser);
        } catch (NoUserException e) {
        }
      }
    }

    super.onPause();
  }

  @Override protected void onStop() {
    Logger3.debug(TAG, "onStop");
    if (presenter != null)
      presenter.onStop();
    super.onStop();
    // True when the app as a whole has left the foreground, as opposed to this screen being
    // covered by another in-app screen.
    keepSessionOnDestroy = !AppForegroundTracker.isInForeground();
  }

  /**
   * Unregisters from EventBus first, so no subscriber runs during teardown.
   */
  @Override protected void onDestroy() {
    Logger3.debug(TAG, "onDestroy");

    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }

    if (!keepSessionOnDestroy) {
      // session may be null if the conversation was opened only through "fromId", so it is looked
      // up again by key.
      if (session == null) {
        session = SessionManager.getInstance().getSession(sessionKey);
      }
      if (session != null) {
        // flagOne is cleared and persisted before the unread reset and the event post.
        if (session.isFlagOne()) {
          session.setFlagOne(false);
          SessionManager.getInstance().saveSession(session);
        }
        SessionManager.getInstance().resetUnread(session);
        SessionEvent2 sessionEvent =
            SessionEvent2.create(2);
        sessionEvent.setSession(session);
        EventBus.getDefault().post(sessionEvent);
      }
    }

    releaseSession();

    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        // Back goes first to the effect controller, then the input, then the presenter; the first
        // that returns true consumes it, and the rest are skipped.
        if (effectController.onBack() || inputController.onBack() || presenter.onBackHandled()) {
          return true;
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Codes 1 and 18 ignore a null result intent, while 1001 forwards data as it is.
    switch (requestCode) {
      case 1:
        if (data != null) {
          inputController.handlePictureResult(data);
        }
        break;
      case 1001:
        inputController.handlePictureResult(data);
        break;
      case 18:
        if (data != null) {
          int type = data.getIntExtra("camera_type", 1);
          // camera_type 0 means video; any other value, including a missing extra (default 1), is
          // handled as a picture.
          if (type == 0) {
            inputController.handleVideoResult(data);
          } else {
            inputController.handlePictureResult(data);
          }
        }
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(IntSetting event) {
    // Index 1 closes the screen, index 2 clears the message list, and any other index is ignored.
    int evtType = event.getIndex();
    switch (evtType) {
      case 1:
        finish();
        break;
      case 2:
        if (presenter != null)
          presenter.clearMessages();
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHideInput(PositionHolder position) {
    Logger3.debug(TAG, "onHideInput");
    // Only position 0 hides the input; other positions are ignored.
    switch (position.getPosition()) {
      case 0:
        inputController.hideInput();
        break;
    }
  }

  @Override public void onVoiceToggled(boolean switchedOn) {
    // Forwards the voice toggle state to openDoodleInput on the effect controller.
    effectController.openDoodleInput(switchedOn);
  }

  @Override public void onDoodleToggled(boolean switchedOn) {
    effectController.openEffectInput(switchedOn);
    // The layout task is posted to the main thread so it runs after the effect input has changed
    // state.
    ThreadHelper.getInstance().postToMain(new ChatActivityLayoutTask(this));
  }

  @Override public void requestPermissions(String[] requiredPermissions, PermissionCallback callback) {
    requestPermissionsIfNeeded(requiredPermissions, callback);
  }

  /**
   * Each object is checked for null because this can run before initSession has built anything.
   * The fields are not cleared, so they keep their old objects until initSession replaces them.
   */
  private void releaseSession() {
    if (presenter != null) {
      presenter.destroy();
    }
    if (messageController != null) {
      messageController.release();
    }
    if (inputController != null) {
      inputController.refreshInput();
    }
    if (effectController != null) {
      effectController.onDoodleClose();
    }
  }

  private void findViews() {
    // 初始化fragments
    autoHeightLayout = (AutoHeightLayout) findViewById(R.id.activity_chat2);
    chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_msg_list_fragment);
    inputFragment = (BubbleChatInputFragment) getSupportFragmentManager().findFragmentById(R.id.chat_input_fragment);
    doodleEffectFragment = (BubbleChatDoodleEffectFragment) getSupportFragmentManager()
        .findFragmentById(R.id.chat_doodle_effect_fragment);
  }

  private void checkLoginExemption() {
  }

  private void onSuccess() {
  }

  private boolean initSession(Intent intent) {
    boolean res = false;
    long userid;
    // The guard matters because initSession runs again from onNewIntent, and registering twice
    // would fail.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    sessionKey = intent.getStringExtra("sessionKey");

    String sessionExtra = null;
    if (!TextUtils.isEmpty(sessionKey)) {
      boolean needReq = false;
      // Lookup order: the stored session, then one built from the last message for this key, then
      // only a peer taken from "fromId".
      session = SessionManager.getInstance().getSession(sessionKey);
      if (session == null) {
        MessageEntity msg = SessionManager.getInstance().getLastMessage(sessionKey);
        if (msg != null) {
          try {
            session = EntityChangeEngine.getSessionEntity(msg);
          } catch (NoUserException e) {
            e.printStackTrace();
          } catch (DBInitialFailedException e) {
            e.printStackTrace();
          }
        }
      }
      if (session == null) {
        // Without a session, the conversation needs a valid "fromId" whose user FriendManager
        // knows; for example, fromId -1 returns false right away.
        peerUserId = intent.getLongExtra("fromId", -1);
        if (peerUserId == -1) {
          return false;
        }

        peerUser = FriendManager.getInstance().getUser(peerUserId);
        if (peerUser == null) {
          return false;
        } else {
          needReq = true;
        }
      } else {
        peerUserId = session.getPeerEntityId();
        peerUser = FriendManager.getInstance().getUser(peerUserId);
        // When FriendManager does not know the peer, the user stored in the session is used and
        // needReq stays false.
        if (peerUser == null) {
          peerUser = (UserEntity) session.getUserPeer();
        } else {
          needReq = true;
        }

        sessionExtra = session.getDraftText();
      }

      userid = LoginManager2.getInstance().getUserId();
      boolean isPeerReachable = true;
      // Chatting with a system account or with oneself marks the peer unreachable and turns
      // needReq off.
      if (SystemAccountHelper.isSystemAccount(peerUserId) || peerUserId == userid) {
        isPeerReachable = false;
        needReq = false;
      }

      // isFriend is true only when the peer has a role and is reachable.
      boolean isFriend = peerUser.getRole() != null && isPeerReachable;

      ChatPathManager.updateChatRootPath(Long.toString(peerUserId), 0);
      messageController =
          new ChatMessageSender(activityContext, peerUserId, userid, sessionExtra, UserManager.getInstance()
              .toUserEntity(), peerUser);

      inputController = new ChatInputPresenter(activityContext, inputFragment, messageController, Long.toString(peerUserId),
          peerUser, isFriend, needReq, -4);

      presenter = new SingleChatPresenter(activityContext, peerUserId, chatFragment,
          new ChatMessageSource(session, sessionKey), peerUser, UserManager.getInstance().toUserEntity(),
          messageController, needReq, sessionKey);
      // The presenter becomes the sender's callback, so results of sending reach the message list.
      messageController.setCallback(presenter);
      presenter.hideLoading();
      inputController.setListener(this);
      inputController.showInputView();
      autoHeightLayout.setAutoHeightLayoutView(inputFragment.getBottomContainer());
      autoHeightLayout.setOnKeyboardStateChangeListener(inputController);
      // 效果控制器
      effectController = new DoodlePresenter(doodleEffectFragment, messageController);
      inputController.showInputView();
      // 设置草稿
      if (session != null) {
        String draft = "";
        try {
          // A database failure leaves the draft as an empty string, so the input is still set.
          draft = SessionManager.getInstance().getSessionExtra(session);
        } catch (DBInitialFailedException e) {
          e.printStackTrace();
        }
        inputController.setInputText(draft);
      }
      res = true;
    }

    return res;
  }

}
