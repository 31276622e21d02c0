/*
 * Screen for composing a broadcast message with the BroadCastInputFragment that the layout
 * declares. It restores a text draft from IdentityPrefs when created and saves it again on every
 * pause. Finished text or a voice clip is handed to ChooseContactsActivity through Intent extras,
 * and opening input starts the camera screen. onCreate runs bindViews, loadChatState and
 * bindListeners in that order, because the later two use the views and fragment that bindViews
 * looks up. Back presses and multi-touch are routed through the fragment's recording state.
 */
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
import com.renvozo.shanliao.app.broastcastchat.fragment.BroadCastInputFragment;
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatGetInputView;
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.widget.AutoHeightLayout;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import unnamed.AppSettings;
import unnamed.AudioPlayManager;
import unnamed.CameraConstants;
import unnamed.ChatPathManager;
import unnamed.CommonUtils;
import unnamed.DoodleMessageUtils;
import unnamed.FriendManager;
import unnamed.IdentityPrefs;
import unnamed.Logger;
import unnamed.UserManager;
import unnamed.UserPreferences;
import unnamed.UserSession;

/**
 * 广播聊天UI的Activity
 */
public class BroadcastChatActivity extends BaseActivity {

    /**
     * Holds the draft text loaded from IdentityPrefs.
     */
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
     * Static, so it is shared across instances. It is reset in onCreate and onDestroy and may be
     * assigned from the background loading thread.
     */
    private static LinkedHashMap<String, UserEntity> recentUsers = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_multi_revision);
        // Cleared first so a map left by an earlier instance is not reused. A map restored from
        // the saved bundle makes loadRecentUsers skip loading.
        recentUsers = null;
        if (savedInstanceState != null && savedInstanceState.getSerializable("recent_user") != null) {
            recentUsers = new LinkedHashMap<String, UserEntity>();
            recentUsers.putAll((Map<String, UserEntity>) savedInstanceState.getSerializable("recent_user"));
        }
        DoodleMessageUtils.setImageLoadSoPath(this);
        // bindViews must come first; loadChatState and bindListeners dereference inputFragment,
        // editText and inputView.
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
        // Pausing cancels any recording and hides the input view. It then saves the trimmed text,
        // or "" when it is blank, so a stale draft is cleared and the next onCreate opens the
        // keyboard instead.
        inputFragment.cancelVoiceRecord();
        inputView.setVisibility(View.GONE);

        String value = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            IdentityPrefs.saveDraft(value);
        } else {
            IdentityPrefs.saveDraft("");
        }
        // The recorder is released after the draft is saved, on every pause.
        inputFragment.releaseVoiceRecorder();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared audio player whenever the screen stops.
        AudioPlayManager.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputFragment.unregisterBus();
        recentUsers = null;
        if (editText != null) {
            editText.release();
        }
    }

    private void refreshEditFocus() {
        // Empty text just drops focus. Otherwise edit mode is reopened after 150 ms, but only when
        // the bar is in the EDIT state.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.clearFocus();
        } else {
            if (BroadcastChatInputBar.InputState.EDIT == inputBar.getCurrentState()) {
                Logger.d(TAG, "open the editor");
                editText.postDelayed(() -> inputFragment.enterEditMode(), 150L);
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the recent-user map, which may still be null if loading has not finished.
        outState.putSerializable("recent_user", recentUsers);
    }

    /**
     * 结束当前页面
     */
    public void onFinish(View view) {
        finish();
    }

    private void loadChatState() {
        // A non-empty draft enters edit mode after 100 ms and puts the text back with the cursor
        // at the end. With no draft, the soft keyboard is shown on inputView after 150 ms.
        roomId = IdentityPrefs.loadDraft();
        if (!TextUtils.isEmpty(roomId)) {
            editText.postDelayed(() -> {
                inputFragment.enterEditMode();
                editText.setText(roomId);
                editText.setSelection(roomId.length());
            }, 100L);
        } else {
            inputView.postDelayed(() -> BroadCastInputFragment.showSoftKeyboard(inputView), 150L);
        }

        chatId = ChatPathManager.updateChatRootPath("", 2);
        loadRecentUsers();
    }

    private void loadRecentUsers() {
        // Runs off the main thread and fills the map only when nothing was restored, keeping the
        // order in which the names come back.
        new Thread(() -> {
            // The recent contacts are kept by name; names that no longer load are skipped.
            Set<String> names = UserPreferences.getRecentContact(UserManager.getInstance().getUserId());
            LinkedHashMap<String, UserEntity> users = new LinkedHashMap<String, UserEntity>();
            if (recentUsers == null && names != null) {
                for (String name : names) {
                    UserEntity user = FriendManager.getInstance().loadUserByName(name);
                    if (user != null) {
                        users.put(name, user);
                    }
                }
                recentUsers = users;
            }
        }).start();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        inputView = (BroadcastChatGetInputView) findViewById(R.id.get_input_view);
        backImage = (ImageView) findViewById(R.id.chat_back_iv);

        // The fragment must already be attached by setContentView under this tag; inputBar and
        // editText are taken from it.
        inputFragment = (BroadCastInputFragment) getSupportFragmentManager()
                .findFragmentByTag("broadcast_input_fragment");

        iconContainer = (AutoHeightLayout) findViewById(R.id.send_mult_icon_container);

        inputBar = inputFragment.getInputBar();
        editText = inputBar.getEditContainer();

        // The auto-height container resizes the fragment's bottom container.
        iconContainer.setAutoHeightLayoutView(inputFragment.getBottomContainer());
    }

    private void bindListeners() {
        // The fragment receives the container's keyboard show and hide changes.
        iconContainer.setOnKeyboardStateChangeListener(inputFragment);
        // Installed after 300 ms. Every touch on the container calls handleBack and returns false,
        // so the touch is not consumed.
        iconContainer.postDelayed(() -> iconContainer.setOnTouchListener((v, event) -> {
            inputFragment.handleBack();
            return false;
        }), 300L);

        // 发送消息
        inputView.setOnInputCommitListener(text -> {
            // Committed text from the input view moves into the edit field in edit mode, with the
            // cursor at the end.
            inputView.clearFocus();
            inputView.setVisibility(View.GONE);
            inputFragment.enterEditMode();
            editText.setText(text);
            editText.setSelection(text.length());
        });

        // The panel listener is installed only while some guide flag is pending. Each callback
        // clears its own flag and returns false.
        if (AppSettings.isOptionD() || AppSettings.getOptionLevel() != 0 || AppSettings
                .isOptionB()) {

            inputFragment.setPanelListener(new BroadCastInputFragment.PanelListener() {
                // This screen has no guide view: each one-shot guide flag is only marked as seen,
                // and nothing is blocked.
                @Override
                public void onEffectsPanelOpened() {
                    // The level drops by one but never below 0: 2 becomes 1, and 0 stays 0.
                    AppSettings.setOptionLevel(Math.max(0, AppSettings.getOptionLevel() - 1));
                }

                @Override
                public boolean canSendText() {
                    AppSettings.resetOptionD();
                    return false;
                }

                @Override
                public boolean canStartDoodle() {
                    AppSettings.resetOptionB();
                    return false;
                }
            });
        }

        // Sending never happens on this screen; both send callbacks open ChooseContactsActivity
        // with the content in extras.
        inputFragment.setCallback(new BroadCastInputFragment.Callback() {
            @Override
            public void sendMessage(String message, String type, String id, boolean anominity, boolean isSync) {
                // The contact picker sends the text to the contacts chosen there.
                Intent intent = new Intent(BroadcastChatActivity.this, ChooseContactsActivity.class);
                // The "text_contains_url" extra carries the anominity argument and
                // "is_normal_text" carries isSync.
                intent.putExtra("type", "type_text");
                intent.putExtra("text_content", message);
                intent.putExtra("text__message_type", type);
                intent.putExtra("text_statistics_id", id);
                intent.putExtra("text_contains_url", anominity);
                intent.putExtra("is_normal_text", isSync);
                startActivity(intent);
            }

            @Override
            public void sendCodedMessage(String message, String tag, int sessionId) {
                // A voice clip: its file path, md5 and length in ms.
                Intent intent = new Intent(BroadcastChatActivity.this, ChooseContactsActivity.class);
                intent.putExtra("type", "type_audio");
                intent.putExtra("file_path", message);
                intent.putExtra("audio_md5", tag);
                // The sessionId parameter is what fills the duration extra.
                intent.putExtra("AUDIO_DURATION", sessionId);
                startActivity(intent);
            }

            @Override
            public void onInputCanceled() {
                // Cancelling input closes the whole screen.
                finish();
            }

            @Override
            public void onInputOpened() {
                // Opening input starts the camera screen.
                launchTakePhoto();
            }

            @Override
            public void onInputClosed() {
            }

            @Override
            public void onPanelClosed() {
                // The back arrow is hidden when doodling starts and shown again once the panel
                // closes.
                backImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardShown() {
            }

            @Override
            public void onDoodleStarted() {
                backImage.setVisibility(View.GONE);
            }

            @Override
            public void onEditStarted() {
            }

            @Override
            public void onInputCleared() {
            }
        });
    }

    /**
     * 返回键操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the activity does not finish from this key press
        // itself; outside recording, the fragment decides what back does.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back while recording only cancels the recording.
            if (inputFragment.isVoiceRecording()) {
                inputFragment.cancelVoiceRecord();
                return true;
            }
            inputFragment.handleKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event is logged before any filtering.
        CommonUtils.logTouchEvent(TAG, ev);
        // 面板处于特殊状态时屏蔽多指按下
        if (inputFragment != null && inputFragment.isVoiceRecording()) {
            // While recording, a second finger going down is dropped by returning false before
            // normal dispatch.
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void launchTakePhoto() {
        Intent i = new Intent(BroadcastChatActivity.this, TakePhotoBaseActivity.class);
        // The camera screen is started with the take-photo flag and the current session's user
        // name.
        i.putExtra("flag_code_take_photo", CameraConstants.TAKE_PHOTO_FLAG);
        i.putExtra("extra_user_name", UserSession.getInstance().getUserName());
        startActivity(i);
    }

}
