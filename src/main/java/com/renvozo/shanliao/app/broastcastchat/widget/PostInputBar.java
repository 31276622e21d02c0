/*
 * A chat input bar that swaps between an entrance row, a text row with side buttons, and a
 * voice-recording row according to a State value. updateState is the single place that shows or
 * hides these groups and restyles the buttons; onClick turns taps into InputBarListener callbacks,
 * choosing some callbacks by the current state. The isNormalText flag, set through
 * setRandomEnable, links the random button to what the EDIT and EMOTICON states show. A listener
 * must be registered through setOnItemClickListener before taps or size changes reach the host.
 */
package com.renvozo.shanliao.app.broastcastchat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.emoticon.widget.EmoticonsSetController;
import com.renvozo.shanliao.app.input.widget.RecordButton;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import unnamed.ClickUtils;
import unnamed.LogUtils;

public class PostInputBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Log tag for the debug lines written on size and state changes.
     */
    private static final String TAG = PostInputBar.class.getSimpleName();
    private ImageView backwardButton, randomButton, emojiButton;
    private ImageView cameraButton, doodleButton;
    private TextView sendButton;
    private LinearLayout voiceLayout;
    private LinearLayout inputBarEntranceLayout;
    private ImageView voiceBackwardButton, voiceButton;
    private RecordButton recordButton;
    private ImageView emojiEntranceButton, textIconView;
    private EmojiconEditText inputEditText;
    private ImageView iconTextView;
    private TextView audioSendButton;
    private RelativeLayout barStateLayout;
    /**
     * Null until the first updateState call, so getCurrentState returns null before any state is
     * set.
     */
    private State state;
    private InputBarListener listener;
    private EmoticonsSetController controller;

    /**
     * True when the random button is disabled; it defaults to false, which leaves the button
     * enabled the first time EDIT or EMOTICON is entered.
     */
    private boolean isNormalText;
    /**
     * Loaded once in initViews and reused by setEditEnable to show the editable and locked input
     * looks.
     */
    private Drawable normalBackground, invalidBackground;

    public PostInputBar(Context context) {
        super(context);
        init(context);
    }

    public PostInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PostInputBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setSendEnable(boolean enable) {
        sendButton.setEnabled(enable);
    }
    public void setAudioSendEnable(boolean enable) {
        audioSendButton.setEnabled(enable);
    }

    private void init(Context context) {
        // In a layout-editor preview nothing is inflated, so every child-view field stays null
        // there.
        if (isInEditMode()) {
          return ;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.post_input_bar, this);
        initViews();
    }


    private void initViews() {
        normalBackground = getResources().getDrawable(R.drawable.button_normal_shape);
        invalidBackground = getResources().getDrawable(R.drawable.edittext_invalid_bg);

        inputBarEntranceLayout = (LinearLayout) findViewById(R.id.input_bar_entrance_ll);
        emojiEntranceButton = (ImageView) findViewById(R.id.btn_emoji_entrance);
        voiceLayout = (LinearLayout) findViewById(R.id.voice_ll);
        voiceBackwardButton = (ImageView) findViewById(R.id.btn_voice_backward);
        recordButton = (RecordButton) findViewById(R.id.record_buttom);
        voiceButton = (ImageView) findViewById(R.id.btn_voice);
        backwardButton = (ImageView) findViewById(R.id.btn_backward);
        cameraButton = (ImageView) findViewById(R.id.btn_camera);
        doodleButton = (ImageView) findViewById(R.id.btn_doodle);
        randomButton = (ImageView) findViewById(R.id.btn_random);
        emojiButton = (ImageView) findViewById(R.id.btn_emoji);
        textIconView = (ImageView) findViewById(R.id.text_icon_iv);
        sendButton = (TextView) findViewById(R.id.btn_send);
        audioSendButton = (TextView) findViewById(R.id.audio_btn_send);
        inputEditText = (EmojiconEditText) findViewById(R.id.chat_input_txt_et);
        // The text send button starts disabled until a state change or caller finds non-blank
        // text.
        sendButton.setEnabled(false);
        iconTextView = (ImageView) findViewById(R.id.icon_text);
        barStateLayout = (RelativeLayout) findViewById(R.id.bar_state_normal);

        backwardButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        doodleButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        voiceBackwardButton.setOnClickListener(this);
        // Focus goes to the text field as soon as the layout is built.
        inputEditText.requestFocus();
        textIconView.setOnClickListener(this);
        emojiEntranceButton.setOnClickListener(this);
        audioSendButton.setOnClickListener(this);

    }

    public void setVoiceBtnEnable(boolean enable) {
        // Only hiding is handled; passing true leaves the current visibility as it is.
        if (!enable) {
            voiceButton.setVisibility(View.GONE);
        }

    }

    public void setEditEnable(boolean enable) {
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable
        // instead.
        if (Build.VERSION.SDK_INT < 16) {
            inputEditText.setBackgroundDrawable(enable?normalBackground:invalidBackground);
        } else {
            inputEditText.setBackground(enable?normalBackground:invalidBackground);
        }
        // Disabling only swaps the background and hides the cursor; the field's enabled flag is
        // not changed.
        inputEditText.setCursorVisible(enable);
    }

    public void setTextIconEnable(boolean enable) {
        iconTextView.setVisibility(enable?VISIBLE:GONE);
    }

    public void setRandomEnable(boolean enable) {

        // The flag always ends up as the inverse of enable, which is what later state switches
        // read back.
        setIsNormalText(!enable);
        randomButton.setEnabled(enable);
        // A disabled button shows the grey icon; an enabled one shows the normal random icon.
        randomButton.setImageResource(enable?R.drawable.bar_random_icon:R.drawable.randow_grey_icon);
    }

    public EmojiconEditText getEditContainer() {
        return inputEditText;
    }

    public void setRecordButtonTouchListener(RecordButton.TouchListener touchListener) {
        recordButton.setTouchListener(touchListener);
    }

    public void setRecordBtnEnable(boolean enable) {
        recordButton.setEnabled(enable);
    }

    public void setRecordBtnText(int x) {
        recordButton.setText(x);
    }

    public void setEditMaxLine(int maxLine) {
        inputEditText.setMaxLines(maxLine);
    }

    public State getCurrentState() {
        return state;
    }

    public void setOnItemClickListener(InputBarListener listener) {
        this.listener = listener;
    }

    public void setState(State state) {
        // Same as updateState with no content string.
        updateState(state, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.logDebug(TAG, "onSizeChanged ," + "w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
        // Only heights are forwarded, old first: growing from 120 to 300 px calls
        // onViewSizeChange(120, 300).
        if (listener != null) {
            listener.onViewSizeChange(oldh, h);
        }
    }

    public void updateState(State newState, String content) {
        // newState must not be null, since it is logged through toString before anything else.
        LogUtils.logDebug(TAG, "ubdate stae"+newState.toString());
        // Re-entering the current state is a no-op, so callers may call setState repeatedly
        // without redoing the layout work.
        if (this.state == newState) {
          return;
        }
        state = newState;

        if (newState == State.NORMAL) {
            voiceLayout.setVisibility(View.GONE);
            barStateLayout.setVisibility(View.GONE);
            inputBarEntranceLayout.setVisibility(View.VISIBLE);
            // The entrance row has no text send action, so send is switched off on return to
            // NORMAL.
            setSendEnable(false);
        } else if (newState == State.EDIT) {
            setEditEnable(true);
            // getLineCount depends on the text layout, so the button alignment check is posted to
            // run later on the UI thread instead of during this switch.
            inputEditText.post(new Runnable() {
                @Override
                public void run() {
                  adjustButtonsForLines();
                }
            });
            voiceLayout.setVisibility(View.GONE);
            barStateLayout.setVisibility(View.VISIBLE);
            inputBarEntranceLayout.setVisibility(View.GONE);
            inputEditText.setCursorVisible(true);
            inputEditText.setMaxLines(3);
            emojiButton.setImageResource(R.drawable.chat_input_emoji_ic);
            emojiButton.setVisibility(View.VISIBLE);
            backwardButton.setVisibility(View.VISIBLE);
            iconTextView.setVisibility(View.INVISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            String etContent = inputEditText.getText().toString().trim();
            // Whitespace-only text leaves the send button as it was.
            if (!TextUtils.isEmpty(etContent)) {
                sendButton.setEnabled(true);
            }

            // Passing the inverse of isNormalText keeps the flag unchanged and only syncs the
            // button: with the flag false, enable is true, the flag is set back to false and the
            // random icon is shown.
            setRandomEnable(!isNormalText);
            randomButton.setVisibility(View.VISIBLE);
        } else if (newState == State.EFFECTS) {
            setEditEnable(true);
            inputEditText.setMaxLines(3);
            // In this state the random button wears the emoticon icon, and onClick sends its taps
            // to onEffectsClick instead of onRandomClick.
            randomButton.setImageResource(R.drawable.bar_emoticon_icon);
            randomButton.setVisibility(VISIBLE);
            backwardButton.setVisibility(VISIBLE);
            emojiButton.setImageResource(R.drawable.chat_input_emoji_ic);
            String etContent = inputEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(etContent)) {
                sendButton.setVisibility(VISIBLE);
                sendButton.setEnabled(true);
            }
        } else if (newState == State.DOODLE) {

        } else if (newState == State.EMOTICON) {
            setEditEnable(true);
            // Run directly here, unlike the posted call in EDIT.
            adjustButtonsForLines();
            if (inputEditText.getText().length() > 0) {
                // This first guess counts raw length and is overwritten below: text "  " has
                // length 2 and enables send, then trims to empty and disables it again.
                setSendEnable(true);
            }
            voiceLayout.setVisibility(View.GONE);
            barStateLayout.setVisibility(View.VISIBLE);
            inputBarEntranceLayout.setVisibility(View.GONE);
            inputEditText.setMaxLines(3);
            backwardButton.setVisibility(View.VISIBLE);
            iconTextView.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            emojiButton.setImageResource(R.drawable.bar_emoticon_icon);
            emojiButton.setVisibility(View.VISIBLE);
            // Same flag-preserving sync as in EDIT.
            setRandomEnable(isNormalText?false:true);
            randomButton.setVisibility(VISIBLE);


            String etContent = inputEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(etContent)) {
                sendButton.setEnabled(true);
            } else {
                sendButton.setEnabled(false);
            }
        } else if (newState == State.VOICE) {
            // Audio send starts disabled; the host enables it through setAudioSendEnable once
            // there is something to send.
            setAudioSendEnable(false);
            voiceLayout.setVisibility(VISIBLE);
            inputBarEntranceLayout.setVisibility(GONE);
            barStateLayout.setVisibility(GONE);
        }
    }

    /**
     * Aligns the side buttons to the bottom of the input when it spans several lines,
     * otherwise centers them vertically.
     */
    public void adjustButtonsForLines() {
        // Each side button keeps its params object; addRule with 0 removes a rule and with -1
        // (RelativeLayout.TRUE) turns it on.
        if (inputEditText.getLineCount() > 1) {
            RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) backwardButton.getLayoutParams();
            // Centering is removed before bottom alignment is added, so the two rules do not both
            // apply to the button.
            fl.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            // Anchoring to the input's id keeps the buttons level with its last line as it grows,
            // up to the three-line cap set by the states.
            fl.addRule(RelativeLayout.ALIGN_BOTTOM, inputEditText.getId());
            backwardButton.setLayoutParams(fl);

            RelativeLayout.LayoutParams fl1 = (RelativeLayout.LayoutParams) emojiButton.getLayoutParams();
            fl1.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            fl1.addRule(RelativeLayout.ALIGN_BOTTOM, inputEditText.getId());
            emojiButton.setLayoutParams(fl1);

            RelativeLayout.LayoutParams fl2 = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
            fl2.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            fl2.addRule(RelativeLayout.ALIGN_BOTTOM, inputEditText.getId());
            sendButton.setLayoutParams(fl2);

            RelativeLayout.LayoutParams fl3 = (RelativeLayout.LayoutParams) randomButton.getLayoutParams();
            fl3.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            fl3.addRule(RelativeLayout.ALIGN_BOTTOM, inputEditText.getId());
            randomButton.setLayoutParams(fl3);
        } else {
            RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) backwardButton.getLayoutParams();
            // Turns vertical centering back on for the single-line case.
            fl.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            backwardButton.setLayoutParams(fl);

            RelativeLayout.LayoutParams fl1 = (RelativeLayout.LayoutParams) emojiButton.getLayoutParams();
            fl1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            emojiButton.setLayoutParams(fl1);

            RelativeLayout.LayoutParams fl2 = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
            fl2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            sendButton.setLayoutParams(fl2);

            RelativeLayout.LayoutParams fl3 = (RelativeLayout.LayoutParams) randomButton.getLayoutParams();
            fl3.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            randomButton.setLayoutParams(fl3);
        }
    }
    public void setIsNormalText(boolean isNormalText) {
        this.isNormalText = isNormalText;
    }

    public void setSendButtonEnabled(boolean isEnable) {
        sendButton.setEnabled(isEnable);
    }

    public EmoticonsSetController getController() {
        return this.controller;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils.isFastClick reports are dropped before any routing, including the
        // local reset for voice backward.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.text_icon_iv:
                if(listener !=null)
                {
                    listener.onTextIconClick();
                }
                break;
            case R.id.btn_emoji_entrance:
                if(listener !=null)
                {
                    listener.onEmojiClick();
                }
                break;
            case R.id.btn_emoji:
                // The same button sends different callbacks: onEmoticonClick while in EMOTICON,
                // onEmojiClick in every other state.
                if (state == State.EMOTICON) {
                    if(listener !=null)
                    {
                        listener.onEmoticonClick();
                    }
                } else {
                    if(listener !=null)
                    {
                        listener.onEmojiClick();
                    }
                }
                break;
            case R.id.btn_random:
                // Only in EFFECTS, where this button shows the emoticon icon, does a tap mean
                // onEffectsClick.
                if (state == State.EFFECTS) {
                    if(listener !=null)
                    {
                        listener.onEffectsClick();
                    }
                }else {
                    if(listener !=null)
                    {
                        listener.onRandomClick();
                    }
                }
                break;
            case R.id.btn_camera:
                if(listener !=null)
                {
                    listener.onCameraClick();
                }
                break;
            case R.id.btn_backward:
                if(listener !=null)
                {
                    listener.onBackClick();
                }
                break;
            case R.id.btn_voice_backward:
                // The bar resets itself to NORMAL and clears the record button before the host
                // hears onBackClick, so this happens even with no listener.
                setState(State.NORMAL);
                recordButton.resetState();
                if(listener !=null)
                {
                    listener.onBackClick();
                }
                break;
            case R.id.btn_doodle:
                if(listener !=null)
                {
                    listener.onDoodleClick();
                }
                break;
            case R.id.btn_send:
                if(listener !=null)
                {
                    listener.onSendClick();
                }
                break;
            case R.id.audio_btn_send:
                if (listener != null) {
                    listener.onAudioSendClick();
                }
                break;
            case R.id.btn_voice:
                if(listener !=null)
                {
                    listener.onVoiceClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks the bar fires for taps and height changes; every call is skipped while no listener
     * is registered.
     */
    public interface InputBarListener {
        void onEmojiClick();
        void onEmoticonClick();
        void onEffectsClick();
        void onRandomClick();
        void onBackClick();
        void onCameraClick();
        void onTextIconClick();
        void onViewSizeChange(int oldh, int newh);
        void onDoodleClick();
        void onSendClick();
        void onAudioSendClick();
        void onVoiceClick();
    }

    /**
     * Layouts the bar can show; DOODLE is kept as a state but changes no views.
     */
    public enum State {
        NORMAL, EDIT, EFFECTS, DOODLE, EMOTICON, VOICE;
    }
}
