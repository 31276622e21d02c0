/*
 * Runs the chat input bar, moving it between a plain row, keyboard text, an effect preview, a
 * sticker panel, doodle drawing and voice recording; inputState records the current mode. onClick
 * sends each button to a handler that rearranges RelativeLayout rules, swaps child fragments in
 * the bottom container through the activity's FragmentManager, and shows or hides the soft
 * keyboard, usually in that order with posted steps. Typed text is wrapped in the current Effect
 * and passed out through InputCallback. Doodles become JSON that is sent inline, or saved to a
 * file when it exceeds 2048 bytes. Sticker taps arrive through EventBus in onEvent. initViews
 * registers with the bus and releaseResources unregisters, so the host must call both.
 */
package com.renvozo.shanliao.app.chat.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.base.widget.InputDisplay;
import com.renvozo.shanliao.app.common.input.widget.RecordButton;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.widget.AutoHeightLayout;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateUtil;
import unnamed.DensityUtils;
import unnamed.DoodleMessageUtils;
import unnamed.EmojiconEditor;
import unnamed.AppEnv;
import unnamed.AudioRecordPresenter;
import unnamed.DoodleListener;
import unnamed.EffectFactory;
import unnamed.EffectsFragment;
import unnamed.EmoticonInputFragment;
import unnamed.EmotionPopupManager;
import unnamed.EmoticonMessageCodec;
import unnamed.DoodleController;
import unnamed.ChatPathManager;
import unnamed.KeyboardUtils2;
import unnamed.IdentityPrefs;
import unnamed.Logger;
import unnamed.CommonUtils;
import unnamed.EmoticonEvent;
import unnamed.EffectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three listener interfaces: button clicks, effect picks from the EffectsFragment
 * picker, and keyboard layout changes from AutoHeightLayout.
 */
