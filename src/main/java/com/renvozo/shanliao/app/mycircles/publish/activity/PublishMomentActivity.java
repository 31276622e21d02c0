/*
 * Composes a new moment with an input fragment for text and recording, plus a photo shortcut.
 * onCreate looks up the views and the PostMomentInputFragment by tag, then after short delays
 * either restores a saved text draft or shows the input fragment, and installs the input
 * callbacks. Runnables and callbacks in package unnamed reach private fields through the static
 * accessors at the end. onPause saves the trimmed text as the draft in CommonPreferences unless
 * draftSaved is set, and clears the draft otherwise. A photo returned from TakePhotoBaseActivity
 * becomes a MomentEntity, is posted on EventBus as a MomentListItem, and the page closes.
 */
package com.renvozo.shanliao.app.mycircles.publish.activity;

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
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatGetInputView;
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.PictureMomentContentEntity;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;
import com.renvozo.shanliao.widget.AutoHeightLayout;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import java.util.LinkedHashMap;

import unnamed.AppSettings;
import unnamed.ChatPathManager;
import unnamed.CommonPreferences;
import unnamed.DoodleMessageUtils;
import unnamed.AudioPlayManager;
import unnamed.EnterEditModeRunnable;
import unnamed.InputTextCallback;
import unnamed.MomentGuideCallback;
import unnamed.MomentInputCallback;
import unnamed.MomentListItem;
import unnamed.PublishMomentUtils;
import unnamed.ResetInputTextRunnable;
import unnamed.SetInputTouchRunnable;
import unnamed.ShowInputFragmentRunnable;
import unnamed.StatisticsReporter;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;

