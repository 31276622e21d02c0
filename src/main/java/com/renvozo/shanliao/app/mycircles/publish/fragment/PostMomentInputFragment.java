/*
 * Runs the text, sticker, effect and doodle input area of the post-moment screen. It is built from
 * an input bar, a preview display above it, a bottom picker container that swaps between an
 * emoticon picker and an effects picker, and a doodle container. Input arrives through view
 * listeners and EventBus EmoticonEvents, and finished content leaves through InputCallback as
 * emoticon JSON, effect text or a DoodleMessage. Helper listener and runnable objects built with
 * this reach private fields and methods through the static pass-through methods. onCreateView must
 * run first, because it binds every view, and releaseListeners undoes its EventBus registration.
 */
package com.renvozo.shanliao.app.mycircles.publish.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputDisplay;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionPoint;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;
import com.renvozo.shanliao.app.input.emoticon.widget.GifView;
import com.renvozo.shanliao.widget.AutoHeightLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.KeyboardUtils;
import unnamed.BaseFragment;
import unnamed.PermissionCallback;
import unnamed.CommonPreferences;
import unnamed.EmotionPopupManager;
import unnamed.DoodleMessageUtils;
import unnamed.EmojiconEditor;
import unnamed.EmoticonInputFragment;
import unnamed.EmoticonMessageCodec;
import unnamed.ChatDoodleFragment;
import unnamed.EffectsFragment;
import unnamed.KeyboardUtils2;
import unnamed.KeyboardLayoutListener;
import unnamed.InputStateRunnable;
import unnamed.ResetInputRunnable2;
import unnamed.ShowViewRunnable;
import unnamed.KeyboardCallback;
import unnamed.LayoutParamsRunnable;
import unnamed.InputShowRunnable;
import unnamed.ApplyTextRunnable;
import unnamed.EditTouchListener;
import unnamed.InputTextWatcher2;
import unnamed.RecordCallback;
import unnamed.PostMomentInputListener;
import unnamed.EditTouchListener2;
import unnamed.StopRecordRunnable;
import unnamed.RecordTooShortRunnable;
import unnamed.EnableRecordRunnable;
import unnamed.Logger3;
import unnamed.AudioRecordPresenter;
import unnamed.EmoticonEvent;
import unnamed.EffectFactory;
import unnamed.EffectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * As an OnKeyboardStateListener it receives onSoftOpen and onSoftClose, and as an
 * EffectSelectionListener it receives picks from the effects fragment, which registers this
 * instance in showEmoticonPicker.
 */
