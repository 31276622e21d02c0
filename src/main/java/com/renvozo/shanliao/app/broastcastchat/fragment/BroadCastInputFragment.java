/*
 * Runs the text, voice, emoticon, doodle and effect input for the broadcast chat screen, and hands
 * every finished message to a host through the Callback interface. Touches and clicks on the input
 * bar switch the bar's InputState, move the soft keyboard and swap the emoticon and effect picker
 * fragments inside one bottom container. The input display above the bar previews the chosen
 * effect or emoticon. The send button picks the message type from that shared state. EmoticonEvent
 * posts on the EventBus feed picker selections into the edit box or the display, so registration
 * in createView must be paired with unregisterBus.
 */
package com.renvozo.shanliao.app.broastcastchat.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;
import com.renvozo.shanliao.app.input.emoticon.widget.GifView;
import com.renvozo.shanliao.app.input.widget.RecordButton;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputDisplay;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionPoint;
import com.renvozo.shanliao.widget.AutoHeightLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import java.io.File;

import unnamed.AudioRecordPresenter;
import unnamed.KeyboardUtil;
import unnamed.DoodleMessageCodec;
import unnamed.EmojiconEditor;
import unnamed.EmoticonInputFragment;
import unnamed.EmoticonMessageCodec;
import unnamed.ChatDoodleFragment;
import unnamed.BaseFragment;
import unnamed.EffectsFragment;
import unnamed.KeyboardUtils2;
import unnamed.IdentityPrefs;
import unnamed.EmotionPopupManager;
import unnamed.Logger;
import unnamed.RecordResultListener2;
import unnamed.EmoticonEvent;
import unnamed.EffectFactory;
import unnamed.EffectUtils;
import unnamed.StringUtils;
import com.renvozo.common.UrlMatchUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播聊天界面输入Fragment
 */