public class ChatInputFragment extends Fragment
        implements View.OnClickListener, EffectsFragment.EffectSelectionListener,
        AutoHeightLayout.OnKeyboardStateListener {
    // 键盘状态，默认为隐藏
    private static int keyboardState;
    private static final String TAG = "chat_input_fragment";
    /**
     * keyboardState uses 0 for hidden, and showKeyboard writes a literal 1 for shown. The static
     * keyboardState is shared by every instance and by the static keyboard helpers. inputState
     * uses the values 1 to 6 below.
     */
    private static final int KEYBOARD_HIDDEN = 0;
    private static final int INPUT_NOTHING = 1;
    /**
     * Starts at 1, the value of INPUT_NOTHING, so a new fragment begins in the plain row.
     */
    private int inputState = 1;
    private static final int TEXT_INPUT = 2;
    private static final int EFFECT_INPUT = 3;
    private static final int DOODLE_INPUT = 4;
    private static final int EMOJI_INPUT = 5;
    private static final int VOICE_INPUT = 6;

    //input function buttons
    private ImageView backwardButton;
    private ImageView doodleButton;
    private ImageView voiceButton;
    private ImageView emojiButton;
    private ImageView randomButton;
    private ImageView cameraButton;
    private ImageView textIcon;
    private EmojiconEditText inputEditText;
    private TextView sendButton;
    private RecordButton recordButton;
    private FrameLayout containerFragment;
    private FrameLayout bottomContainer;
    private RelativeLayout rootLayout;
    private InputDisplay inputDisplay;
    private View dividerTop;
    /**
     * Passed to prepareMessage as its compress flag when a doodle is sent. It starts true.
     */
    private boolean sendOnRelease = true;

    private RelativeLayout titleBarLayout;
    /**
     * Read once, when the fragment object is constructed, and used by updateInputHeight to size
     * the effect preview.
     */
    private int screenHeight = DensityUtils.getScreenHeight(AppEnv.getAppContext());

    /**
     * Set by showDoodle and cleared by cancelDoodle. sendDoodleMessage and cancelDoodle
     * dereference it, so they need it to be set.
     */
    private DoodleController doodleController;
    /**
     * The effect picker shown in the bottom container during EFFECT_INPUT. It is created once with
     * the effect id that is current at that time.
     */
    private EffectsFragment emoticonFragment;

    /**
     * Effect wrapped around outgoing text. It stays null until loadEffect finds a saved id or
     * effect input opens, and sendText falls back to the default effect when it is null.
     */
    private Effect currentEffect;
    /**
     * While either of the two sending flags is true, refreshRandomState and showTextInputMode
     * disable the Random button. resetSendFlags clears both after each text send.
     */
    private boolean isDoodleSending;
    private boolean isEffectSending;

    /**
     * Created on the first record press. It is set to null when voice mode is left or the back key
     * is handled, so the next press builds a new presenter.
     */
    private AudioRecordPresenter voiceRecorder;

    private InputCallback inputCallback;
    private RecordListener recordListener;

    /**
     * Built during construction, so its posts run on the looper of the thread that constructed the
     * fragment.
     */
    private Handler handler = new Handler();

    /**
     * Sticker and emoji panel for EMOJI_INPUT, created once in compact mode and reused.
     * onInputChanged can remove it from its container while keeping the object.
     */
    private EmoticonInputFragment stickerFragment;
    /**
     * When false, onEvent ignores every bus event but the fragment stays registered.
     */
    private boolean eventsEnabled = true;

    /**
     * Holds -1 when no effect is chosen. showEffectInput, onSendClick and onEffectSelected treat
     * -1 as the default effect.
     */
    private int effectId;
    private long startTime ;

    /**
     * Gates sticker events without unregistering from the bus. Each event that arrives while this
     * is false is dropped, not queued.
     */
    public void setEventsEnabled(boolean eventsEnabled) {
        this.eventsEnabled = eventsEnabled;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating with attachToRoot false returns the layout root itself, which the fragment
        // manager then attaches to the container; the cast depends on that root's type.
        rootLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_chat_input, container, false);
        // initViews reads rootLayout, so the assignment above must come first.
        initViews();
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the effect saved in prefs after the views exist, before the user can open
        // effect input.
        loadEffect();
    }

    /**
     * Looks up every view from rootLayout, so it must run after onCreateView has inflated it. It
     * then sets the starting state and attaches listeners.
     */
    public void initViews() {
        dividerTop = rootLayout.findViewById(R.id.divider_top);
        backwardButton = (ImageView) rootLayout.findViewById(R.id.btn_backward);
        doodleButton = (ImageView) rootLayout.findViewById(R.id.btn_doodle);
        voiceButton = (ImageView) rootLayout.findViewById(R.id.btn_voice);
        emojiButton = (ImageView) rootLayout.findViewById(R.id.btn_emoji);
        inputEditText = (EmojiconEditText) rootLayout.findViewById(R.id.chat_input_txt_et);
        randomButton = (ImageView) rootLayout.findViewById(R.id.btn_random);
        cameraButton = (ImageView) rootLayout.findViewById(R.id.btn_camera);
        recordButton = (RecordButton) rootLayout.findViewById(R.id.record_btn);
        textIcon = (ImageView) rootLayout.findViewById(R.id.icon_text);
        sendButton = (TextView) rootLayout.findViewById(R.id.btn_send);
        // Send starts disabled; the text watcher enables it once the trimmed text is non-empty.
        // This call needs sendButton, which is found on the line above.
        setSendEnabled(false);
        titleBarLayout = (RelativeLayout) rootLayout.findViewById(R.id.title_bar_layout);

        containerFragment = (FrameLayout) rootLayout.findViewById(R.id.chat_input_container_fragment);
        bottomContainer = (FrameLayout) rootLayout.findViewById(R.id.chat_input_Bottom_container_rl);
        inputDisplay = (InputDisplay) rootLayout.findViewById(R.id.input_display);

        // Keeps the field unfocused so the keyboard does not rise when the bar first appears.
        inputEditText.clearFocus();
        inputEditText.setEmojiconSize(DensityUtils.dip2px(18.0f));
        // The bottom container takes the stored keyboard height, so a panel shown there fills the
        // space the keyboard would take.
        setBottomHeight(KeyboardUtils2.getKeyboardHeight());

        // Runs after every view above has been found, because the listeners reference those
        // fields.
        bindListeners();
        //注册全局layout监听
        rootLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> setBottomHeight(KeyboardUtils2.getKeyboardHeight()));
        // Registers for onEvent(EmoticonEvent). releaseResources must be called to unregister, or
        // the bus keeps a reference to this fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns null before onCreateView has run.
     */
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Sets the height only when it differs. setLayoutParams requests a new layout, and the global
     * layout listener calls this method on every pass, so an unconditional set would keep asking
     * for another pass.
     */
    private void setBottomHeight(int currHeight) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) bottomContainer
                .getLayoutParams();
        if (param.height != currHeight) {
            param.height = currHeight;
            bottomContainer.setLayoutParams(param);
        }
    }

    /**
     * A stored id of -1 leaves currentEffect as it was, which is null on first load. Any other id
     * builds that effect.
     */
    private void loadEffect() {
        effectId = IdentityPrefs.getEffectId();
        if (effectId != -1) {
            currentEffect = EffectUtils.createEffect(effectId);
        }
    }

    /**
     * Every button goes through onClick. The text field and the effect preview get their own touch
     * listeners, and the record button gets a gesture listener.
     */
    public void bindListeners() {
        backwardButton.setOnClickListener(this);
        doodleButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputEditText.setOnTouchListener((v, event) -> {
            // A touch on the text field leaves any panel or preview for keyboard input.
            if (event.getAction() == MotionEvent.ACTION_DOWN && inputState != TEXT_INPUT) {
                hideDisplay();
                showTextInputMode();
            }
            // Returning false lets the EditText still handle the touch, for focus and cursor
            // placement.
            return false;
        });
        addTextWatcher();
        // The record gesture drives the presenter: a press starts it, release stops it or reports
        // a too-short clip, and sliding away shows a cancel hint and then cancels.
        recordButton.setTouchListener(new RecordButton.RecordTouchListener() {
            // The presenter is built lazily on the first press and reused on later presses until
            // voice mode is left.
            public void onStart() {
                if (voiceRecorder == null) {
                    voiceRecorder = new AudioRecordPresenter(getActivity(), rootLayout);
                }
                voiceRecorder.startRecord();
            }

            public void onTooShort() {
                handleRecordTooShort();
            }

            // stopRecord runs before handleRecordFinished, which locks the button for one second.
            public void onFinish() {
                if (voiceRecorder != null) {
                    voiceRecorder.stopRecord();
                }
                handleRecordFinished();
            }

            // The cancel hint appears only while a recording is in progress.
            public void onCancelPreview() {
                if (isRecording()) {
                    voiceRecorder.showRecordingPreview(getString(R.string.record_popup_cancel_multi), true);
                }
            }

            public void onCancelled() {
                if (voiceRecorder != null) {
                    voiceRecorder.cancel();
                }
            }

            public void onIdle() {
            }
        });
        // A touch on the effect preview closes it and goes back to keyboard input.
        inputDisplay.setOnTouchListener((v, event) -> {
            hideDisplay();
            showTextInputMode();
            // Returning true consumes the touch, so no view under the preview receives it.
            return true;
        });
    }

    /**
     * Shows the too-short message and disables the button. The popup is then hidden after a delay,
     * and the button is re-enabled after one second. Nothing happens if no presenter exists.
     */
    private void handleRecordTooShort() {
        if (voiceRecorder != null) {
            voiceRecorder
                    .showRecordingPreview(getResources().getString(R.string.record_too_short), true);
            setRecordEnabled(false);
            if (voiceRecorder != null) {
                voiceRecorder.cancelRecordDelayHidePop();
            }
            // The record button stays disabled for one second after a too-short recording.
            recordButton.postDelayed(() -> setRecordEnabled(true), 1000);
        }
    }

    /**
     * Does nothing when no presenter was ever created.
     */
    private void handleRecordFinished() {
        if (voiceRecorder != null) {
            // The record button is off from the next frame until one second later.
            recordButton.post(() -> setRecordEnabled(false));
            recordButton.postDelayed(() -> setRecordEnabled(true), 1000);
        }
    }

    private void addTextWatcher() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The send state uses the trimmed text, but the text icon uses the raw length. For
            // example, "  " disables Send and hides the icon, because the length is 2 but the
            // trimmed length is 0.
            public void afterTextChanged(Editable s) {
                boolean isTextEmpty = s.toString().trim().length() == 0;
                setSendEnabled(!isTextEmpty);
                setTextIconVisible(s.length() == 0);
                updateButtonLayout();
                // Runs last, so the preview or the panel exit sees the layout already updated.
                onInputChanged(isTextEmpty);
            }
        });
    }

    /**
     * A value of 0 in addRule removes a rule, and -1 (RelativeLayout.TRUE) sets it. With two or
     * more lines, the four side buttons move from centred to aligned with the bottom of the field.
     * With fewer lines they are centred again.
     */
    private void updateButtonLayout() {
        if (inputEditText.getLineCount() >= 2) {
            RelativeLayout.LayoutParams backwardParams = (RelativeLayout.LayoutParams) backwardButton
                    .getLayoutParams();
            backwardParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            backwardParams
                    .addRule(RelativeLayout.ALIGN_BOTTOM, inputEditText.getId());
            backwardButton.setLayoutParams(backwardParams);
            RelativeLayout.LayoutParams emojiParams = (RelativeLayout.LayoutParams) emojiButton
                    .getLayoutParams();
            emojiParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            emojiParams.addRule(RelativeLayout.ALIGN_BOTTOM, inputEditText.getId());
            emojiButton.setLayoutParams(emojiParams);
            RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) sendButton
                    .getLayoutParams();
            sendParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            sendParams.addRule(RelativeLayout.ALIGN_BOTTOM, inputEditText.getId());
            sendButton.setLayoutParams(sendParams);
            RelativeLayout.LayoutParams randomParams = (RelativeLayout.LayoutParams) randomButton
                    .getLayoutParams();
            randomParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            randomParams.addRule(RelativeLayout.ALIGN_BOTTOM, inputEditText.getId());
            randomButton.setLayoutParams(randomParams);
        } else {
            RelativeLayout.LayoutParams backwardParams = (RelativeLayout.LayoutParams) backwardButton
                    .getLayoutParams();
            backwardParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            backwardButton.setLayoutParams(backwardParams);
            RelativeLayout.LayoutParams emojiParams = (RelativeLayout.LayoutParams) emojiButton
                    .getLayoutParams();
            emojiParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            emojiButton.setLayoutParams(emojiParams);
            RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) sendButton
                    .getLayoutParams();
            sendParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            sendButton.setLayoutParams(sendParams);
            RelativeLayout.LayoutParams randomParams = (RelativeLayout.LayoutParams) randomButton
                    .getLayoutParams();
            randomParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            randomButton.setLayoutParams(randomParams);
        }
    }

    /**
     * Must run after showDoodle has attached the controller, since it installs the listener on
     * that controller.
     */
    private void setupDoodleCallback() {
        doodleController.setListener(new DoodleListener() {
            @Override
            public void onDoodleStart() {
                // A started doodle keeps Random off until it is sent.
                isDoodleSending = true;
            }
        });
    }

    /**
     * Expects doodleController to be set, as it is after showDoodle. onBackKey calls this only in
     * DOODLE_INPUT. It notifies the host, releases the drawing view, then detaches the controller
     * and returns to the plain state.
     */
    public void cancelDoodle() {
        if (inputCallback != null) {
            inputCallback.onDoodleCancel();
        }
        if (doodleController.getDoodleView() != null) {
            doodleController.getDoodleView().releaseAll();
        }
        doodleController = null;
        DoodleController.detach(this);
        inputState = INPUT_NOTHING;
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too soon after the previous one are dropped before dispatch.
        if (CommonUtils.isRapidClick()) {
            return;
        }
        int id = v.getId();
        Logger.d("onClick : ", id + "");
        // Only the listed ids are handled. The text icon has no click listener, and any other id
        // is ignored.
        switch (id) {
            case R.id.btn_send:
                onSendClick();
                break;
            case R.id.btn_backward:
                goBack();
                break;
            case R.id.btn_doodle:
                showDoodle();
                break;
            case R.id.btn_voice:
                showVoice();
                break;
            case R.id.btn_emoji:
                onEmojiClick();
                break;
            case R.id.btn_camera:
                onCameraClick();
                break;
            case R.id.btn_random:
                onRandomClick();
                break;
            default:
                break;
        }
    }

    /**
     * Switches between keyboard text and the effect preview, or from the sticker panel straight to
     * effects. Clicks in the plain, doodle or voice states do nothing.
     */
    private void onRandomClick() {
        switch (inputState) {
            case TEXT_INPUT:
                // Set before hideKeyboard. The effect input is posted so it opens after the
                // keyboard starts to close.
                keyboardState = KEYBOARD_HIDDEN;
                // 收起键盘
                hideKeyboard(getActivity());
                bottomContainer.post(this::showEffectInput);
                break;
            case EFFECT_INPUT:
                // Leaving effect mode also restores the Random icon through refreshRandomState,
                // because showEffectInput had changed it to a keyboard icon.
                hideDisplay();
                showTextInputMode();
                if (inputCallback != null) {
                    inputCallback.onKeyboardHidden();
                }
                refreshRandomState();
                break;
            case EMOJI_INPUT:
                // 显示特效
                showEffectInput();
                break;
            default:
                break;
        }
    }

    /**
     * Any recording the host tracks is stopped first, and the button alignment is refreshed for
     * the current line count. The click then opens the sticker panel, or from the panel goes back
     * to the keyboard.
     */
    private void onEmojiClick() {
        if (recordListener != null) {
            recordListener.onRecordStop();
        }
        updateButtonLayout();
        switch (inputState) {
            case INPUT_NOTHING:
                showTextInput();
                break;
            case TEXT_INPUT:
                // 收起键盘
                keyboardState = KEYBOARD_HIDDEN;
                hideKeyboard(getActivity());
                // Posted so the panel opens after the keyboard has started to close, as in
                // onRandomClick.
                bottomContainer.post(this::showTextInput);
                break;
            case EFFECT_INPUT:
                // 显示表情
                hideDisplay();
                showTextInput();
                break;
            case EMOJI_INPUT:
                // 收起表情显示键盘
                inputState = TEXT_INPUT;
                resetEmojiIcon();
                // INVISIBLE keeps the container's space in the layout while the keyboard rises,
                // unlike GONE.
                setBottomVisibility(View.INVISIBLE);
                showTextInputMode();
                break;
            default:
                break;
        }
    }

    /**
     * Puts the bar back in the plain row from any mode. In DOODLE_INPUT no branch below matches,
     * so only the shared steps after the chain run.
     */
    public void goBack() {
        containerFragment.setVisibility(View.GONE);
        if (inputState == VOICE_INPUT) {
            layoutEmojiInputHidden();
        } else if (inputState == TEXT_INPUT) {
            keyboardState = KEYBOARD_HIDDEN;
            hideKeyboard(getActivity());
            // The 100 ms delay lets the keyboard close before the plain input row comes back.
            bottomContainer.postDelayed(this::hideEmojiInput, 100);
        } else if (inputState == EMOJI_INPUT) {
            hideEmojiInput();
        } else if (inputState == EFFECT_INPUT) {
            refreshRandomState();
            hideInputPanels();
            layoutInputWithCamera();
            inputEditText.clearFocus();
            RelativeLayout.LayoutParams emojiParams = (RelativeLayout.LayoutParams) emojiButton
                    .getLayoutParams();
            // Puts the emoji button back next to the voice button, the position it has in the
            // plain row.
            emojiParams.addRule(RelativeLayout.RIGHT_OF, voiceButton.getId());
            emojiParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            emojiButton.setLayoutParams(emojiParams);
            if (inputCallback != null) {
                inputCallback.onTextInputShown();
            }
        } else if (inputState == INPUT_NOTHING || inputState == VOICE_INPUT) {
            hideKeyboard(getActivity());
        }

        // 恢复最大行数
        inputEditText.setMaxLines(1);

        // 返回普通输入，隐藏输入界面
        if (inputCallback != null) {
            inputCallback.onInputStateChanged();
            inputCallback.onFinishInput();
        }
        // A second goBack from the plain state also hides the bottom container. Any other state is
        // reset to INPUT_NOTHING here.
        if (inputState == INPUT_NOTHING) {
            setBottomVisibility(View.GONE);
        } else {
            inputState = INPUT_NOTHING;
        }
    }

    /**
     * Also reached 100 ms after goBack closes the keyboard. It restores the camera row and returns
     * the emoji button to its plain-row position.
     */
    private void hideEmojiInput() {
        //隐藏表情输入，回到正常输入模式
        resetEmojiIcon();
        bottomContainer.setVisibility(View.GONE);
        layoutInputWithCamera();
        inputEditText.clearFocus();
        RelativeLayout.LayoutParams emojiParams = (RelativeLayout.LayoutParams) emojiButton
                .getLayoutParams();
        emojiParams.addRule(RelativeLayout.RIGHT_OF, voiceButton.getId());
        emojiParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        emojiButton.setLayoutParams(emojiParams);
    }

    /**
     * Skips when the activity is gone or finishing. commitAllowingStateLoss lets the hide go
     * through even after the activity has saved its state.
     */
    private void hideFragments() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (emoticonFragment != null && emoticonFragment.isAdded()) {
            fragmentManager.beginTransaction().hide(emoticonFragment)
                    .commitAllowingStateLoss();
        }
        if (stickerFragment != null && stickerFragment.isAdded()) {
            fragmentManager.beginTransaction().hide(stickerFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 显示涂鸦输入
     */
    private void showDoodle() {
        // The container is made visible with its BELOW rule removed, then the doodle controller
        // attaches into it by id.
        containerFragment.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) containerFragment
                .getLayoutParams();
        containerParams.addRule(RelativeLayout.BELOW, 0);
        containerFragment.setLayoutParams(containerParams);
        doodleController = DoodleController.attach(this, R.id.chat_input_container_fragment);
        if (inputCallback != null) {
            inputCallback.onDoodleStarted();
        }
        setupDoodleCallback();
        // The state is set last, after the host has been told and the listener installed.
        inputState = DOODLE_INPUT;
    }

    private void showVoice() {
        containerFragment.setVisibility(View.GONE);
        inputState = VOICE_INPUT;
        showVoiceLayout();
    }

    /**
     * Shows only the backward and record buttons, centring the backward button.
     */
    private void showVoiceLayout() {
        RelativeLayout.LayoutParams backwardParams = (RelativeLayout.LayoutParams) backwardButton
                .getLayoutParams();
        backwardParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        backwardButton.setLayoutParams(backwardParams);
        setLeftButtonsVisibility(View.VISIBLE, View.GONE);
    }

    /**
     * Restores the plain row and cancels any recording. Dropping the presenter means the next
     * press creates a new one.
     */
    private void layoutEmojiInputHidden() {
        //回到普通输入
        setLeftButtonsVisibility(View.GONE, View.VISIBLE);
        // 结束语音输入
        if (voiceRecorder != null) {
            voiceRecorder.cancel();
            voiceRecorder = null;
        }
    }

    /**
     * Voice mode uses (VISIBLE, GONE) and the plain row uses (GONE, VISIBLE). The text icon is
     * always hidden when hiding. When showing, it appears only if the field is empty, so with "hi"
     * typed it keeps its current visibility.
     */
    private void setLeftButtonsVisibility(int recordVisibility, int imgVisibility) {
        backwardButton.setVisibility(recordVisibility);
        recordButton.setVisibility(recordVisibility);
        doodleButton.setVisibility(imgVisibility);
        voiceButton.setVisibility(imgVisibility);
        emojiButton.setVisibility(imgVisibility);
        inputEditText.setVisibility(imgVisibility);
        cameraButton.setVisibility(imgVisibility);
        if (imgVisibility != View.VISIBLE || inputEditText.length() <= 0) {
            textIcon.setVisibility(imgVisibility);
        }
    }

    /**
     * 显示表情面板
     */
    private void showTextInput() {
        // Despite its name, this opens the sticker panel. The panel takes the keyboard's height
        // and the field stays focused with its cursor at the end.
        setBottomVisibility(View.VISIBLE);
        showStickerPanel();
        if (inputCallback != null) {
            inputCallback.onEmojiShown();
        }
        ViewGroup.LayoutParams param = bottomContainer.getLayoutParams();
        param.height = KeyboardUtils2.getKeyboardHeight();
        bottomContainer.setLayoutParams(param);
        //显示完整输入框
        inputEditText.setMaxLines(3);
        inputEditText.requestFocus();
        inputEditText.setCursorVisible(true);
        inputEditText.setSelection(inputEditText.getText().length());
        refreshRandomState();
        // The keyboard the focus may raise is closed after this layout pass.
        bottomContainer.post(() -> hideKeyboard(getActivity()));
        // The send layout replaces the camera layout before the emoji button is moved next to the
        // backward button.
        layoutInputWithSend();
        RelativeLayout.LayoutParams emojiParams = (RelativeLayout.LayoutParams) emojiButton
                .getLayoutParams();
        emojiParams.addRule(RelativeLayout.RIGHT_OF, backwardButton.getId());
        // The alignment follows updateButtonLayout: centred for one line, bottom-aligned for two
        // or more.
        if (inputEditText.getLineCount() < 2) {
            emojiParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        } else {
            emojiParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            emojiParams.addRule(RelativeLayout.ALIGN_BOTTOM, inputEditText.getId());
        }
        emojiButton.setLayoutParams(emojiParams);
        inputState = EMOJI_INPUT;
        if (inputCallback != null) {
            inputCallback.onKeyboardHidden();
        }
        emojiButton.setImageResource(R.drawable.bar_emoticon_icon);
    }

    // 显示道具编辑
    private void showStickerPanel() {
        if (stickerFragment == null) {
            stickerFragment = EmoticonInputFragment.newInstance();
            stickerFragment.setCompact(true);
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (emoticonFragment == null || !emoticonFragment.isAdded()) {
                fragmentManager.beginTransaction()
                        .replace(R.id.chat_input_Bottom_container_rl, stickerFragment)
                        .show(stickerFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction()
                        .replace(R.id.chat_input_Bottom_container_rl, stickerFragment)
                        .show(stickerFragment).commitAllowingStateLoss();
            }
        } else {
            // 表情面板已经生成
            if (emoticonFragment != null && emoticonFragment.isAdded()) {
                if (!stickerFragment.isAdded()) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.chat_input_Bottom_container_rl, stickerFragment)
                            .show(stickerFragment).commitAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction().hide(emoticonFragment)
                            .show(stickerFragment).commitAllowingStateLoss();
                }
            } else {
                if (!stickerFragment.isAdded()) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.chat_input_Bottom_container_rl, stickerFragment)
                            .show(stickerFragment).commitAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction().show(stickerFragment)
                            .commitAllowingStateLoss();
                }
            }
        }
    }

    // 显示表情编辑
    private void showEmoticonPanel() {
        // Reloads the saved effect id every time; a new picker opens on it.
        effectId = IdentityPrefs.getEffectId();
        if (emoticonFragment == null) {
            emoticonFragment = EffectsFragment.newInstance(effectId);
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (stickerFragment == null || !stickerFragment.isAdded()) {
                if (!emoticonFragment.isAdded()) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.chat_input_Bottom_container_rl, emoticonFragment)
                            .commit();
                } else {
                    fragmentManager.beginTransaction().show(emoticonFragment).commit();
                }
            } else {
                if (!emoticonFragment.isAdded()) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.chat_input_Bottom_container_rl, emoticonFragment)
                            .commit();
                } else {
                    fragmentManager.beginTransaction().hide(stickerFragment)
                            .show(emoticonFragment).commit();
                }
            }
        } else {
            if (stickerFragment != null && stickerFragment.isAdded()) {
                if (!emoticonFragment.isAdded()) {
                    fragmentManager.beginTransaction().hide(stickerFragment)
                            .add(R.id.chat_input_Bottom_container_rl, emoticonFragment)
                            .commit();
                } else {
                    fragmentManager.beginTransaction().hide(stickerFragment)
                            .show(emoticonFragment).commit();
                }
            } else {
                if (!emoticonFragment.isAdded()) {
                    fragmentManager.beginTransaction()
                            .add(R.id.chat_input_Bottom_container_rl, emoticonFragment)
                            .commit();
                } else {
                    fragmentManager.beginTransaction().show(emoticonFragment).commit();
                }
            }
        }
        // The listener is set again on each show, so onEffectSelected always reaches this fragment.
        emoticonFragment.setListener(this);
    }

    /**
     * 设置底部可见性
     */
    private void setBottomVisibility(int visibility) {
        bottomContainer.setVisibility(visibility);
    }

    /**
     * 显示表特效输入
     */

    private void showEffectInput() {
        containerFragment.setVisibility(View.GONE);
        inputEditText.setMaxLines(3);
        // EffectUtils.createEffect is called even when effectId is -1, and the result is then
        // replaced by the default effect.
        currentEffect = EffectUtils.createEffect(effectId);
        if (effectId == -1) {
            currentEffect = EffectFactory.getDefaultEffect();
        }
        showEmoticonPanel();
        resetEmojiIcon();

        updateInputHeight();
        inputDisplay.setVisibility(View.VISIBLE);
        inputState = EFFECT_INPUT;
        if (inputCallback != null) {
            inputCallback.onEffectInputShown();
        }
        showEffectPreview(currentEffect, DateUtil.filterText(inputEditText.getText().toString()));
        randomButton.setImageResource(R.drawable.inputing_keyboard);
        if (recordListener != null) {
            // Entering effect input notifies the host's record listener, if one is set.
            recordListener.onRecordStart();
        }
    }

    /**
     * Restores the default emoji icon that showTextInput swaps out.
     */
    private void resetEmojiIcon() {
        emojiButton.setImageResource(R.drawable.input_bar_btn_emoji);
    }


    /**
     * 刷新随机状态
     */
    private void refreshRandomState() {
        if (isDoodleSending || isEffectSending) {
            setRandomEnabled(false);
        } else {
            setRandomEnabled(true);
        }
    }

    /**
     * The preview fills the screen above the panel and below the title bar. For example, a screen
     * of 1920 px with a keyboard of 800 px and a title bar of 120 px gives 1000 px. getHeight is 0
     * before the title bar is laid out.
     */
    private void updateInputHeight() {
        // 先获取当前表情布局的高度
        int emotionLayoutHeight = KeyboardUtils2.getKeyboardHeight();
        int titleBarHeight = (int) titleBarLayout.getHeight();
        RelativeLayout.LayoutParams inputLayoutParams = (RelativeLayout.LayoutParams) inputDisplay.getLayoutParams();
        int targetHeight = screenHeight - emotionLayoutHeight - titleBarHeight;
        if (inputLayoutParams.height != targetHeight) {
            inputLayoutParams.height = targetHeight;
            inputDisplay.setLayoutParams(inputLayoutParams);
        }
    }

    /**
     * 隐藏特效等输入
     */
    private void hideInputPanels() {
        bottomContainer.setVisibility(View.GONE);
        inputDisplay.setVisibility(View.GONE);
    }

    /**
     * 显示文字输入模式
     */
    private void showTextInputMode() {
        containerFragment.setVisibility(View.GONE);
        inputEditText.setMaxLines(3);
        hideFragments();
        // 显示键盘
        showKeyboard(inputEditText);
        inputState = TEXT_INPUT;
        layoutInputWithSend();
        RelativeLayout.LayoutParams emojiParams = (RelativeLayout.LayoutParams) emojiButton
                .getLayoutParams();
        emojiParams.addRule(RelativeLayout.RIGHT_OF, backwardButton.getId());
        emojiButton.setLayoutParams(emojiParams);
        if (isDoodleSending || isEffectSending) {
            setRandomEnabled(false);
        } else {
            setRandomEnabled(true);
        }
    }


    /**
     * Only notifies the host, first onEmojiShown and then onPanelClosed. inputState and the layout
     * stay unchanged.
     */
    private void onCameraClick() {
        if (inputCallback != null) {
            inputCallback.onEmojiShown();
        }
        if (inputCallback != null) {
            inputCallback.onPanelClosed();
        }
    }


    /**
     * Does nothing while the host's listener reports canRecord. Text modes send the filtered text
     * and go back to keyboard input. Doodle mode sends the drawing and returns to the plain row.
     * The plain and voice states ignore the click.
     */
    private void onSendClick() {
        if (recordListener != null && recordListener.canRecord()) {
            return;
        }
        if (inputState == TEXT_INPUT || inputState == EFFECT_INPUT
                || inputState == EMOJI_INPUT) {
            String inputString = DateUtil
                    .filterText(inputEditText.getText().toString().trim());
            sendText(inputString);
            // The sent text is cleared 50 ms after the send.
            inputEditText.postDelayed(() -> inputEditText.setText(""), 50);
            if (inputDisplay.getVisibility() == View.VISIBLE) {
                // 隐藏预览框
                hideDisplay();
                // 显示输入框
                showTextInputMode();
            }
            // Every state except EMOJI_INPUT returns to keyboard input. The sticker panel stays
            // open until the delayed clear above.
            if (inputState != EMOJI_INPUT) {
                inputState = TEXT_INPUT;
                showTextInputMode();
            }

            // With no chosen effect, the next send starts again from the default effect.
            if (effectId == -1) {
                currentEffect = EffectFactory.getDefaultEffect();
            }
        } else if (inputState == DOODLE_INPUT) {
            sendDoodleMessage(sendOnRelease);
            inputDisplay.setVisibility(View.GONE);
            goBack();
        }
    }

    /**
     * The host hears onTextInputShown only when the preview was actually visible.
     */
    private void hideDisplay() {
        if (inputDisplay.getVisibility() == View.VISIBLE) {
            inputDisplay.setVisibility(View.GONE);
            if (inputCallback != null) {
                inputCallback.onTextInputShown();
            }
        }
    }

    /**
     * Shows the send-side buttons and makes the field end at the send button.
     */
    private void layoutInputWithSend() {
        setRightButtonsVisibility(View.VISIBLE, View.GONE);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) inputEditText
                .getLayoutParams();
        param.addRule(RelativeLayout.LEFT_OF, sendButton.getId());
        inputEditText.setLayoutParams(param);
    }

    /**
     * Shows the plain-row buttons and makes the field end at the camera button.
     */
    private void layoutInputWithCamera() {
        setRightButtonsVisibility(View.GONE, View.VISIBLE);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) inputEditText
                .getLayoutParams();
        param.addRule(RelativeLayout.LEFT_OF, cameraButton.getId());
        inputEditText.setLayoutParams(param);
    }

    /**
     * The emoji button is always visible. The text icon follows the same rule as in
     * setLeftButtonsVisibility.
     */
    private void setRightButtonsVisibility(int sendVisibility,
            int addVisibility) {
        backwardButton.setVisibility(sendVisibility);
        emojiButton.setVisibility(View.VISIBLE);
        randomButton.setVisibility(sendVisibility);
        sendButton.setVisibility(sendVisibility);
        doodleButton.setVisibility(addVisibility);
        voiceButton.setVisibility(addVisibility);
        cameraButton.setVisibility(addVisibility);
        if (addVisibility != View.VISIBLE || inputEditText.length() <= 0) {
            textIcon.setVisibility(addVisibility);
        }
    }


    /**
     * Returns null before onCreateView has run.
     */
    public FrameLayout getBottomContainer() {
        return bottomContainer;
    }

    /**
     * 输入内容变化时刷新特效预览，表情输入下内容为空时退出
     */
    public void onInputChanged(boolean isTextEmpty) {
        if (inputState == EFFECT_INPUT) {
            showEffectPreview(currentEffect, DateUtil
                    .filterText(inputEditText.getText().toString()));
        } else if (inputState == EMOJI_INPUT && isTextEmpty) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(stickerFragment).commitAllowingStateLoss();
            goBack();
        }
    }

    /**
     * The doodle is turned into JSON, and its size is measured in bytes of the platform's default
     * charset. With 3000 bytes it goes to a file in the chat directory, and only the file path
     * plus colour and texture ids reach the host. With 1500 bytes, or exactly 2048, the doodles go
     * inline with type "doodles".
     */
    private void sendDoodleMessage(boolean compress) {
        DoodleMessage doodleMsg = doodleController.getDoodleView().prepareMessage(compress);
        JSONArray jsonArray = DoodleMessageUtils.doodlesToJson(doodleMsg);
        DoodleMessageUtils.resetDoodleMessage(doodleMsg);
        int doodleSize = jsonArray.toString().getBytes().length;
        Logger.d(TAG,"doodleSize" + doodleSize);
        JSONObject jsonObject = new JSONObject();
        // 2K限制
        int DOODLE_MAX_SIZE = 2048;
        if (doodleSize > DOODLE_MAX_SIZE) {
            String doodleGz = DoodleMessageUtils.saveDoodleJsonToFile(jsonArray, ChatPathManager.getChatDir());
            try {
                jsonObject.put("color_id", doodleMsg.getColorID());
                jsonObject.put("texture_id", doodleMsg.getTextureID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (inputCallback != null) {
                // The file path returned by saveDoodleJsonToFile is passed on, together with the
                // texture id and the colour and texture JSON.
                inputCallback.onLongDoodleSent(doodleGz, Integer.toString(doodleMsg.getTextureID()),
                        jsonObject.toString());
            }
        } else {
            try {
                jsonObject.put("doodles", jsonArray);
                jsonObject.put("color_id", doodleMsg.getColorID());
                jsonObject.put("texture_id", doodleMsg.getTextureID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (inputCallback != null) {
                inputCallback.onMessageSent(jsonObject.toString(),
                        "doodles", Integer.toString(doodleMsg.getTextureID()), false, false);
            }
        }
    }

    /**
     * 显示特效预览
     */
    private void showEffectPreview(Effect effect, String text) {
        if (effect == null) {
            return;
        }
        if (TextUtils.isEmpty(text)
                || TextUtils.isEmpty(text.trim())) {
            text = getResources().getText(R.string.default_text).toString();
        }
        inputDisplay.displayLooping(effect, text.trim());
    }

    /**
     * 显示键盘
     */
    public static boolean showKeyboard(View view) {
        if (view == null) {
            return false;
        }
        view.setVisibility(View.VISIBLE);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        keyboardState = 1;
        return imm.showSoftInput(view, 0);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && ((Activity) context).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public EmojiconEditText getInputEditText() {
        return inputEditText;
    }

    /**
     * 设置发送按钮是否可用
     */
    public void setSendEnabled(boolean enable) {
        sendButton.setEnabled(enable);
    }

    /**
     * 设置文字输入标示的可见与否
     */
    public void setTextIconVisible(boolean visible) {
        textIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取当前输入状态
     */
    public int getInputState() {
        return inputState;
    }

    /**
     * Stops the presenter if one exists. inputState and the presenter field are left unchanged.
     */
    public void stopRecordAndReset() {
        if (voiceRecorder != null) {
            voiceRecorder.stop();
        }
    }

    /**
     * Empty text is dropped. Falling back to the default effect means sendMessage always receives
     * a non-null effect from this path.
     */
    private void sendText(String inputString) {
        if (inputString == null || TextUtils.isEmpty(inputString)) {
            return;
        }

        if (currentEffect == null) {
            currentEffect = EffectFactory.getDefaultEffect();
        }

        sendMessage(inputString, currentEffect);
    }


    /**
     * Effect text is sent as EffectMessage JSON with type "effect" and the effect id as a string.
     * With a null effect the raw content is sent with an empty id. The sending flags are reset
     * only when a callback is set.
     */
    private void sendMessage(String content, Effect effect) {
        if (effect == null) {
            if (inputCallback != null) {
                inputCallback.onMessageSent(content, "effect", "", isEffectSending, isDoodleSending);
                resetSendFlags();
            }
        } else {
            EffectMessage effectMessage = new EffectMessage(effect.getId(), content);
            String msg = EffectUtils.toJson(effectMessage);
            if (inputCallback != null) {
                inputCallback.onMessageSent(msg, "effect",
                        Integer.toString(effect.getId()), isEffectSending, isDoodleSending);
                resetSendFlags();
            }
        }
    }

    /**
     * Clears both pending flags and re-enables Random, restoring its normal icon.
     */
    private void resetSendFlags() {
        isEffectSending = false;
        isDoodleSending = false;
        setRandomEnabled(true);
    }

    /**
     * The icon follows the enabled state: the colour random icon when enabled, the grey one when
     * disabled.
     */
    private void setRandomEnabled(boolean enable) {
        randomButton.setEnabled(enable);
        randomButton.setImageResource(enable ?
                R.drawable.bar_random_icon : R.drawable.randow_grey_icon);
    }

    /**
     * Returns true for every event it receives, including keys other than back, so the caller
     * treats them as consumed. Only the down action of back acts: it cancels a doodle, leaves any
     * other mode, or passes back to the host from the plain row. Any recorder is then dropped.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (inputState == DOODLE_INPUT) {
                cancelDoodle();
            } else if (inputState != INPUT_NOTHING) {
                goBack();
            } else if (inputCallback != null) {
                inputCallback.onBackPressed();
            }
            if (voiceRecorder != null) {
                voiceRecorder.cancel();
                voiceRecorder = null;
            }
        }
        return true;
    }

    /**
     * Null is ignored. Setting text fires the text watcher, so Send, the icon and any effect
     * preview update too. The plain row is limited to one line.
     */
    public void setInputText(String text) {
        if (text == null) {
            return;
        }
        if (inputEditText != null) {
            inputEditText.setText(text);
        }
        if (inputState == INPUT_NOTHING) {
            inputEditText.setMaxLines(1);
        }
        if (text.length() > 0) {
            textIcon.setVisibility(View.GONE);
        }
    }

    public void setRecordEnabled(boolean enable) {
        recordButton.setEnabled(enable);
    }

    public void setInputCallback(InputCallback callback) {
        inputCallback = callback;
    }

    /**
     * Position 0 with checkState 0 selects the default effect and stores -1. Any other pick stores
     * that effect's id; for example, an effect with id 7 saves 7. The id is saved to prefs at
     * once, and the preview is redrawn 100 ms later.
     */
    @Override
    public void onEffectSelected(int checkState, Effect effect, int position) {
        if (position == 0 && checkState == 0) {
            currentEffect = EffectFactory.getDefaultEffect();
            effectId = -1;
        } else {
            currentEffect = effect;
            effectId = currentEffect.getId();
        }
        // The handler was created on the thread that built this fragment, so the preview is
        // redrawn there with the new effect after 100 ms.
        handler.postDelayed(() -> showEffectPreview(currentEffect,
                DateUtil.filterText(inputEditText.getText().toString())), 100);
        IdentityPrefs.setEffectId(effectId);
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    /**
     * 标记键盘已弹出
     */
    public void setKeyboardShown(boolean isShowKeyboard) {
        if (isShowKeyboard) {
            keyboardState = 1;
        }
    }

    @Override
    public void onLayoutShown() {
        Logger.d(TAG, "current state is " + keyboardState);
        // A zero delay still marks the keyboard shown only after the current layout.
        titleBarLayout.postDelayed(() -> setKeyboardShown(true), 0);
    }

    /**
     * Hiding the keyboard does not change any state here; goBack and the click handlers set
     * keyboardState themselves.
     */
    @Override
    public void onLayoutHidden() {
        // keep empty
    }

    /**
     * 释放聊天输入相关的资源
     */
    public void releaseResources() {
        if (inputEditText != null) {
            inputEditText.release();
        }
        if (stickerFragment != null) {
            stickerFragment.unregisterEventBus();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Host hook for recording: onRecordStart runs when effect input opens, canRecord returning
     * true blocks Send, and onRecordStop runs on each emoji click.
     */
    public interface RecordListener {
        void onRecordStart();

        boolean canRecord();

        void onRecordStop();
    }

    /**
     * Host hooks. onMessageSent receives the payload, a type ("effect", "doodles" or "emoticon"),
     * an id string and the two pending-send flags.
     */
    public interface InputCallback {
        void onLongDoodleSent(String longMsg, String textureId, String customJson);

        void onMessageSent(String content, String type, String effectId, boolean isEffectSend, boolean isImageSend);

        void onBackPressed();

        void onDoodleStarted();

        void onTextInputShown();

        void onEffectInputShown();

        void onFinishInput();

        void onInputClosed();

        void onEmojiShown();

        void onKeyboardHidden();

        void onInputReset();

        void onInputStateChanged();

        void onEffectSent(String content, String type, int effectId);

        void onDoodleCancel();

        void onPanelClosed();
    }

    /**
     * False when no presenter exists, as well as when the presenter reports it is not recording.
     */
    public boolean isRecording() {
        return voiceRecorder != null && voiceRecorder.isRecording();
    }

    /**
     * POSTING runs this on the thread that posted the event. Types 1 and 2 show a preview popup
     * for non-emoji items that carry a view. Type 3 edits the field for emoji, or sends other
     * items. Types 4 and 6 dismiss the popup, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmoticonEvent event) {
        if (!eventsEnabled) {
            return;
        }
        int action = event.getType();
        Object object = event.getData();
        switch (action) {
            case 1:
            case 2:
                View itemView = event.getView();
                if (object instanceof EmotionItem && itemView != null) {
                    EmotionItem item = (EmotionItem) object;
                    if (!item.getType().equals("emoji")) {
                        EmotionPopupManager.getInstance().show(item, String.valueOf(item.getGid()), itemView, getActivity());
                    }
                }

                break;
            case 3:
                if (object instanceof EmotionItem) {
                    EmotionItem item = (EmotionItem) object;

                    // 如果是内置的emoji表情点击事件
                    if (item.getType().equals("emoji")) {

                        // Relies on items of type "emoji" being Emojicon instances; any other
                        // class fails this cast. An icon value of -1 deletes backward instead of
                        // inserting.
                        Emojicon temp = (Emojicon) object;
                        if (temp.getIcon() == -1) {
                            EmojiconEditor.deleteBackward(inputEditText);
                        } else {
                            EmojiconEditor.insertEmojicon(inputEditText, temp);
                        }

                    } else {
                        String json = EmoticonMessageCodec.toJson(new EmoticonMessage(String.valueOf(item.getGid()),
                                String.valueOf(item.getId()), item.getThumbUrl(), item.getZipUrl(),
                                item.getImgUrl(), item.getWidth(), item.getHeight(),
                                item.getAudioStart(), item.getAudioEnd(), item.getSource(),
                                item.getType(), item.getOrigin()));
                        if (inputCallback != null) {
                            // The extra id joins group and item ids, so gid 12 and id 5 give
                            // "12_5".
                            String extra = item.getGid() + "_" + item.getId();
                            inputCallback.onMessageSent(json, "emoticon", extra, false, false);
                        }
                    }
                }
                break;
            case 4:
            case 6:
                EmotionPopupManager.getInstance().dismiss();
                break;
            default:
                break;
        }
    }
}
