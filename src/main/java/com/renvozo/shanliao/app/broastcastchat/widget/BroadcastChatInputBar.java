/*
 * A chat input bar that inflates its own layout, makes itself the click listener for its buttons,
 * and passes each tap to one OnInputBarListener unless CommonUtils reports the tap as rapid.
 * setInputState switches between three rows (the entrance row, the text editing row and the voice
 * row) by changing their visibility, and it restyles the send, emoji and random buttons for each
 * state. Two fields carry state between calls: inputState, and isNormalText, which setRandomEnable
 * writes and later EDIT and EMOTICON transitions read back. The emoji and random buttons fire
 * different callbacks depending on the current state. Views are bound only when not in the layout
 * editor, so every setter assumes initView has run at runtime.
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

import unnamed.CommonUtils;
import unnamed.InputBarRunnable;
import unnamed.Logger3;

/**
 * 广播输入框
 */
public class BroadcastChatInputBar extends RelativeLayout implements View.OnClickListener {

	private static final String TAG = BroadcastChatInputBar.class.getSimpleName();

	private OnInputBarListener listener;

	private LinearLayout inputEntranceLayout, voiceLayout;

	private ImageView randomButton, textIconImage;

	private EmojiconEditText inputEditText;

	private ImageView voiceBackwardButton, voiceButton, backwardButton, cameraButton, doodleButton, emojiButton;

	private TextView sendButton, audioSendButton;

	private RecordButton recordButton;

	/**
	 * Starts as null, so the first setInputState call always applies, even for NORMAL.
	 */
	private InputState inputState;

	/**
	 * Loaded once in bindViews; setEditEnable swaps the edit text's background between these two.
	 */
	private Drawable normalBackground, invalidBackground;

	/**
	 * True when the random button is disabled. Defaults to false, so EDIT and EMOTICON enable
	 * random until setRandomEnable(false) or setIsNormalText(true) is called.
	 */
	private boolean isNormalText;

	private EmoticonsSetController emoticonsSetController;

    private ImageView emojiEntranceButton;
    private ImageView textIconView;
    private RelativeLayout barStateNormal;

	/**
	 * In setInputState only NORMAL, EDIT, EMOTICON and VOICE change which row is visible. EFFECTS
	 * only restyles the current row, and DOODLE only records the state.
	 */
	public enum InputState {

		/**
		 * 默认状态
		 */
		NORMAL,

		/**
		 * 键盘状态
		 */
		EDIT,

		/**
		 * 效果表情状态
		 */
		EFFECTS,

		/**
		 * 涂鸦状态
		 */
		DOODLE,

		/**
		 * 表情状态
		 */
		EMOTICON,

		VOICE
	}

	/**
	 * Only one receiver is held. Click callbacks come from onClick, and the size callback comes
	 * from onSizeChanged.
	 */
	public interface OnInputBarListener {

		public void onTextIconClick();

		public void onCameraClick();

		public void onEmojiClick();

		public void onDoodleClick();

		public void onRandomClick();

		public void onBackClick();

		public void onSendClick();

		public void onAudioSendClick();

		public void onVoiceClick();

		public void onEmoticonClick();

		public void onEffectsClick();

		/**
		 * Receives the old height first, then the new one. The order differs from
		 * View.onSizeChanged.
		 */
		public void onInputSizeChanged(int oldh, int h);

	}

	public void setSendEnable(boolean enable) {
		sendButton.setEnabled(enable);
	}

	public void setAudioSendEnable(boolean enable) {
		audioSendButton.setEnabled(enable);
	}

	public BroadcastChatInputBar(Context context) {
		super(context);
		initView(context);
	}