public class BroadCastInputFragment extends BaseFragment
        implements EffectsFragment.EffectSelectionListener, AutoHeightLayout.OnKeyboardListener {

    private static final String TAG = "broadcast_input_fragment";
    private static final int KEYBOARD_OPEN = 1;
    /**
     * Static, so the value is shared by every instance; in this code it is only ever set to
     * KEYBOARD_OPEN, in showSoftKeyboard, and only read for the log line in onKeyboardClose.
     */
    private static int keyboardCloseAction = KEYBOARD_OPEN;
    private boolean shouldRefocus = true;

    public interface Callback {
        /**
         * The type argument is "emoticon", "emoticon" being the only value this fragment passes
         * for stickers, "doodles" for drawings and "effect" for text. For text, the last two flags
         * carry mAnonymous and isPrivate from the text watcher, and the other senders pass false
         * for both.
         */
        void sendMessage(String message, String type, String id, boolean anominity, boolean isSync);

        /**
         * Used only for recorded audio: the file path, its md5, and the length value that
         * onRecordSuccess accepted.
         */
        void sendCodedMessage(String message, String tag, int sessionId);

        void onInputCanceled();

        void onInputOpened();

        void onInputClosed();

        void onPanelClosed();

        void onKeyboardShown();

        void onDoodleStarted();

        void onEditStarted();

        void onInputCleared();
    }

    /**
     * The host can veto actions: sendMessageWithEffect stops when canSendText returns true, and
     * beginDoodle stops when canStartDoodle returns true.
     */
    public interface PanelListener {
        void onEffectsPanelOpened();

        boolean canSendText();

        boolean canStartDoodle();

    }

    private RelativeLayout mRootLayout;
    private PanelListener mPanelListener;
    private FrameLayout mBottomContainer;
    private FrameLayout mDoodleContainer;
    private BroadcastChatInputBar mInputBar;
    private BroadcastChatInputDisplay mInputDisplay;
    private EmojiconEditText mEditContainer;
    private ChatDoodleFragment mDoodleController;
    private EffectsFragment mEffectPicker;
    private Effect mEffect;
    private EmoticonInputFragment mEmotionPicker;
    private Callback mCallback;

    //voice
    private AudioRecordPresenter mVoiceRecorder;
    /**
     * Set only after a successful recording and cleared when a new one starts, so an empty value
     * means there is nothing to send yet.
     */
    private String mPendingText;
    //激活用户特效的id
    private int mEffectId;
    //effect是否是匿名
    private boolean mAnonymous;
    private boolean isPrivate;

    /**
     * The root layout's bottom edge, refreshed on every global layout pass; the display height is
     * derived from it.
     */
    private int mContainerHeight;

    private String mPendingMessage;
    private int mInputMode;

    private Context mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the host activity as the context, so the fragment must be attached before its view
        // is created.
        return createView(getActivity(), inflater);
    }

    private View createView(Context activity, LayoutInflater inflater) {
        mActivity = activity;
        // Registers before any view exists, so EmoticonEvent posts can arrive as soon as this
        // returns; unregisterBus is the matching call.
        EventBus.getDefault().register(this);
        // Restores the effect persisted by onEffectSelected, so a returning user sends with the
        // last effect chosen.
        mEffectId = IdentityPrefs.getEffectId();
        if (mEffectId != -1) {
            mEffect = EffectUtils.createEffect(mEffectId);
        }
        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // the container passed to onCreateView.
        mRootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_post_moment_input, null);
        initViews();
        return mRootLayout;
    }

    public void cancelVoiceRecord() {
        // Safe to call before any recording, since the recorder is only created lazily in onReset.
        if (mVoiceRecorder != null) {
            mVoiceRecorder.cancelRecord();
        }
    }

    public void releaseVoiceRecorder() {
        if (mVoiceRecorder != null) {
            // Stops before releasing; after this the same recorder object is still referenced, and
            // it is not recreated unless handleKeyDown nulls it first.
            mVoiceRecorder.stop();
            mVoiceRecorder.release();
        }
    }


    private void initViews() {
        mInputBar = (BroadcastChatInputBar) mRootLayout.findViewById(R.id.input_bar);
        mInputDisplay = (BroadcastChatInputDisplay) mRootLayout.findViewById(R.id.input_display);
        // The bar starts in NORMAL, where onSendClick sends nothing.
        mInputBar.setInputState(BroadcastChatInputBar.InputState.NORMAL);
        mEditContainer = mInputBar.getEditContainer();
        mBottomContainer = (FrameLayout) mRootLayout.findViewById(R.id.input_bottom_picker_container);
        mDoodleContainer = (FrameLayout) mRootLayout.findViewById(R.id.input_doodle_container);
        // Kept current on every layout so that later height calculations use the latest bottom
        // edge, for example after the keyboard resizes the window.
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> mContainerHeight = mRootLayout.getBottom());
        setupListeners();
    }

    private void setupListeners() {
        // Tapping the preview drops the emoticon or effect preview and returns to typing;
        // returning true consumes the touch so the display gets no further handling.
        mInputDisplay.setOnTouchListener((v, event) -> {
            hideEmoticonDisplay();
            showSoftKeyboard(mEditContainer);
            mInputBar.setInputState(BroadcastChatInputBar.InputState.EDIT);
            return true;
        });
        mInputBar.getEditContainer().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-blank text updates the flags, so after the box is cleared they keep the
                // values of the last non-blank text until new text arrives.
                if (s.toString().trim().length() > 0) {
                    // Sent on as whether the text holds a link and whether it is long (over 174
                    // bytes).
                    mAnonymous = UrlMatchUtils.containsUrl(s);
                    // getBytes uses the platform charset, UTF-8 on Android, so 60 CJK characters
                    // take 180 bytes and set the flag, while 170 ASCII letters do not.
                    isPrivate = s.toString().getBytes().length > 174;
                    mInputBar.setTextIconEnable(false);
                    mInputBar.setSendEnable(true);
                    mInputBar.updateButtonAlignment();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is disabled here when the text becomes blank, but it is enabled
                // only in onTextChanged for non-blank text.
                if (s.toString().trim().length() == 0) {
                    mInputBar.setSendEnable(false);
                }
            }
        });
        mInputBar.setRecordButtonTouchListener(new RecordButton.TouchListener() {
            @Override
            public void onStartRecord() {
                // The reverse labels are set in onFinish, onReleaseCancel and onTooShort, so each
                // way a press can end restores the normal text.
                mInputBar.setRecordBtnText(R.string.btn_recoding_muti);
            }

            @Override
            public void onReset() {
                // A new recording drops the one waiting to be sent.
                mInputBar.setAudioSendEnable(false);
                mPendingText = null;
                // The recorder and its listener are built once, on the first recording, and reused
                // after that; handleKeyDown nulls it so the next recording builds a fresh one.
                if (mVoiceRecorder == null) {
                    mVoiceRecorder = new AudioRecordPresenter(mActivity, mInputBar);
                    mVoiceRecorder.setRecordListener(new RecordResultListener2() {
                        @Override
                        public void onError(String msg) {
                            Logger.d(TAG, "record error: " + msg);
                        }

                        @Override
                        public void onRecordSuccess(String path, String md5, int audioSeconds) {
                            // Clips of 1000 ms or less are not kept.
                            if (audioSeconds > 1000) {
                                // All three pending fields are written together, so
                                // onAudioSendClick never pairs a path with an older md5 or length.
                                mPendingText = path;
                                mPendingMessage = md5;
                                mInputMode = audioSeconds;
                                // Posted so the button change runs through the bar's message queue
                                // on the UI thread, whatever thread reports the result.
                                mInputBar.post(() -> mInputBar.setAudioSendEnable(true));
                            }
                        }

                        @Override
                        public void onInvalidData(String msg) {
                            Logger.d(TAG, "record invalid: " + msg);
                        }
                    });
                }
                mVoiceRecorder.startRecord();
            }

            @Override
            public void onFinish() {
                mInputBar.setRecordBtnText(R.string.btn_normal);
                if (mVoiceRecorder != null) {
                    mVoiceRecorder.stopRecord();
                }
            }

            @Override
            public void onCancel() {
                // The cancel hint is shown only while a recording is running; otherwise the
                // recorder may be null or idle.
                if (isVoiceRecording()) {
                    mVoiceRecorder.showRecordingPreview(getString(R.string.record_popup_cancel_multi), true);
                }
            }

            @Override
            public void onReleaseCancel() {
                mInputBar.setRecordBtnText(R.string.btn_normal);
                cancelVoiceRecord();
            }

            @Override
            public void onTooShort() {
                mInputBar.setRecordBtnText(R.string.btn_normal);
                if (mVoiceRecorder != null) {
                    mVoiceRecorder.showRecordingPreview(getString(R.string.record_too_short), true);
                    // The "too short" popup is shown first and then the recording is cancelled
                    // with the popup hidden after a delay, so the user can read it.
                    mVoiceRecorder.cancelRecordDelayHidePop();
                }
            }
        });
        mInputBar.setOnItemClickListener(new BroadcastChatInputBar.OnInputBarListener() {
            @Override
            public void onTextIconClick() {
                // While doodling, the text icon does nothing, which keeps the doodle state until
                // it is sent or cancelled.
                if (mInputBar.getCurrentState() != BroadcastChatInputBar.InputState.DOODLE) {
                    enterEditMode();
                }
            }

            @Override
            public void onCameraClick() {
                if (mCallback != null) {
                    mCallback.onInputOpened();
                }
            }

            @Override
            public void onEmojiClick() {
                hideEmoticonDisplay();
                KeyboardUtil.hideKeyboard(mActivity);
                // Posted so the keyboard hide request is processed before the picker takes the
                // bottom space.
                mInputBar.post(() -> {
                    openEmotionPicker();
                    mInputBar.setInputState(BroadcastChatInputBar.InputState.EMOTICON);
                });
            }

            @Override
            public void onDoodleClick() {
                beginDoodle();
            }

            @Override
            public void onRandomClick() {
                KeyboardUtil.hideKeyboard(mActivity);
                // The 100 ms delay gives the keyboard time to start closing before the effect
                // panel reads the keyboard height for its layout.
                mInputBar.postDelayed(() -> showEffectPanel(), 100);
            }

            @Override
            public void onBackClick() {
                cancelVoiceRecord();
                mInputBar.setRecordBtnText(R.string.btn_normal);
                handleBack();
            }

            @Override
            public void onSendClick() {
                // The checks run in priority order: VOICE sends the recording; a visible emoticon
                // preview sends the sticker even while the bar is in EDIT; DOODLE sends the
                // drawing; any other state except NORMAL sends the typed text. For example, in
                // EMOTICON state with the preview hidden, the text is sent.
                BroadcastChatInputBar.InputState state = mInputBar.getCurrentState();
                if (state == BroadcastChatInputBar.InputState.VOICE) {
                    onAudioSendClick();
                } else if (mInputDisplay.getState() == BroadcastChatInputDisplay.DisplayState.EMOTICON
                        && mInputDisplay.getVisibility() == View.VISIBLE) {
                    sendEmoticon();
                } else if (state == BroadcastChatInputBar.InputState.DOODLE) {
                    sendDoodleMessage(false);
                } else if (state != BroadcastChatInputBar.InputState.NORMAL) {
                    // Line breaks are stripped before sending, so the text always goes out as a
                    // single line.
                    sendTextMessage(StringUtils.removeLineBreaks(mEditContainer.getText().toString()));
                }
            }

            @Override
            public void onAudioSendClick() {
                // The recording waits in mPendingText (path), mPendingMessage (md5) and mInputMode
                // (length in ms).
                if (mCallback != null && !TextUtils.isEmpty(mPendingText)) {
                    mCallback.sendCodedMessage(mPendingText, mPendingMessage, mInputMode);
                }
            }

            @Override
            public void onVoiceClick() {
                KeyboardUtil.hideKeyboard(mActivity);
                mInputBar.setInputState(BroadcastChatInputBar.InputState.VOICE);
            }

            @Override
            public void onEmoticonClick() {
                hideEmoticonDisplay();
                showSoftKeyboard(mEditContainer);
                mInputBar.setInputState(BroadcastChatInputBar.InputState.EDIT);
            }

            @Override
            public void onEffectsClick() {
                // Despite the name of the click, this closes the effect preview and returns the
                // user to typing.
                finishEditing();
            }

            @Override
            public void onInputSizeChanged(int oldh, int h) {
            }
        });
        // Returning false leaves the touch to the edit box itself, so cursor placement and focus
        // still work after the pickers and preview are hidden.
        mInputBar.getEditContainer().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Re-checks blank text on touch, because onTextChanged never disables the send
                // button.
                if (TextUtils.isEmpty(mEditContainer.getText().toString().trim())) {
                    mInputBar.setSendEnable(false);
                }
                mInputBar.setInputState(BroadcastChatInputBar.InputState.EDIT);
                hideEmoticonDisplay();
                showSoftKeyboard(mEditContainer);
                hideAllPickers();
                hideBottomContainer();
            }
            return false;
        });
    }



    private void showKeyboard() {
        postShowKeyboard();
    }



    /**
     * Tries three times, at once, after 60 ms and after 1000 ms; showSoftInput can be ignored
     * while focus or the window is still settling, and later attempts cover that.
     */
    private void postShowKeyboard() {
        mInputBar.post(() -> showSoftKeyboard(mEditContainer));
        mInputBar.postDelayed(() -> showSoftKeyboard(mEditContainer), 60);
        // SUPPRESS CHECKSTYLE MagicNumberCheck
        mInputBar.postDelayed(() -> showSoftKeyboard(mEditContainer), 1000);
    }



    /**
     * Public so the host can put the bar into typing mode with the keyboard open.
     */
    public void enterEditMode() {
        mInputBar.setInputState(BroadcastChatInputBar.InputState.EDIT);
        showSoftKeyboard(mInputBar.getEditContainer());
    }

    private void finishEditing() {
        // The gif is stopped before the preview is hidden so that it does not keep animating while
        // it is gone.
        mInputDisplay.stopGif();
        mInputDisplay.setVisibility(View.GONE);
        showSoftKeyboard(mInputBar.getEditContainer());
        mInputBar.setInputState(BroadcastChatInputBar.InputState.EDIT);
        if (mCallback != null) {
            mCallback.onEditStarted();
        }
    }


    private void sendEmoticon() {
        GifView gifView = mInputDisplay.getGifView();
        String gid, id;

        EmoticonMessage message;

        // A non-null set URI means the preview came from an emoticon set, and only its ids are
        // sent. Otherwise the sticker is an EmotionItem and its urls, size, audio range, source,
        // type and origin all go into the message.
        gid = gifView.getEmoticonSetUri();
        if (gid != null) {
            id = gifView.getEmoticon().getId();
            message = new EmoticonMessage(gid, id);

        } else {
            EmotionItem emotionItem = gifView.getEmotionItem();
            gid = String.valueOf(emotionItem.getGid());
            id = String.valueOf(emotionItem.getId());
            message = new EmoticonMessage(gid,
                    id, emotionItem.getThumbUrl(), emotionItem.getZipUrl(), emotionItem.getImgUrl(),
                    emotionItem.getWidth(), emotionItem.getHeight(), emotionItem.getAudioStart(), emotionItem.getAudioEnd(),
                    emotionItem.getSource(), emotionItem.getType(), emotionItem.getOrigin());
        }


        String messageEncoded = EmoticonMessageCodec.toJson(message);
        // The message id joins both ids, for example set "12" and item "7" give "12_7".
        id = gid + "_" + id;
        if (mCallback != null) {
            mCallback.sendMessage(messageEncoded, "emoticon", id, false, false);
        }
    }

    //是否正在录音
    public boolean isVoiceRecording() {
        // False before the first recording and after handleKeyDown has released the recorder.
        return mVoiceRecorder != null && mVoiceRecorder.isRecording();
    }


    private void onDefaultAction() {

    }

    @Override
    public void onKeyboardClose() {
        final BroadcastChatInputBar.InputState state = mInputBar.getCurrentState();
        Logger.d(TAG, "mCurrentActtionOnKeyboardClose: " + keyboardCloseAction + ", state: " + state);
        // The bar is shown again once the keyboard has gone. The zero delay makes it run after the
        // current message has finished.
        mInputBar.postDelayed(() -> mInputBar.setVisibility(View.VISIBLE), 0);
    }

    @Override
    public void onKeyboardOpen() {
    }

    public void setPanelListener(PanelListener listener) {
        mPanelListener = listener;
    }

    public void beginDoodle() {
        Logger.d(TAG, "start to doodle");

        // When the host reports true, doodling does not start and the keyboard is left as it is.
        if (mPanelListener != null && mPanelListener.canStartDoodle()) {
            return;
        }

        KeyboardUtil.hideKeyboard(mActivity);

        // onDoodleStarted is reported here, before the delay, and again in startDoodle once the
        // doodle fragment is shown.
        if (mCallback != null) {
            mCallback.onDoodleStarted();
        }

        KeyboardUtil.hideKeyboard(mActivity);
        mInputBar.setInputState(BroadcastChatInputBar.InputState.DOODLE);

        // SUPPRESS CHECKSTYLE MagicNumberCheck
        mInputBar.postDelayed(() -> startDoodle(), 300);
    }

    private void startDoodle() {
        // The controller must be assigned before setDoodleListener, which calls it, and before any
        // send or exit, which read its view.
        mDoodleController = ChatDoodleFragment.show(BroadCastInputFragment.this, R.id.input_doodle_container);
        if (mCallback != null) {
            mCallback.onDoodleStarted();
        }
        setDoodleListener();
        // Made visible on the next frame, after the fragment transaction has been queued.
        mDoodleContainer.post(() -> mDoodleContainer.setVisibility(View.VISIBLE));
    }

    private void setDoodleListener() {
        mDoodleController.setListener(new ChatDoodleFragment.DoodleFragmentListener() {
            @Override
            public void onCancel() {
                exitDoodle();
            }

            @Override
            public void onSend() {
                sendDoodleMessage(false);
            }
        });
    }

    /**
     * Requires an active doodle: mDoodleController is read first, so calling this when no doodle
     * is shown would fail. The view's resources are released before the reference is dropped, and
     * then the fragment is hidden.
     */
    public void exitDoodle() {
        mDoodleController.getDoodleView().releaseAll();
        mDoodleController = null;
        ChatDoodleFragment.hide(BroadCastInputFragment.this);
        mInputBar.setInputState(BroadcastChatInputBar.InputState.NORMAL);
        mDoodleContainer.setVisibility(View.GONE);
    }

    private void hideEmoticonDisplay() {
        // The visibility check lets this be called freely from every touch path without stopping a
        // gif that is not shown.
        if (mInputDisplay.getVisibility() == View.VISIBLE) {
            mInputDisplay.stopGif();
            mInputDisplay.setVisibility(View.GONE);
        }
    }

    public FrameLayout getBottomContainer() {
        return mBottomContainer;
    }

    public BroadcastChatInputBar getInputBar() {
        return mInputBar;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void sendTextMessage(String text) {
        // Blank text after line-break removal sends nothing, since TextUtils.isEmpty is true only
        // for null or length zero.
        if (text == null || TextUtils.isEmpty(text)) {
            return;
        }

        // A missing effect falls back to the default, so in this path sendMessageWithEffect always
        // gets a non-null effect.
        if (mEffect == null) {
            mEffect = EffectFactory.getDefaultEffect();
        }
        sendMessageWithEffect(text, mEffect);
    }

    private void sendDoodleMessage(boolean ignoreHeightRatio) {
        // Reads the current drawing from the active doodle; the message is encoded before
        // DoodleMessageCodec.prepare is called on it.
        DoodleMessage message = mDoodleController.getDoodleView().prepareMessage(ignoreHeightRatio);
        String messageText = DoodleMessageCodec.encode(message);
        DoodleMessageCodec.prepare(message);
        String id = null;
        // With no prepared message, the id stays null and is passed on to the callback as is.
        if (message != null) {
            id = Integer.toString(message.getTextureID());
        }
        if (mCallback != null) {
            mCallback.sendMessage(messageText, "doodles", id, false, false);
        }
    }


    private void ensureEffect() {
        // Unlike sendTextMessage, this also resets to the default when the id is -1, even if an
        // effect object is held.
        if (mEffect == null || mEffectId == -1) {
            mEffect = EffectFactory.getDefaultEffect();
        }
    }

    private void sendMessageWithEffect(String text, Effect effect) {
        if (mPanelListener != null && mPanelListener.canSendText()) {
            return;
        }
        // With no effect, the raw text is sent with an empty id; otherwise the text is wrapped in
        // an EffectMessage JSON and the effect id is sent as a string.
        if (effect == null) {
            if (mCallback != null)
                mCallback.sendMessage(text, "effect", "", mAnonymous, isPrivate);
            return;
        }

        String input = EffectUtils.toJson(new EffectMessage(effect.getId(), text));
        if (mCallback != null) {
            mCallback.sendMessage(input, "effect", Integer.toString(effect.getId()), mAnonymous, isPrivate);
        }
    }

    private void showEffectWithText(Effect effect, String text) {
        // Blank text is replaced by the default resource text for the preview only, and send is
        // disabled so that placeholder cannot be sent.
        if (TextUtils.isEmpty(text.trim())) {
            text = getResources().getText(R.string.default_text).toString();
            mInputBar.setSendEnable(false);
        }

        // Requires non-null text, since trim is called on it before this check.
        if (effect == null || TextUtils.isEmpty(text)) {
            return;
        }

        mInputDisplay.switchState(BroadcastChatInputDisplay.DisplayState.EFFECT);
        mInputDisplay.showTextWithEffect(effect, text);
    }

    public void hideBottomContainer() {
        Logger.d(TAG, "hideBottom");
        mBottomContainer.setVisibility(View.GONE);
    }

    private void onPanelCleared() {

    }

    private void showEffectPanel() {
        if (mPanelListener != null) {
            // The host is told first, before the bar state and bottom panel change.
            mPanelListener.onEffectsPanelOpened();
        }

        mInputBar.setInputState(BroadcastChatInputBar.InputState.EFFECTS);

        showEffectPicker();

        mInputDisplay.stopGif();
        mInputDisplay.setGifViewVisiable(View.GONE);
        mInputDisplay.setVisibility(View.VISIBLE);
        // The preview fills the space between the bar and the keyboard-sized panel: a root bottom
        // of 1920, a bar of 150 and a keyboard of 800 give 970 pixels.
        showDisplayAtHeight(mContainerHeight - mInputBar.getHeight() - KeyboardUtils2.getKeyboardHeight());
        ensureEffect();
        showEffectWithText(mEffect, mEditContainer.getText().toString().trim());
    }

    private void showDisplayAtHeight(int newHeight) {
        // Only a changed height triggers a layout update; visibility is set either way.
        if (mInputDisplay.getHeight() != newHeight) {
            setDisplayHeight(newHeight);
        }
        mInputDisplay.setVisibility(View.VISIBLE);
    }

    private void openEmotionPicker() {
        onPanelCleared();
        // A picker already attached gets its earlier selection restored before it is shown again.
        if (mEmotionPicker != null && mEmotionPicker.isAdded()) {
            mEmotionPicker.restoreSelection();
        }
        showEmotionPicker();
    }

    private void setDisplayHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mInputDisplay.getLayoutParams();
        // The new height is written into the current params object at once, and the posted
        // setLayoutParams applies it on the next UI pass.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            mInputBar.post(() -> mInputDisplay.setLayoutParams(layoutParams));
        }
    }

    //输入框按下返回键
    public void handleBack() {
        Logger.d(TAG, "onback");

        KeyboardUtil.hideKeyboard(mActivity);
        hideBottomContainer();
        // VOICE is kept so that back from the bar leaves the user in record mode; every other
        // state returns to NORMAL.
        if (mInputBar.getCurrentState() != BroadcastChatInputBar.InputState.VOICE) {
            mInputBar.setInputState(BroadcastChatInputBar.InputState.NORMAL);
        }
        if (mInputDisplay.getVisibility() == View.VISIBLE) {
            mInputDisplay.stopGif();
            mInputDisplay.setVisibility(View.GONE);
        }

        if (mCallback != null) {
            mCallback.onPanelClosed();
        }

        // Posted so the bar becomes visible after the keyboard hide and state change have been
        // processed.
        mInputBar.post(() -> mInputBar.setVisibility(View.VISIBLE));
    }


    //处理返回键
    public boolean handleKeyDown(int keyCode, KeyEvent event) {

        // Only the down event of the back key is handled, so the key's up event and other keys
        // return false at once.
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Each open layer is closed in turn, one layer per press: first the picker panel, then the
        // doodle, then voice mode. Returning true tells the caller the press was used.
        if (mBottomContainer.getVisibility() != View.GONE) {
            Logger.d(TAG, "close the container");
            mInputBar.setInputState(BroadcastChatInputBar.InputState.NORMAL);
            hideBottomContainer();
            mInputDisplay.stopGif();
            mInputDisplay.setVisibility(View.GONE);
            mInputBar.setSendButtonEnable(false);
            if (mCallback != null) {
                mCallback.onPanelClosed();
            }
            return true;
        }

        if (mDoodleContainer.getVisibility() == View.VISIBLE) {
            Logger.d(TAG, "cancel doodle");
            if (mCallback != null) {
                mCallback.onPanelClosed();
            }

            // 一次清空掉下方容器、涂鸦相关的ui和资源
            hideBottomContainer();
            // Requires an active doodle controller, because its view is released directly here,
            // while the controller reference itself is kept.
            mDoodleController.getDoodleView().releaseAll();
            mDoodleContainer.setVisibility(View.GONE);

            mInputBar.setVisibility(View.VISIBLE);
            mInputBar.setInputState(BroadcastChatInputBar.InputState.NORMAL);
            return true;
        }

        if (mInputBar.getCurrentState() == BroadcastChatInputBar.InputState.VOICE) {
            Logger.d(TAG, "cancel voice");
            if (mVoiceRecorder != null) {
                // The recorder is cancelled, released and nulled, so onReset builds a new one for
                // the next recording.
                mVoiceRecorder.cancel();
                mVoiceRecorder.release();
                mVoiceRecorder = null;
            }
            mInputBar.setRecordBtnText(R.string.btn_normal);
            mInputBar.setInputState(BroadcastChatInputBar.InputState.NORMAL);

            return true;
        }

        // No input layer was open, so the cancel is reported, the recorder is freed, and false
        // lets the caller handle back itself.
        Logger.d(TAG, "cancel back");
        if (mCallback != null) {
            mCallback.onInputCanceled();
        }

        if (mVoiceRecorder != null) {
            mVoiceRecorder.cancel();
            mVoiceRecorder.release();
            mVoiceRecorder = null;
        }
        mInputBar.setRecordBtnText(R.string.btn_normal);

        return false;
    }


    /**
     * Static so any view can be given focus and the keyboard; it returns whatever showSoftInput
     * reports, and false for a null view.
     */
    public static boolean showSoftKeyboard(View servedView) {
        if (servedView == null) {
            return false;
        }
        // The view is made visible and focused first, because the input method only shows for a
        // focused, shown view.
        servedView.setVisibility(View.VISIBLE);
        servedView.requestFocus();
        final Context context = servedView.getContext();
        final InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardCloseAction = KEYBOARD_OPEN;
        return imm.showSoftInput(servedView, 0);
    }

    /**
     * Must be called to end the registration made in createView; the emotion picker's own bus
     * registration is ended too if it exists.
     */
    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
        if (mEmotionPicker != null) {
            mEmotionPicker.unregisterEventBus();
        }
    }


    /**
     * POSTING delivers on the poster's thread, so these view changes rely on events being posted
     * from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmoticonEvent event) {

        int eventType = event.getType();
        Object data = event.getData();
        switch (eventType) {
            case 3:

                if (data instanceof EmotionItem) {
                    EmotionItem item = (EmotionItem) data;
                    // Emoji items are edited straight into the text box, where an icon of -1
                    // deletes backward, and the sticker preview is then left. Any other item type
                    // locks the edit box and shows a sticker preview sized like the effect
                    // preview.
                    if (item.getType().equals("emoji")) {
                        Emojicon emojicon = (Emojicon) data;
                        if (emojicon.getIcon() == -1) {
                            EmojiconEditor.deleteBackward(mEditContainer);
                        } else {
                            EmojiconEditor.insertEmojicon(mEditContainer, emojicon);
                        }
                        resetEmoticonState();
                        break;
                    } else {
                        //禁用编辑
                        mInputBar.setEditEnable(false);
                        mInputBar.setSendEnable(true);
                        // Same space calculation as showEffectPanel: root bottom minus bar height
                        // minus keyboard height.
                        int newHeight = mContainerHeight - mInputBar.getHeight() - KeyboardUtils2.getKeyboardHeight();
                        //把输入栏内容的状态改为贴图
                        mInputDisplay.switchState(BroadcastChatInputDisplay.DisplayState.EMOTICON);
                        showDisplayAtHeight(newHeight);
                        showEmotionItem(item);
                    }
                }
                break;
            case 1:
            case 2:
                View view = event.getView();
                if (data instanceof EmotionItem && view != null) {
                    EmotionItem item = (EmotionItem) data;
                    if (!item.getType().equals("emoji")) {
                        // Non-emoji items with a view get a popup anchored on that view; emoji get
                        // none.
                        EmotionPopupManager.getInstance().show(item, String.valueOf(item.getGid()), view, (Activity) mActivity);
                    }
                }
                break;
            case 4:
            case 6:
                // Falls through into default, which only breaks, so both cases just dismiss the
                // popup.
                EmotionPopupManager.getInstance().dismiss();
            default:
                break;
        }
    }

    //退出表情贴图
    private void resetEmoticonState() {
        // Only a sticker preview is undone: editing is re-enabled, and the display is switched
        // back to EFFECT and hidden.
        if (mInputDisplay.getState() == BroadcastChatInputDisplay.DisplayState.EMOTICON) {
            mInputBar.setEditEnable(true);
            mInputDisplay.switchState(BroadcastChatInputDisplay.DisplayState.EFFECT);
            mInputDisplay.setVisibility(View.GONE);
        }
    }

    private void showEmotionItem(EmotionItem emotionItem) {

        String format = emotionItem.getType();

        String url = emotionItem.getImgUrl();

        EmotionPoint size = new EmotionPoint(emotionItem.getWidth(), emotionItem.getHeight());
        mInputDisplay.setGifViewSize(size.getWidth(), size.getHeight());
        mInputDisplay.setGifViewVisiable(View.VISIBLE);

        // Static image formats are loaded by the image loader, from a local file when one exists.
        // Any other format, a gif for example, is played from a local or disk-cached file.
        boolean isDirectDown = format != null && (format.equals("png") || format.equals("jpg") || format.equals("bmp"));

        if (isDirectDown) {
            String resultPath = EmoticonMessageCodec.findLocalUrl(String.valueOf(emotionItem.getId()), String.valueOf(emotionItem.getGid()));
            if (!TextUtils.isEmpty(resultPath)) {
                url = ImageDownloader.Scheme.FILE.wrap(resultPath);
            }
            ImageLoader.getInstance().displayImage(url, mInputDisplay.getGifView());
            mInputDisplay.setEmotionItem(emotionItem);
        } else {
            String resultPath = EmoticonMessageCodec.findLocalUrl(String.valueOf(emotionItem.getId()), String.valueOf(emotionItem.getGid()));

            if (!TextUtils.isEmpty(resultPath)) {
                mInputDisplay.showEmoticon(resultPath, emotionItem);
            } else {
                File cacheFile = ImageLoader.getInstance().getDiskCache().get(emotionItem.getImgUrl());

                // When neither a local file nor a disk-cache entry exists, nothing is shown, but
                // the view size and visibility set above remain.
                if (cacheFile == null || !cacheFile.exists()) {
                    return;
                }
                String cacheFilePath = cacheFile.getAbsolutePath();

                mInputDisplay.showEmoticon(cacheFilePath, emotionItem);
            }
        }
    }

    private void showEmotionPicker() {
        if (mEmotionPicker == null) {
            // Created once and reused, so its selection survives between openings.
            mEmotionPicker = EmoticonInputFragment.newInstance(false);
            mEmotionPicker.setCompact(true);
        }

        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();

        // The two pickers share one container: the effect picker is hidden if attached, and the
        // emotion picker is added on first use and only shown after that.
        if (mEffectPicker != null && mEffectPicker.isAdded()) {
            if (!mEmotionPicker.isAdded()) {
                supportFragmentManager.beginTransaction().hide(mEffectPicker).add(R.id.input_bottom_picker_container, mEmotionPicker).commit();
            } else {
                supportFragmentManager.beginTransaction().hide(mEffectPicker).show(mEmotionPicker).commit();
            }
        } else {
            if (!mEmotionPicker.isAdded()) {
                supportFragmentManager.beginTransaction().add(R.id.input_bottom_picker_container, mEmotionPicker).commit();
            } else {
                supportFragmentManager.beginTransaction().show(mEmotionPicker).commit();
            }
        }

        // The panel is sized to the keyboard height so it takes exactly the space the keyboard
        // held.
        setBottomHeight(KeyboardUtils2.getKeyboardHeight());
        mBottomContainer.setVisibility(View.VISIBLE);
    }

    private void setBottomHeight(int height) {
        // Params are applied when the container is hidden or its height differs, so the height is
        // always set before the panel is shown.
        if ((mBottomContainer.getVisibility() != View.VISIBLE) || (mBottomContainer.getHeight() != height)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomContainer.getLayoutParams();
            params.height = height;
            mBottomContainer.setLayoutParams(params);
        }
    }

    private void showEffectPicker() {
        if (mEffectPicker == null) {
            // The current effect id is passed in only when the picker is first created, and the
            // instance is reused after that.
            mEffectPicker = EffectsFragment.newInstance(mEffectId);
        }

        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        if (mEmotionPicker != null && mEmotionPicker.isAdded()) {
            if (!mEffectPicker.isAdded()) {
                supportFragmentManager.beginTransaction().hide(mEmotionPicker).add(R.id.input_bottom_picker_container, mEffectPicker).commit();
            } else {
                supportFragmentManager.beginTransaction().hide(mEmotionPicker).show(mEffectPicker).commit();
            }
        } else {
            if (!mEffectPicker.isAdded()) {
                supportFragmentManager.beginTransaction().add(R.id.input_bottom_picker_container, mEffectPicker).commit();
            } else {
                supportFragmentManager.beginTransaction().show(mEffectPicker).commit();
            }
        }

        // The listener is set on every show, so selections always reach onEffectSelected on this
        // fragment.
        mEffectPicker.setListener(this);

        setBottomHeight(KeyboardUtils2.getKeyboardHeight());
        mBottomContainer.setVisibility(View.VISIBLE);
    }

    private void hideAllPickers() {
        // The pickers are hidden, not removed, so a later show only has to call show.
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        if (mEffectPicker != null && mEffectPicker.isAdded()) {
            supportFragmentManager.beginTransaction().hide(mEffectPicker).commit();
        }
        if (mEmotionPicker != null && mEmotionPicker.isAdded()) {
            supportFragmentManager.beginTransaction().hide(mEmotionPicker).commit();
        }
    }

    @Override
    public void onEffectSelected(int downloadSuccessOrMatichSilence, Effect effect, int matchSilenceOrMatichSilence) {
        // When both arguments are zero, the selection resets to the default effect with id -1;
        // otherwise the given effect and its id are used.
        if (matchSilenceOrMatichSilence == 0 && downloadSuccessOrMatichSilence == 0) {
            mEffect = EffectFactory.getDefaultEffect();
            mEffectId = -1;
        } else {
            mEffect = effect;
            mEffectId = mEffect.getId();
        }

        // SUPPRESS CHECKSTYLE MagicNumberCheck
        presenterHelper.postDelayed(() -> showEffectWithText(mEffect, StringUtils.removeLineBreaks(mEditContainer.getText().toString())), 100);
        //在点击特效panel设置effectId时，也将客户端持有的特效id值存入prefs中
        IdentityPrefs.setEffectId(mEffectId);
    }
}