public class PublishMomentActivity extends BaseAppCompatActivity {
    /**
     * Static, so every instance shares it. It is written into the instance state under
     * "recent_user" and set to null when any instance is destroyed.
     */
    private static LinkedHashMap<String, UserEntity> recentUsers = null;
    /**
     * Draft read from preferences in initData; ResetInputTextRunnable gets it through
     * getDraftText.
     */
    private String draftText;
    private BroadcastChatGetInputView inputView;
    /**
     * Starts false and is changed only through setPanelShowing by the callbacks.
     */
    private boolean panelShowing = false;
    private AutoHeightLayout autoHeightLayout;
    private EmojiconEditText editText;
    private PostMomentInputFragment inputFragment;
    private ImageView backButton;
    /**
     * When a callback sets this through setDraftSaved, onPause clears the stored draft instead of
     * saving the text. initData resets it to false on each create.
     */
    private boolean draftSaved;
    /**
     * Value returned by ChatPathManager.updateChatRootPath for an empty path and mode 3.
     */
    private String sessionId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_moments);
        DoodleMessageUtils.setImageLoadSoPath(this);
        // findViews must come first, because initData and setupListeners both dereference
        // inputFragment, editText and autoHeightLayout, which it assigns.
        findViews();
        initData();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsReporter.ignoreTabEvent("issue_ed_pg");
        restoreInputFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the input view and saving the draft both happen on every pause, not only when the
        // activity finishes.
        inputView.setVisibility(View.GONE);
        String draft = inputFragment.getInputBar().getEditContainer().getText().toString().trim();
        // The text is trimmed first, so "  hi " is stored as "hi" and whitespace-only input clears
        // the stored draft.
        if (!TextUtils.isEmpty(draft) && !draftSaved) {
            CommonPreferences.setPostMomentDraft(draft);
        } else {
            CommonPreferences.setPostMomentDraft("");
        }

        inputFragment.resetRecorder();
        StatisticsReporter.ignoreEvent("issue_ed_pg");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AudioPlayManager.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so a page that never subscribed passes through
        // untouched.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (editText != null) {
            editText.release();
        }
        inputFragment.releaseListeners();
        // Clearing the static map drops the recent users for every instance, not just this one.
        recentUsers = null;
    }

    /**
     * 输入框为空时清除焦点，否则在编辑状态下延迟进入编辑模式
     */
    private void restoreInputFocus() {
        String text = editText.getText().toString();
        final BroadcastChatInputBar inputBar = inputFragment.getInputBar();
        // Empty text only clears focus. Text with the input bar in EDIT state re-enters edit mode
        // 150 ms later. Any other state leaves focus as it is.
        if (TextUtils.isEmpty(text)) {
            editText.clearFocus();
        } else if (BroadcastChatInputBar.InputState.EDIT == inputBar.getCurrentState()) {
            editText.postDelayed(new EnterEditModeRunnable(this, inputBar), 150);
        }

    }

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared static map, which may be null after an earlier destroy.
        outState.putSerializable("recent_user", recentUsers);
    }

    public void onFinish(View view) {
        finish();
    }

    private void initData() {
        draftSaved = false;
        autoHeightLayout.setAutoHeightLayoutView(inputFragment.getPickerContainer());
        autoHeightLayout.setOnKeyboardStateChangeListener(inputFragment);

        draftText = CommonPreferences.getPostMomentDraft();
        // Exactly one runnable is posted. A stored draft schedules ResetInputTextRunnable after
        // 100 ms; otherwise ShowInputFragmentRunnable runs after 150 ms.
        if (!TextUtils.isEmpty(draftText)) {
            editText.postDelayed(new ResetInputTextRunnable(this), 100);
        } else {
            inputView.postDelayed(new ShowInputFragmentRunnable(this), 150);
        }

        sessionId = ChatPathManager.updateChatRootPath("", 3);
    }

    private void findViews() {
        inputView = (BroadcastChatGetInputView) findViewById(R.id.get_input_view);
        backButton = (ImageView) findViewById(R.id.chat_back_iv);
        inputFragment = (PostMomentInputFragment) getSupportFragmentManager().findFragmentByTag("post_moment_input_fragment");
        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.send_mult_icon_container);
        editText = inputFragment.getInputBar().getEditContainer();
        initGuideView();
    }

    private void setupListeners() {
        // SetInputTouchRunnable runs after 300 ms, later than either draft runnable posted in
        // initData.
        autoHeightLayout.postDelayed(new SetInputTouchRunnable(this), 300);
        inputView.setOnInputCommitListener(new InputTextCallback(this));
        // The guide callback is installed only when option D or B is on or the option level is
        // non-zero; MomentInputCallback is installed in every case.
        if(AppSettings.isOptionD() || AppSettings.getOptionLevel() != 0|| AppSettings.isOptionB()){
            inputFragment.setInputListener(new MomentGuideCallback(this));
        }
        inputFragment.setCallback(new MomentInputCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // On Back key down, an open guide is hidden first, otherwise the fragment handles the key.
        // Either way true is returned, so the default Back does not run here. All other keys go to
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isGuideShown()) {
                hideGuide();
            } else {
                inputFragment.handleKeyEvent(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While recording, a second finger going down (ACTION_POINTER_DOWN after masking) is
        // dropped by returning false before any view sees it. All other events dispatch normally.
        if (inputFragment != null && inputFragment.isRecording() && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    private void openTakePhoto() {
        Intent intent = new Intent(this, TakePhotoBaseActivity.class);
        intent.putExtra("flag_code_take_photo", 4);
        intent.putExtra("extra_user_id", UserManager.getInstance().getUserId());
        // Request code 1007 is the one onActivityResult checks for; flag 4 and the user id go to
        // the camera page as extras.
        startActivityForResult(intent, 1007);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null data for request 1007 is handled, whatever the result code, and only the
        // first media entry is used.
        if(requestCode == 1007){
            if(data != null){
                PictureMomentContentEntity pictureMomentContentEntity = data.getParcelableExtra("image_post_entity");
                // Defaults to 0 when the camera page sent no info bits.
                long imageInfoBit = data.getLongExtra("intent_image_info_bit", 0);
                PictureMomentContentEntity.MediaInfo mediaInfo = pictureMomentContentEntity.getMediaInfo().get(0);
                MomentEntity momentEntity = PublishMomentUtils.publishPhotoMoment(
                        mediaInfo.getUrl(),
                        mediaInfo.getText(),
                        mediaInfo.getEffect(),
                        mediaInfo.getW(),
                        mediaInfo.getH(),
                        "moment",
                        imageInfoBit
                );
                // Size is sent as "w*h"; for example, 720 by 1280 gives "720*1280".
                StatisticsReporter.reportPicSize(2, mediaInfo.getW()+"*"+mediaInfo.getH());
                MomentListItem momentListItem = MomentListItem.create(1);
                momentListItem.setMoment(momentEntity);
                // The new moment goes out on the default EventBus for subscribers elsewhere to
                // show, and then this page finishes.
                EventBus.getDefault().post(momentListItem);
                finish();
            }
        }
    }

    // Field access for this page's callbacks and runnables in package unnamed.
    public static EmojiconEditText getEditText(PublishMomentActivity a) { return a.editText; }
    public static String getDraftText(PublishMomentActivity a) { return a.draftText; }
    public static ImageView getBackButton(PublishMomentActivity a) { return a.backButton; }
    public static boolean isPanelShowing(PublishMomentActivity a) { return a.panelShowing; }
    public static void setPanelShowing(PublishMomentActivity a, boolean showing) { a.panelShowing = showing; }
    public static PostMomentInputFragment getInputFragment(PublishMomentActivity a) { return a.inputFragment; }
    public static BroadcastChatGetInputView getInputView(PublishMomentActivity a) { return a.inputView; }
    public static AutoHeightLayout getAutoHeightLayout(PublishMomentActivity a) { return a.autoHeightLayout; }
    public static void setDraftSaved(PublishMomentActivity a, boolean saved) { a.draftSaved = saved; }
    /**
     * Lets a callback open the camera page through the private openTakePhoto, so the request code
     * stays 1007.
     */
    public static void launchTakePhoto(PublishMomentActivity a) { a.openTakePhoto(); }
}