	public BroadcastChatInputBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BroadcastChatInputBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * In the layout preview nothing is inflated, so every view field stays null.
	 */
	private void initView(Context context) {
		if (!this.isInEditMode()) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with this as the root attaches the layout's children directly to this
			// RelativeLayout.
			inflater.inflate(R.layout.view_input_bar_revision_mult, this);
			bindViews();
		}
	}

	private void bindViews() {

		normalBackground = getResources().getDrawable(R.drawable.button_normal_shape);
		invalidBackground = getResources().getDrawable(R.drawable.edittext_invalid_bg);

		inputEntranceLayout = (LinearLayout) findViewById(R.id.input_bar_entrance_ll);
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
		textIconImage = (ImageView) findViewById(R.id.text_icon_iv);

		sendButton = (TextView) findViewById(R.id.btn_send);
		audioSendButton = (TextView) findViewById(R.id.audio_btn_send);
		inputEditText = (EmojiconEditText) findViewById(R.id.chat_input_txt_et);
		// Send starts disabled. setInputState enables it only when the edit text has content, and
		// callers can also enable it.
		sendButton.setEnabled(false);

        textIconView = (ImageView) findViewById(R.id.icon_text);
        barStateNormal = (RelativeLayout) findViewById(R.id.bar_state_normal);

		// The record button is not in this list. Its touch handling comes only from
		// setRecordButtonTouchListener.
		backwardButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		doodleButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		randomButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		voiceBackwardButton.setOnClickListener(this);
		inputEditText.requestFocus();
		textIconImage.setOnClickListener(this);
        emojiEntranceButton.setOnClickListener(this);
        audioSendButton.setOnClickListener(this);
	}

	/**
	 * Only hides the button. Passing true does not make it visible again.
	 */
	public void setVoiceBtnEnable(boolean enable) {
		if (!enable) {
			voiceButton.setVisibility(View.GONE);
		}
	}

	public void setEditEnable(boolean enable) {
		// View.setBackground exists only from API 16, so older devices use the older
		// setBackgroundDrawable.
		if(Build.VERSION.SDK_INT < 16){
			inputEditText.setBackgroundDrawable(enable ? normalBackground : invalidBackground);
		}else{
			inputEditText.setBackground(enable ? normalBackground : invalidBackground);
		}
		inputEditText.setCursorVisible(enable);
	}

	public void setTextIconEnable(boolean isShow) {
        textIconView.setVisibility(isShow ? VISIBLE : GONE);
	}

	/**
	 * Stores the inverse in isNormalText so that later state changes re-apply it. For example,
	 * setRandomEnable(false) sets isNormalText to true, and a later switch to EDIT calls
	 * setRandomEnable(false) again, keeping the grey icon.
	 */
	public void setRandomEnable(boolean enable) {
		setIsNormalText(!enable);
		randomButton.setEnabled(enable);
		randomButton.setImageResource(enable ? R.drawable.bar_random_icon : R.drawable.randow_grey_icon);
	}

	public EmojiconEditText getEditContainer() {
		return inputEditText;
	}

	public void setRecordButtonTouchListener(RecordButton.TouchListener listener) {
		recordButton.setTouchListener(listener);
	}

	public void setRecordBtnEnable(boolean choose) {
		recordButton.setEnabled(choose);
	}

	public void setRecordBtnText(int textID) {
		recordButton.setText(textID);
	}

	public void setEditMaxLine(int maxLine) {
		inputEditText.setMaxLines(maxLine);
	}

	public InputState getCurrentState() {
		return inputState;
	}

	public void setOnItemClickListener(OnInputBarListener listener) {
		this.listener = listener;
	}

	public void setInputState(InputState state) {
		setInputState(state, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Logger3.debug(TAG, "onSizeChanged ," + "w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
		// The listener is optional. Size changes are only logged when none is set.
		if (listener != null) {
			listener.onInputSizeChanged(oldh, h);
		}
	}

	/**
	 * state must be non-null because it is logged through toString before the comparison.
	 * Requesting the current state again does nothing, so views are not reset.
	 */
	public void setInputState(InputState state, String text) {
		Logger3.debug(TAG, "ubdate stae" + state.toString());
		if (inputState != state) {
			inputState = state;
            // NORMAL shows only the entrance row and disables send.
            if (inputState == InputState.NORMAL) {
                voiceLayout.setVisibility(View.GONE);
                barStateNormal.setVisibility(View.GONE);
                inputEntranceLayout.setVisibility(View.VISIBLE);
                setSendEnable(false);
            } else if (inputState == InputState.EDIT) {
                setEditEnable(true);

				// The runnable is queued on the edit text's message queue, so it runs after this
				// method and the visibility changes below have finished.
				inputEditText.post(new InputBarRunnable(this));
				voiceLayout.setVisibility(View.GONE);
                barStateNormal.setVisibility(View.VISIBLE);
                inputEntranceLayout.setVisibility(View.GONE);
				inputEditText.setCursorVisible(true);
				inputEditText.setMaxLines(3);

                emojiButton.setImageResource(R.drawable.input_bar_btn_emoji);
				emojiButton.setVisibility(View.VISIBLE);
				backwardButton.setVisibility(View.VISIBLE);
                textIconView.setVisibility(View.INVISIBLE);
				sendButton.setVisibility(View.VISIBLE);

				// Send is enabled only when the trimmed text is non-empty. Otherwise it keeps
				// whatever enabled value it had before.
				if (!TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
					sendButton.setEnabled(true);
				}

				// Re-applies the random button from isNormalText, which also writes isNormalText
				// again with the same value.
				setRandomEnable(isNormalText ? false : true);
				randomButton.setVisibility(View.VISIBLE);

			} else if (inputState == InputState.EFFECTS) {
				// EFFECTS leaves the visibility of the rows untouched. The random button shows a
				// keyboard icon, and onClick routes it to onEffectsClick while in this state.
				setEditEnable(true);
				inputEditText.setMaxLines(3);

				randomButton.setImageResource(R.drawable.inputing_keyboard);
				randomButton.setVisibility(View.VISIBLE);
				backwardButton.setVisibility(View.VISIBLE);
				emojiButton.setImageResource(R.drawable.input_bar_btn_emoji);

				// The send button is only revealed, never hidden, here. If the text is empty, send
				// keeps its earlier visibility.
				if (!TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
					sendButton.setVisibility(View.VISIBLE);
					sendButton.setEnabled(true);
				}
			} else if (inputState == InputState.DOODLE) {

			} else if (inputState == InputState.EMOTICON) {
				setEditEnable(true);

        // Runs with the edit text's current line count, before the row visibility changes below.
        updateButtonAlignment();
				// This check counts whitespace. The trimmed check further down has the final say,
				// so a text of "  " is enabled here and then disabled again.
				if (inputEditText.getText().length() > 0) {
					setSendEnable(true);
				}

				voiceLayout.setVisibility(View.GONE);
                barStateNormal.setVisibility(View.VISIBLE);
                inputEntranceLayout.setVisibility(View.GONE);

				inputEditText.setMaxLines(3);

				backwardButton.setVisibility(View.VISIBLE);
                textIconView.setVisibility(View.GONE);
				sendButton.setVisibility(View.VISIBLE);

				// While this icon is shown, onClick routes the emoji button to onEmoticonClick
				// instead of onEmojiClick.
				emojiButton.setImageResource(R.drawable.bar_emoticon_icon);
				emojiButton.setVisibility(View.VISIBLE);

				setRandomEnable(isNormalText ? false : true);
				randomButton.setVisibility(View.VISIBLE);

				if (!TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
					sendButton.setEnabled(true);
				} else {
					sendButton.setEnabled(false);
				}

			} else if (inputState == InputState.VOICE) {

                // Audio send stays disabled until the caller calls setAudioSendEnable(true).
                setAudioSendEnable(false);
				voiceLayout.setVisibility(View.VISIBLE);
                inputEntranceLayout.setVisibility(View.GONE);
                barStateNormal.setVisibility(View.GONE);
			}
		}
	}
	
	// 更改聊天输入框按钮
	public void updateButtonAlignment() {
		// With more than one line, the backward, emoji, send and random buttons are pinned to the
		// bottom of the edit text. With one line, they are centred vertically again.
		if (inputEditText.getLineCount() > 1) {
			RelativeLayout.LayoutParams backwardLayoutParams = (RelativeLayout.LayoutParams) backwardButton
					.getLayoutParams();
			// addRule with an anchor of 0 removes CENTER_VERTICAL, so it does not compete with
			// ALIGN_BOTTOM.
			backwardLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			backwardLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, inputEditText.getId());
			backwardButton.setLayoutParams(backwardLayoutParams);

			RelativeLayout.LayoutParams emojiLayoutParams = (RelativeLayout.LayoutParams) emojiButton
					.getLayoutParams();
			emojiLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			emojiLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, inputEditText.getId());
			emojiButton.setLayoutParams(emojiLayoutParams);

			RelativeLayout.LayoutParams sendeLayoutParams = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
			sendeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			sendeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, inputEditText.getId());
			sendButton.setLayoutParams(sendeLayoutParams);

			RelativeLayout.LayoutParams randomeLayoutParams = (RelativeLayout.LayoutParams) randomButton
					.getLayoutParams();

      randomeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
      randomeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, inputEditText.getId());
			randomButton.setLayoutParams(randomeLayoutParams);

		} else {
			RelativeLayout.LayoutParams backwardLayoutParams = (RelativeLayout.LayoutParams) backwardButton
					.getLayoutParams();
			backwardLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			backwardButton.setLayoutParams(backwardLayoutParams);

			RelativeLayout.LayoutParams emojiLayoutParams = (RelativeLayout.LayoutParams) emojiButton.getLayoutParams();
			emojiLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			emojiButton.setLayoutParams(emojiLayoutParams);

			RelativeLayout.LayoutParams sendeLayoutParams = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
			sendeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			sendButton.setLayoutParams(sendeLayoutParams);

			RelativeLayout.LayoutParams randomeLayoutParams = (RelativeLayout.LayoutParams) randomButton
					.getLayoutParams();

			randomeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			randomButton.setLayoutParams(randomeLayoutParams);
		}
	}

	public void setIsNormalText(boolean isNormalText) {
		this.isNormalText = isNormalText;
	}

	public void setSendButtonEnable(boolean enable) {
		sendButton.setEnabled(enable);
	}

	public EmoticonsSetController getController() {
		return emoticonsSetController;
	}

	@Override
	public void onClick(View v) {

		// A click that CommonUtils.isRapidClick reports as rapid is dropped for every button,
		// including send.
		if (!CommonUtils.isRapidClick()) {

			switch (v.getId()) {
			case R.id.btn_send:
				if (listener != null) {
					listener.onSendClick();
				}
				break;
			case R.id.btn_backward:
				if (listener != null) {
					listener.onBackClick();
				}
				break;
			case R.id.btn_doodle:
				if (listener != null) {
					listener.onDoodleClick();
				}
				break;
            case R.id.btn_voice:
                if (listener != null) {
                    listener.onVoiceClick();
                }
                break;
			case R.id.btn_emoji:

                // The same button means two things: outside EMOTICON it opens emoji, and inside
                // EMOTICON it fires onEmoticonClick.
                if (inputState != InputState.EMOTICON) {
                    if (listener != null) {
                        listener.onEmojiClick();
                    }
                } else {
                    if (listener != null) {
                        listener.onEmoticonClick();
                    }
                }
                break;

			case R.id.btn_random:
				// Inside EFFECTS the button shows a keyboard icon and fires onEffectsClick. In
				// every other state it fires onRandomClick.
				if (inputState != InputState.EFFECTS) {
					if (listener != null) {
						listener.onRandomClick();
					}
				} else {
					if (listener != null) {
						listener.onEffectsClick();
					}
				}
				break;
            case R.id.btn_voice_backward:
                // The bar is switched to NORMAL and the recorder is reset before the listener is
                // told. getCurrentState therefore already returns NORMAL inside onBackClick.
                setInputState(InputState.NORMAL);
                recordButton.resetState();
                if (listener != null) {
                    listener.onBackClick();
                }

                break;
            case R.id.audio_btn_send:
                if (listener != null) {
                    listener.onAudioSendClick();
                }
                break;
            case R.id.text_icon_iv:
                if (listener != null) {
                    listener.onTextIconClick();
                }
                break;
            // Unlike btn_emoji, this entrance button fires onEmojiClick in every state.
            case R.id.btn_emoji_entrance:
                if (listener != null) {
                    listener.onEmojiClick();
                }
                break;
            case R.id.btn_camera:
                if (listener != null) {
                    listener.onCameraClick();
                }
                break;


			}
		}
	}

}