public class PostMomentInputFragment
        extends BaseFragment
        implements AutoHeightLayout.OnKeyboardStateListener,
        EffectsFragment.EffectSelectionListener
{
    private EmoticonInputFragment recordFragment;
    private EffectsFragment emoticonFragment;
    private BroadcastChatInputBar inputBar;
    private BroadcastChatInputDisplay inputDisplay;
    private FrameLayout pickerContainer;
    private FrameLayout doodleContainer;
    private EmojiconEditText editText;
    private AudioRecordPresenter recorder;
    private Context hostContext;
    /**
     * Static, so every instance shares one value; it starts at 1, showKeyboard sets it back to 1,
     * and setInputMode lets helper objects change it.
     */
    private static int inputMode = 1;
    private boolean enabled = true;
    private InputListener inputListener;
    private InputCallback callback;
    private ChatDoodleFragment doodleFragment;
    private RelativeLayout rootView;
    /**
     * Set only from outside through setContainerHeight, and read by showEffectPanel to size the
     * preview display; it stays 0 until it is set.
     */
    private int containerHeight;
    /**
     * Holds null until initView restores a saved effect, or until sendText or ensureEffect falls
     * back to the default effect.
     */
    private Effect effect;
    /**
     * -1 marks "no stored selection", both when read from CommonPreferences and after the first
     * effect is picked in onEffectSelected.
     */
    private int effectId;
    /**
     * This flag and allowForward are passed only with effect text messages; sendEmoticon always
     * passes false for both.
     */
    private boolean allowComment = false;
    private boolean allowForward = false;

    /**
     * These three pending fields are written and read only through the static accessors, and no
     * method in this class uses them itself.
     */
    private String pendingText;
    private String pendingId;
    private int pendingValue;

    public PostMomentInputFragment() {
    }

    // 供外部监听器和任务访问内部状态的静态方法

    public static int setInputMode(int mode) {
        // Like every set helper here, it returns the value it stored, so a caller can use the
        // assignment inline.
        inputMode = mode;
        return mode;
    }

    public static int setContainerHeight(PostMomentInputFragment fragment, int height) {
        fragment.containerHeight = height;
        return height;
    }

    public static RelativeLayout getRootView(PostMomentInputFragment fragment) {
        return fragment.rootView;
    }

    public static AudioRecordPresenter setRecorder(PostMomentInputFragment fragment,
                                                   AudioRecordPresenter recorder) {
        fragment.recorder = recorder;
        return recorder;
    }

    public static String setPendingText(PostMomentInputFragment fragment, String pendingText) {
        fragment.pendingText = pendingText;
        return pendingText;
    }

    public static void requestPermission(PostMomentInputFragment fragment,
                                         PermissionCallback permissionCallback) {
        // Forwards to the inherited requestCameraPermission with the caller's callback.
        fragment.requestCameraPermission(permissionCallback);
    }

    public static void applyEffectTextLocal(PostMomentInputFragment fragment, Effect effect,
                                            String text) {
        fragment.applyEffectTextLocal(effect, text);
    }

    public static void onPermissionDenied(PostMomentInputFragment fragment, List list) {
        fragment.showPermissionDeniedDialog(list);
    }

    public static boolean setAllowComment(PostMomentInputFragment fragment, boolean allowComment) {
        fragment.allowComment = allowComment;
        return allowComment;
    }

    public static int setPendingValue(PostMomentInputFragment fragment, int pendingValue) {
        fragment.pendingValue = pendingValue;
        return pendingValue;
    }

    public static BroadcastChatInputDisplay getInputDisplay(PostMomentInputFragment fragment) {
        return fragment.inputDisplay;
    }

    public static String setPendingId(PostMomentInputFragment fragment, String pendingId) {
        fragment.pendingId = pendingId;
        return pendingId;
    }

    public static boolean setAllowForward(PostMomentInputFragment fragment, boolean allowForward) {
        fragment.allowForward = allowForward;
        return allowForward;
    }

    public static BroadcastChatInputBar getInputBar(PostMomentInputFragment fragment) {
        return fragment.inputBar;
    }

    public static void sendText(PostMomentInputFragment fragment, String s) {
        fragment.sendText(s);
    }

    public static void sendDoodle(PostMomentInputFragment fragment, boolean isLandscape) {
        fragment.sendDoodle(isLandscape);
    }

    public static InputCallback getCallback(PostMomentInputFragment fragment) {
        return fragment.callback;
    }

    public static boolean isAllowComment(PostMomentInputFragment fragment) {
        return fragment.allowComment;
    }

    public static boolean isAllowForward(PostMomentInputFragment fragment) {
        return fragment.allowForward;
    }

    public static Context getHostContext(PostMomentInputFragment fragment) {
        return fragment.hostContext;
    }

    public static AudioRecordPresenter getRecorder(PostMomentInputFragment fragment) {
        return fragment.recorder;
    }

    public static void scheduleShow(PostMomentInputFragment fragment) {
        // Runs the same three delayed tasks as postShowTasks, because scheduleShow only delegates
        // to it.
        fragment.scheduleShow();
    }

    public static void postShowTasks(PostMomentInputFragment fragment) {
        fragment.postShowTasks();
    }

    public static void hideDisplayIfVisible(PostMomentInputFragment fragment) {
        fragment.hideDisplayIfVisible();
    }

    public static void showPicker(PostMomentInputFragment fragment) {
        fragment.showPicker();
    }

    public static int getInputMode() {
        return inputMode;
    }

    public static void notifyCallbacks(PostMomentInputFragment fragment) {
        fragment.notifyCallbacks();
    }

    public static void showEffectPanel(PostMomentInputFragment fragment) {
        fragment.showEffectPanel();
    }

    public static void noOpHook(PostMomentInputFragment fragment) {
        fragment.noOpHook();
    }

    public static void sendEmoticon(PostMomentInputFragment fragment) {
        fragment.sendEmoticon();
    }

    public static boolean isEnabled(PostMomentInputFragment fragment) {
        return fragment.enabled;
    }

    public static void restoreEditState(PostMomentInputFragment fragment) {
        fragment.restoreEditState();
    }

    public static String getPendingText(PostMomentInputFragment fragment) {
        return fragment.pendingText;
    }

    public static String getPendingId(PostMomentInputFragment fragment) {
        return fragment.pendingId;
    }

    public static int getPendingValue(PostMomentInputFragment fragment) {
        return fragment.pendingValue;
    }

    public static void hideFragments(PostMomentInputFragment fragment) {
        fragment.hideFragments();
    }

    public static void showDoodle(PostMomentInputFragment fragment) {
        fragment.showDoodle();
    }

    public static FrameLayout getDoodleContainer(PostMomentInputFragment fragment) {
        return fragment.doodleContainer;
    }

    public static Effect getEffect(PostMomentInputFragment fragment) {
        return fragment.effect;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passes the hosting activity as the context, so hostContext is an Activity; onEvent later
        // relies on that when it casts hostContext to Activity for the popup.
        return initView(getActivity(), inflater);
    }

    private View initView(final Context context, LayoutInflater inflater) {
        hostContext = context;
        // Registration happens on each view creation; a second call without releaseListeners in
        // between would make EventBus reject this already registered subscriber.
        EventBus.getDefault().register(this);
        effectId = CommonPreferences.getSelectedEffectId();
        // -1 means no effect was saved, and then effect is left null here.
        if (effectId != -1) {
            effect = EffectUtils.createEffect(effectId);
        }
        rootView =
                (RelativeLayout) inflater.inflate(R.layout.fragment_post_moment_input, null);
        bindViews();

        return rootView;
    }

    /**
     * Cancels, then releases, but keeps the reference, so isRecording still asks this released
     * presenter; the back-key path instead stops the recorder, releases it and nulls it.
     */
    public void resetRecorder() {
        if (recorder != null) {
            recorder.cancel();
            recorder.release();
        }
    }

    private void bindViews() {
        inputBar = (BroadcastChatInputBar) rootView.findViewById(R.id.input_bar);
        // The voice button starts disabled, even though bindListeners still attaches the record
        // touch listener.
        inputBar.setVoiceBtnEnable(false);
        inputDisplay = (BroadcastChatInputDisplay) rootView.findViewById(R.id.input_display);
        inputBar.setInputState(BroadcastChatInputBar.InputState.NORMAL);
        editText = inputBar.getEditContainer();
        pickerContainer = (FrameLayout) rootView.findViewById(R.id.input_bottom_picker_container);
        doodleContainer = (FrameLayout) rootView.findViewById(R.id.input_doodle_container);
        // This listener runs on every global layout pass of the root, which includes each keyboard
        // show or hide.
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        bindListeners();
    }

    private void bindListeners() {
        // Each helper receives this fragment and works on its state through the static accessors
        // above.
        inputDisplay.setOnTouchListener(new EditTouchListener(this));
        inputBar.getEditContainer().addTextChangedListener(new InputTextWatcher2(this));
        inputBar.setRecordButtonTouchListener(new RecordCallback(this));
        inputBar.setOnItemClickListener(new PostMomentInputListener(this));
        inputBar.getEditContainer().setOnTouchListener(new EditTouchListener2(this));
    }

    private void notifyCallbacks() {
        // Both calls are made in a fixed order, onPanelCleared and then onPanelReset, and only
        // when a callback is set.
        if (callback != null) {
            callback.onPanelCleared();
            callback.onPanelReset();
        }
    }

    private void postShowTasks() {
        // Queues three tasks on the bar's message queue: one to run as soon as possible, one after
        // 60 ms and one after 1000 ms. They run in that order, relative to each other.
        inputBar.post(new StopRecordRunnable(this));
        inputBar.postDelayed(new RecordTooShortRunnable(this), 60L);
        inputBar.postDelayed(new EnableRecordRunnable(this), 1000L);
    }

    private void scheduleShow() {
        postShowTasks();
    }

    public void switchToEdit() {
        inputBar.setInputState(BroadcastChatInputBar.InputState.EDIT);
        // The bar is switched to EDIT before the keyboard is requested for its edit field.
        showKeyboard(inputBar.getEditContainer());
    }

    private void noOpHook() {
    }

    /** Shows the input bar again once the keyboard or a panel has gone. */
    public void showInputPanel() {
        inputBar.setVisibility(View.VISIBLE);
    }

    /** Keeps the bar in the edit state after the keyboard that showKeyboard raised was closed. */
    public void showEditPanel() {
        showInputPanel();
        inputBar.setInputState(BroadcastChatInputBar.InputState.EDIT);
    }

    private void restoreEditState() {
        // Stops the preview animation before hiding it, then raises the keyboard and returns the
        // bar to EDIT. The callback then hears that the effect panel was closed.
        inputDisplay.stopGif();
        inputDisplay.setVisibility(View.GONE);
        showKeyboard(inputBar.getEditContainer());
        inputBar.setInputState(BroadcastChatInputBar.InputState.EDIT);
        if (callback != null) {
            callback.onEffectPanelClosed();
        }
    }

    private void sendEmoticon() {
        EmoticonMessage me = null;
        GifView gifView = inputDisplay.getGifView();
        // Two sources are handled. If the gif view carries an emoticon-set URI, that URI becomes
        // the folder and the emoticon id becomes the name. Otherwise the EmotionItem's gid and id
        // are used, with all of its metadata.
        String folder = gifView.getEmoticonSetUri();
        String name = null;
        if (folder != null) {
            name = gifView.getEmoticon().getId();
            me = new EmoticonMessage(folder, name);
        } else {
            EmotionItem emotionItem = gifView.getEmotionItem();
            folder = String.valueOf(emotionItem.getGid());
            name = String.valueOf(emotionItem.getId());
            me = new EmoticonMessage(folder, name, emotionItem.getThumbUrl(),
                    emotionItem.getZipUrl(), emotionItem.getImgUrl(), emotionItem.getWidth(),
                    emotionItem.getHeight(),
                    emotionItem.getAudioStart(), emotionItem.getAudioEnd(),
                    emotionItem.getSource(),
                    emotionItem.getType(), emotionItem.getOrigin());
        }
        String json = EmoticonMessageCodec.toJson(me);
        // Joins folder and name, so folder "12" with name "345" gives the content id "12_345".
        String contentId = folder + "_" + name;
        if (callback != null) {
            // Emoticons always go out with comment and forward set to false, whatever allowComment
            // and allowForward hold.
            callback.onMessageSend(json, "emoticon",
                    contentId, false, false);
        }
    }

    public boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }

    @Override
    public void onSoftClose() {
        // Takes the bar state at the moment the keyboard closes and hands it to a task posted with
        // no delay, so the task runs after the current message finishes.
        BroadcastChatInputBar.InputState inputState = inputBar.getCurrentState();
        inputBar.postDelayed(new InputStateRunnable(this, inputState), 0L);
    }

    @Override
    public void onSoftOpen() {
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * 开始涂鸦：隐藏键盘并将InputBar切换到涂鸦状态
     */
    public void startDoodle() {
        Logger3.debug("post_moment_input_fragment", "start to doodle");
        // When a listener is set and isDoodleAllowed returns true, the method returns at once: no
        // callback is made, and neither the keyboard nor the state is touched.
        if (inputListener != null && inputListener.isDoodleAllowed()) {
            return;
        }
        if (callback != null) {
            callback.onPanelOpened();
        }
        // The keyboard is hidden and the bar moved to DOODLE straight away, while
        // ResetInputRunnable2 is posted to run 300 ms later.
        KeyboardUtils.hideKeyboard(hostContext);
        inputBar.setInputState(BroadcastChatInputBar.InputState.DOODLE);
        inputBar.postDelayed(new ResetInputRunnable2(this), 300L);
    }

    private void showDoodle() {
        // Sets doodleFragment, which bindDoodleListener, sendDoodle, closeDoodle and the back-key
        // doodle branch all dereference, so showDoodle must run before any of them.
        doodleFragment = ChatDoodleFragment.show(this, R.id.input_doodle_container);
        if (callback != null) {
            callback.onPanelOpened();
        }
        doodleContainer.post(new ShowViewRunnable(this));
        bindDoodleListener();
    }

    private void bindDoodleListener() {
        doodleFragment.setListener(new KeyboardCallback(this));
    }

    /**
     * 关闭涂鸦
     */
    public void closeDoodle() {
        // The drawing is released before the reference is dropped and the fragment hidden, and it
        // needs a non-null doodleFragment.
        doodleFragment.getDoodleView().releaseAll();
        doodleFragment = null;
        ChatDoodleFragment.hide(this);
        inputBar.setInputState(BroadcastChatInputBar.InputState.NORMAL);
        doodleContainer.setVisibility(View.GONE);
    }

    /**
     * 隐藏显示
     *
     */
    private void hideDisplayIfVisible() {
        if (inputDisplay.getVisibility() == View.VISIBLE) {
            inputDisplay.stopGif();
            inputDisplay.setVisibility(View.GONE);
        }
    }

    /**
     * 获取表情Container
     */
    public FrameLayout getPickerContainer() {
        return pickerContainer;
    }

    public BroadcastChatInputBar getInputBar() {
        return inputBar;
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    private void sendText(String s) {
        // TextUtils.isEmpty checks only the length, so whitespace-only text such as "  " still
        // goes on to be sent.
        if (s == null || TextUtils.isEmpty(s)) {
            return;
        }
        // The default effect is stored into the field, so later sends reuse it without asking the
        // factory again.
        if (effect == null) {
            effect = EffectFactory.getDefaultEffect();
        }
        sendEffectMessage(s, effect);
    }

    private void sendDoodle(boolean isLandscape) {
        // The message is built for the given orientation and passed through resetDoodleMessage
        // before the callback receives it.
        DoodleMessage model = doodleFragment.getDoodleView().prepareMessage(isLandscape);
        DoodleMessageUtils.resetDoodleMessage(model);
        if (callback != null) {
            callback.onDoodleMessage(model);
        }
    }

    private void ensureEffect() {
        // Falls back even when an effect is set but effectId is -1, which is the state
        // onEffectSelected leaves after the default entry is picked.
        if (effect == null || effectId == -1) {
            effect = EffectFactory.getDefaultEffect();
        }
    }

    private void sendEffectMessage(String text, Effect effect) {
        // Only effect text is held back by isSendBlocked; sendEmoticon and sendDoodle do not check
        // it.
        if (inputListener != null && inputListener.isSendBlocked()) {
            return;
        }
        if (effect == null) {
            if (callback != null) {
                callback.onMessageSend(text, "effect", "",
                        allowComment, allowForward);
            }
        } else if (callback != null) {
            // The effect id is sent as its decimal string, so an effect with id 7 is sent as "7";
            // with no effect, the id is an empty string.
            callback.onMessageSend(text, "effect",
                    Integer.toString(effect.getId()), allowComment, allowForward);
        }

    }

    private void applyEffectTextLocal(Effect effect, String text) {
        // text must be non-null, because trim is called on it. Blank input is replaced by the
        // default_text resource and the send button is disabled. Non-blank text is shown
        // untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            text = getResources().getText(R.string.default_text).toString();
            inputBar.setSendEnable(false);
        }
        // Nothing is rendered when there is no effect, so the display then keeps whatever it
        // showed before.
        if (effect == null || TextUtils.isEmpty(text)) {
            return;
        }
        inputDisplay.showTextWithEffect(effect, text);
    }

    /**
     * 隐藏表情Container
     */
    public void hidePicker() {
        pickerContainer.setVisibility(View.GONE);
    }

    private void resetPickerState() {
    }

    private void showEffectPanel() {
        // The order is: notify the listener, switch the bar to EFFECTS, swap the picker to the
        // effects fragment, show and size the preview, make sure an effect exists, then render the
        // current text.
        if (inputListener != null) {
            inputListener.onEffectOpened();
        }
        inputBar.setInputState(BroadcastChatInputBar.InputState.EFFECTS);
        showEmoticonPicker();
        inputDisplay.setVisibility(View.VISIBLE);
        // The preview fills what the bar and the keyboard-sized picker leave over; for example,
        // with containerHeight 1600, a bar 120 high and a keyboard 700 high, the display gets 780.
        setDisplayHeight(containerHeight - inputBar.getHeight() - KeyboardUtils2.getKeyboardHeight());
        ensureEffect();
        applyEffectTextLocal(effect, editText.getText().toString().trim());
    }

    private void setDisplayHeight(final int height) {
        // Compares the measured height here, while setDisplayHeightParams compares the
        // layout-params height, so a new height is applied only when both differ.
        if (inputDisplay.getHeight() != height) {
            setDisplayHeightParams(height);
        }
        inputDisplay.setVisibility(View.VISIBLE);
    }

    private void showPicker() {
        resetPickerState();
        // restoreSelection is called only on a picker that is already attached; a picker that does
        // not yet exist is created in showPickerFragment.
        if (recordFragment != null && recordFragment.isAdded()) {
            recordFragment.restoreSelection();
        }
        showPickerFragment();
    }

    private void setDisplayHeightParams(final int height) {
        final ViewGroup.LayoutParams lp = inputDisplay.getLayoutParams();
        if (lp.height == height) {
            return;
        }
        // The params object is changed in place, and the posted LayoutParamsRunnable receives the
        // same object to apply on the bar's queue.
        lp.height = height;
        inputBar.post(new LayoutParamsRunnable(this, lp));
    }

    public void closeEffectPanel() {
        // InputShowRunnable is posted rather than run now, so it runs after the state switch to
        // NORMAL and the preview hiding below.
        KeyboardUtils.hideKeyboard(hostContext);
        inputBar.post(new InputShowRunnable(this));
        inputBar.setInputState(BroadcastChatInputBar.InputState.NORMAL);
        if (inputDisplay.getVisibility() == View.VISIBLE) {
            inputDisplay.stopGif();
            inputDisplay.setVisibility(View.GONE);
        }
        if (callback != null) {
            callback.onKeyboardHidden();
        }
    }

    /**
     * 返回键：如果底部面板、涂鸦或语音状态显示则关闭并返回true，否则通知返回事件并返回false
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Only the initial press of the back key is handled, so the matching key-up returns false
        // untouched.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            // Checks run in priority order: an open picker is closed first, then an open doodle,
            // then the VOICE state; only when none applies does the key pass through.
            if (pickerContainer.getVisibility() != View.VISIBLE) {
                if (doodleContainer.getVisibility() != View.VISIBLE) {
                    if (inputBar.getCurrentState() != BroadcastChatInputBar.InputState.VOICE) {
                        // This is the pass-through case: the host hears about the back press, any
                        // recorder is stopped and dropped, and false lets the host handle the key.
                        if (callback != null) {
                            callback.onBackPressed();
                        }
                        if (recorder != null) {
                            recorder.stop();
                            recorder.release();
                            recorder = null;
                        }
                        inputBar.setRecordBtnText(R.string.chat_input_btn_normal);
                        return false;
                    }
                    // In the VOICE state the recording is stopped and the bar returned to NORMAL,
                    // and the key is consumed.
                    if (recorder != null) {
                        recorder.stop();
                        recorder.release();
                        recorder = null;
                    }
                    inputBar.setRecordBtnText(R.string.chat_input_btn_normal);
                    inputBar.setInputState(BroadcastChatInputBar.InputState.NORMAL);
                    return true;

                }
                // For an open doodle, only the drawing is released and the container hidden;
                // doodleFragment keeps its reference, and the bar is made visible again in NORMAL.
                if (callback != null) {
                    callback.onKeyboardHidden();
                }
                doodleFragment.getDoodleView().releaseAll();
                doodleContainer.setVisibility(View.GONE);
                inputBar.setVisibility(View.VISIBLE);
                inputBar.setInputState(BroadcastChatInputBar.InputState.NORMAL);
                return true;
            }
            Logger3.debug("post_moment_input_fragment", "close the container");
            // For an open picker, the picker and preview are both closed, and send is disabled
            // before the host is told that the keyboard is hidden.
            inputBar.setInputState(BroadcastChatInputBar.InputState.NORMAL);
            hidePicker();
            inputDisplay.stopGif();
            inputDisplay.setVisibility(View.GONE);
            inputBar.setSendButtonEnable(false);
            if (callback != null) {
                callback.onKeyboardHidden();
            }
            return true;
        }
        return false;
    }

    /**
     * 显示软键盘
     */
    public static boolean showKeyboard(View view) {
        // Static, so it works on any view; a null view returns false without changing inputMode.
        if (view == null) {
            return false;
        }
        view.setVisibility(View.VISIBLE);
        view.requestFocus();
        // 弹出软键盘的代码
        InputMethodManager imm =
                (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // This resets the shared mode to 1 for every instance before the keyboard request, and the
        // method returns the boolean from showSoftInput.
        inputMode = 1;
        return imm.showSoftInput(view, 0);
    }

    public void releaseListeners() {
        // This undoes the registration made in initView; the attached emoticon picker unregisters
        // its own subscription as well.
        EventBus.getDefault().unregister(this);
        if (recordFragment != null) {
            recordFragment.unregisterEventBus();
        }
    }

    /**
     * With POSTING, the handler runs on the thread that posted the event, and because it touches
     * views, events have to be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmoticonEvent emoticonEvent) {
        int eventType = emoticonEvent.getType();
        Object obj = emoticonEvent.getData();
        switch (eventType) {
            // Types 1 and 2 open a popup preview over the given view for non-emoji items; 4 and 6
            // dismiss it; 3 selects an item; any other type is ignored.
            case 1:
            case 2:
                View view = emoticonEvent.getView();
                if (obj instanceof EmotionItem && view != null) {
                    EmotionItem emotionItem = (EmotionItem) obj;
                    // getType must not be null here, because equals is called on it directly.
                    if (!emotionItem.getType().equals("emoji")) {
                        EmotionPopupManager.getInstance().show(emotionItem,
                                String.valueOf(emotionItem.getGid()), view, (Activity) hostContext);
                    }
                }
                break;
            case 4:
            case 6:
                EmotionPopupManager.getInstance().dismiss();
                break;

            case 3:
                if (obj instanceof EmotionItem) {
                    EmotionItem emotionItem = (EmotionItem) obj;
                    if (emotionItem.getType().equals("emoji")) {
                        // Emoji items are handled as Emojicon. An icon value of -1 deletes
                        // backward from the cursor, and any other value inserts the emoji into the
                        // edit field.
                        Emojicon emojicon = (Emojicon) obj;
                        if (emojicon.getIcon() == -1) {
                            EmojiconEditor.deleteBackward(editText);
                        } else {
                            EmojiconEditor.insertEmojicon(editText, emojicon);
                        }
                        // After typing an emoji, any sticker preview is taken down, so the text
                        // and a sticker are not shown at the same time.
                        resetEmoticonState();
                    } else {
                        // A non-emoji sticker locks text editing, enables send and switches the
                        // preview to EMOTICON; sendEmoticon later reads that preview's gif view.
                        inputBar.setEditEnable(false);
                        inputBar.setSendEnable(true);
                        if (inputDisplay.getVisibility() != View.VISIBLE) {
                            inputDisplay.setVisibility(View.VISIBLE);
                        }
                        inputDisplay.switchState(BroadcastChatInputDisplay.DisplayState.EMOTICON);
                        showEmotionItem(emotionItem);
                    }
                }
                break;
        }
    }

    private void resetEmoticonState() {
        // Acts only while the preview shows a sticker: editing is re-enabled, and the display goes
        // back to EFFECT and is hidden.
        if (inputDisplay.getState() == BroadcastChatInputDisplay.DisplayState.EMOTICON) {
            inputBar.setEditEnable(true);
            inputDisplay.switchState(BroadcastChatInputDisplay.DisplayState.EFFECT);
            inputDisplay.setVisibility(View.GONE);
        }
    }

    private void showEmotionItem(EmotionItem emotionItem) {
        String emotionType = emotionItem.getType();
        String imgUrl = emotionItem.getImgUrl();
        int emotionWidth = emotionItem.getWidth(), emotionHeight = emotionItem.getHeight();
        EmotionPoint point = new EmotionPoint(emotionWidth, emotionHeight);

        // The gif view is sized from the item's width and height, through EmotionPoint, before any
        // image loads.
        inputDisplay.setGifViewSize(point.getWidth(), point.getHeight());

        // 静态图片直接加载，其余按动图表情显示
        if (emotionType != null && (emotionType.equals("png") || emotionType.equals("jpg"))
                || emotionType.equals("bmp")) {
            String emoticonFile =
                    EmoticonMessageCodec.findLocalUrl(String.valueOf(emotionItem.getId()),
                            String.valueOf(emotionItem.getGid()));
            if (!TextUtils.isEmpty(emoticonFile)) {
                imgUrl = ImageDownloader.Scheme.FILE.wrap(emoticonFile);
            }
            ImageLoader.getInstance().displayImage(imgUrl, inputDisplay.getGifView());
            inputDisplay.setEmotionItem(emotionItem);
        } else {
            // For animated stickers, the local file is tried first and then the ImageLoader disk
            // cache entry for imgUrl; if neither exists, nothing is shown.
            String emoticonFile =
                    EmoticonMessageCodec.findLocalUrl(String.valueOf(emotionItem.getId()),
                            String.valueOf(emotionItem.getGid()));
            if (!TextUtils.isEmpty(emoticonFile)) {
                inputDisplay.showEmoticon(emoticonFile, emotionItem);
            } else {
                File file = ImageLoader.getInstance().getDiskCache().get(emotionItem.getImgUrl());
                if (file != null && file.exists()) {
                    inputDisplay.showEmoticon(file.getAbsolutePath(), emotionItem);
                }
            }
        }
    }

    private void showPickerFragment() {
        // The picker is created once and then reused; emoticonFragment is the one to hide when
        // switching to it.
        if (recordFragment == null) {
            recordFragment = EmoticonInputFragment.newInstance(false);
            recordFragment.setCompact(true);
        }
        switchFragment(R.id.input_bottom_picker_container,
                getActivity().getSupportFragmentManager(), recordFragment, emoticonFragment);
        setPickerHeight(KeyboardUtils2.getKeyboardHeight());
        pickerContainer.setVisibility(View.VISIBLE);
    }

    private void switchFragment(int contanerResId, FragmentManager fragmentManager,
                                Fragment targetFragment, Fragment... fragments) {
        // Below API 19, replace removes whatever occupies the container. From 19 on, the other
        // fragments are hidden and the target is shown or added, so both instances stay attached
        // and keep their state.
        if (Build.VERSION.SDK_INT < 19) {
            // commitAllowingStateLoss keeps the transaction from throwing after the activity's
            // state was saved, although such a change may then be lost on restore.
            fragmentManager.beginTransaction().replace(contanerResId, targetFragment)
                    .show(targetFragment).commitAllowingStateLoss();
        } else {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            }
            if (targetFragment.isAdded()) {
                fragmentManager.beginTransaction().show(targetFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().add(contanerResId, targetFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    private void setPickerHeight(final int height) {
        // The height is skipped only when the picker is already visible at that height; a hidden
        // container's measured height may be stale, so its params are always set.
        if (pickerContainer.getVisibility() == View.VISIBLE && pickerContainer.getHeight() == height) {
            return;
        }
        final RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) pickerContainer.getLayoutParams();
        lp.height = height;
        pickerContainer.setLayoutParams(lp);
    }

    private void showEmoticonPicker() {
        if (emoticonFragment == null) {
            // Created once with the effectId current at that moment, so the selection it starts
            // with reflects the effect restored in initView.
            emoticonFragment = EffectsFragment.newInstance(effectId);
        }
        switchFragment(R.id.input_bottom_picker_container,
                getActivity().getSupportFragmentManager(), emoticonFragment, recordFragment);
        // The listener is set again on each opening, and the height comes from the keyboard, so
        // the picker covers the same area the keyboard did.
        emoticonFragment.setListener(this);
        setPickerHeight(KeyboardUtils2.getKeyboardHeight());
        pickerContainer.setVisibility(View.VISIBLE);
    }

    private void hideFragments() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        if (emoticonFragment != null && emoticonFragment.isAdded()) {
            // Uses plain commit, which throws IllegalStateException if it runs after the activity
            // has saved its state, unlike switchFragment.
            manager.beginTransaction().hide(emoticonFragment).commit();
        }
        if (recordFragment != null && recordFragment.isAdded()) {
            manager.beginTransaction().hide(recordFragment).commit();
        }
    }

    @Override
    public void onEffectSelected(int groupPosition, Effect effect, int chilPosition) {
        // Position (0, 0) picks the default effect and stores -1, so the next initView restores no
        // effect and ensureEffect keeps the default.
        if (chilPosition == 0 && groupPosition == 0) {
            this.effect = EffectFactory.getDefaultEffect();
            effectId = -1;
        } else {
            this.effect = effect;
            effectId = this.effect.getId();
        }
        // The preview refresh runs 100 ms later; the id is saved to preferences straight away.
        presenterHelper.postDelayed(new ApplyTextRunnable(this), 100L);
        CommonPreferences.setSelectedEffectId(effectId);
    }

    /**
     * The host's receiver for outgoing content and panel changes; every call in this class is
     * guarded by a null check, so an unset callback just drops these events.
     */
    public static interface InputCallback {
        void onBackPressed();

        void onKeyboardHidden();

        void onPanelReset();

        void onTypedMessage(String s, String subType, int effectId);

        void onMessageSend(String message, String subType, String id, boolean allowComment,
                           boolean allowForward);

        void onDoodleMessage(DoodleMessage doodleMessage);

        void onPanelCleared();

        void onEffectPanelClosed();

        void onPanelOpened();

        void onTyping();

        void onPanelClosed();
    }

    /**
     * isSendBlocked gates only effect text, a true isDoodleAllowed makes startDoodle return early,
     * and onEffectOpened runs first in showEffectPanel.
     */
    public static interface InputListener {
        boolean isSendBlocked();

        boolean isDoodleAllowed();

        void onEffectOpened();
    }

}
