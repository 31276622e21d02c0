package com.renvozo.shanliao.app.broastcastchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.ApplicationContext;
import com.renvozo.shanliao.app.broastcastchat.fragment.BroadCastInputFragment;
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatGetInputView;
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.widget.AutoHeightLayout;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ApplicationInitializer;
import unnamed.CameraConstants;
import unnamed.ActivityTracker;
import unnamed.ChatIdGenerator;
import unnamed.CommonUtils;
import unnamed.FeatureFlags;
import unnamed.FocusInputTask;
import unnamed.IdentityPrefs;
import unnamed.InputCommitListener;
import unnamed.InputFragmentCallback;
import unnamed.LayoutSettleTask;
import unnamed.Logger;
import unnamed.OpenEditorTask;
import unnamed.PanelListener;
import unnamed.RecentUsersLoader;
import unnamed.ShowInputTask;
import unnamed.UserSession;

/**
 * 广播聊天UI的Activity
 */
public class BroadcastChatActivity extends BaseActivity {

    private String roomId;
    // 聊天消息id
    private String chatId;

    private static final String TAG = "BroadcastChatActivity";

    private BroadCastInputFragment inputFragment;
    private BroadcastChatInputBar inputBar;
    private EmojiconEditText editText;
    private AutoHeightLayout iconContainer;

    // 回退键
    private ImageView backImage;

    private BroadcastChatGetInputView inputView;

    /**
     * Static, so it is shared across instances; reset in onCreate and onDestroy and restored from
     * the saved state.
     */
    private static LinkedHashMap<String, UserEntity> recentUsers = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_multi_revision);
        recentUsers = null;
        // Copied into a new LinkedHashMap so insertion order is kept even if the restored map is
        // another Map type.
        if (savedInstanceState != null && savedInstanceState.getSerializable("recent_user") != null) {
            recentUsers = new LinkedHashMap<String, UserEntity>();
            recentUsers.putAll((Map<String, UserEntity>) savedInstanceState.getSerializable("recent_user"));
        }
        ApplicationInitializer.init(ApplicationContext.getContext());
        // bindViews must run before loadChatState and bindListeners, which use editText, inputView
        // and inputFragment.
        bindViews();
        loadChatState();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshEditFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        inputFragment.beforePause();
        inputView.setVisibility(View.GONE);

        // The draft is saved trimmed. An empty value is written as "" so that an old draft is
        // cleared, not kept.
        String value = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            IdentityPrefs.saveDraft(value);
        } else {
            IdentityPrefs.saveDraft("");
        }
        inputFragment.afterPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.getInstance(BroadcastChatActivity.this).stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputFragment.release();
        recentUsers = null;
        if (editText != null) {
            editText.d();
        }
    }

    private void refreshEditFocus() {
        // With no text, focus is dropped so the editor does not open. With text in EDIT state, the
        // editor opens after 150 ms to let the layout settle after resume.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.clearFocus();
        } else {
            if (BroadcastChatInputBar.State.EDIT == inputBar.getCurrentState()) {
                Logger.d(TAG, "open the editor");
                editText.postDelayed(new OpenEditorTask(this), 150L);
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("recent_user", recentUsers);
    }

    /**
     * 结束当前页面
     */
    public void onFinish(View view) {
        finish();
    }

    private void loadChatState() {
        roomId = IdentityPrefs.loadDraft();
        // A stored draft moves focus to the input after 100 ms; otherwise the input view is shown
        // after 150 ms.
        if (!TextUtils.isEmpty(roomId)) {
            editText.postDelayed(new FocusInputTask(this), 100L);
        } else {
            inputView.postDelayed(new ShowInputTask(this), 150L);
        }

        // roomId holds the value from loadDraft, the draft saved in onPause.
        chatId = ChatIdGenerator.generate("", 2);
        loadRecentUsers();
    }

    private void loadRecentUsers() {
        new Thread(new RecentUsersLoader(BroadcastChatActivity.this)).start();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        inputView = (BroadcastChatGetInputView) findViewById(R.id.get_input_view);
        backImage = (ImageView) findViewById(R.id.chat_back_iv);

        // The fragment must already be in the layout under this tag; getInputBar is called on it
        // directly.
        inputFragment = (BroadCastInputFragment) getSupportFragmentManager()
                .findFragmentByTag("broadcast_input_fragment");

        iconContainer = (AutoHeightLayout) findViewById(R.id.send_mult_icon_container);

        inputBar = inputFragment.getInputBar();
        editText = inputBar.getEditContainer();

        iconContainer.setAutoHeightLayoutView(inputFragment.getAutoHeightView());
    }

    private void bindListeners() {
        iconContainer.setOnKeyboardStateChangeListener(inputFragment);
        iconContainer.postDelayed(new LayoutSettleTask(this), 300L);

        // 发送消息
        inputView.setOnInputCommitListener(new InputCommitListener(this));

        if (FeatureFlags.isFeatureEnabled() || FeatureFlags.getMode() != 0 || FeatureFlags
                .isEnabled()) {

            inputFragment.setInputFragmentCallback(new InputFragmentCallback(this));
        }

        inputFragment.setPanelListener(new PanelListener(this));
    }

    /**
     * 返回键操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: either intercepted or passed to the fragment, never to the
        // default finish.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (shouldInterceptBack()) {
                onInterceptBack();
                return true;
            }
            inputFragment.handleKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        CommonUtils.logTouchEvent(TAG, ev);
        // 面板处于特殊状态时屏蔽多指按下
        if (inputFragment != null && inputFragment.shouldBlockMultiTouch()) {
            // Returning false drops extra finger presses while the panel asks to block
            // multi-touch; single-finger events pass through.
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void launchTakePhoto() {
        Intent i = new Intent(BroadcastChatActivity.this, TakePhotoBaseActivity.class);
        i.putExtra("flag_code_take_photo", CameraConstants.TAKE_PHOTO_FLAG);
        i.putExtra("extra_user_name", UserSession.getInstance().getUserName());
        startActivity(i);
    }

}
