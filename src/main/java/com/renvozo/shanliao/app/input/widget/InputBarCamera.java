/*
 * Provides the camera chat input bar: an emoji text field plus emoji, emoji-inputting, keyboard,
 * random and send buttons inflated from one layout. Each constructor inflates the layout and binds
 * the views, so the bar starts in NORMAL with send disabled and the keyboard button gone.
 * updateState, which setState also uses, switches which buttons show for each State. onClick and
 * onSizeChanged forward taps and height changes to the single ActionListener set through
 * setOnItemClickListener.
 */
package com.renvozo.shanliao.app.input.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import unnamed.ScreenUtils;
import unnamed.CommonUtils;
import unnamed.Logger3;

public class InputBarCamera extends RelativeLayout implements View.OnClickListener {
    private static final String logTag = InputBarCamera.class.getSimpleName();
    private ImageView btnEmoji;
    private ImageView btnRandom;
    private TextView btnSend;
    private EmojiconEditText inputEdit;
    /**
     * Set to NORMAL in initView and afterwards changed only by updateState, which compares against
     * it to skip repeated requests.
     */
    private State state;
    private InputBarCamera.ActionListener listener;
    private ImageView btnEmojiInputting;
    private ImageView btnInputingKeyboard;

    public InputBarCamera(Context context) {
        super(context);
        initView(context);
    }

    public InputBarCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputBarCamera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Send starts disabled in bindViews; callers enable it through this method.
     */
    public void setSendEnable(boolean isEnable) {
        btnSend.setEnabled(isEnable);
    }

    private void initView(final Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.input_bar_camea, this);
        // Set before bindViews so the state already reads NORMAL. A later setState(NORMAL) is then
        // a no-op and keeps the layout bindViews sets up, with the keyboard button GONE.
        state = State.NORMAL;
        bindViews();
    }

    private void bindViews() {
        btnRandom = (ImageView)findViewById(R.id.btn_random);
        btnEmoji = (ImageView)findViewById(R.id.btn_emoji);
        btnSend = (TextView)findViewById(R.id.btn_send);
        inputEdit = (EmojiconEditText)findViewById(R.id.chat_input_txt_et);
        inputEdit.setEmojiconSize(ScreenUtils.dip2px(18.0F));
        btnEmojiInputting = (ImageView)findViewById(R.id.btn_emoji_inputing);
        btnInputingKeyboard = (ImageView)findViewById(R.id.btn_inputing_keyboard);
        // Initial look: send disabled and the keyboard button removed from the layout. updateState
        // later uses INVISIBLE, not GONE, for this button.
        btnSend.setEnabled(false);
        btnInputingKeyboard.setVisibility(View.GONE);

        // Every button routes to this view's onClick, which tells them apart by view id.
        btnInputingKeyboard.setOnClickListener(this);
        btnEmoji.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnRandom.setOnClickListener(this);
        btnEmojiInputting.setOnClickListener(this);
    }

    /**
     * 设置随机按钮的可见性
     * @param visibility
     */
    public void setRandomVisible(int visibility) {
        btnRandom.setVisibility(visibility);
    }

    /**
     * 设置 显示或者去除 随机按钮
     * @param isVisible true 显示随机按钮，false 去除随机按钮
     */
    public void setRandomButtonVisible(boolean isVisible) {
        btnRandom.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public EmojiconEditText getEditContainer() {
        return inputEdit;
    }

    public State getCurrentState() {
        return state;
    }

    /**
     * Only one listener is kept. A new call replaces the old one, and null stops all forwarding.
     */
    public void setOnItemClickListener(InputBarCamera.ActionListener listener) {
        this.listener = listener;
    }

    public void setState(State state) {
        this.updateState(state, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Reports only the height change, old height first and then new height; nothing is sent
        // while no listener is set.
        super.onSizeChanged(w, h, oldw, oldh);
        Logger3.debug(logTag, "onSizeChanged ,w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
        if(listener != null) {
            listener.onSizeChange(oldh, h);
        }
    }

    /**
     * Changes visibility only when the requested state differs from the current one, so repeating
     * a state does nothing. The state must be non-null because it is logged through toString
     * before the comparison. DOODLE matches no branch, so switching to it only records the state.
     */
    public void updateState(State state, String typing) {
        Logger3.debug(logTag, "ubdate stae" + state.toString());
        if (this.state != state) {
            this.state = state;
            if (state == State.NORMAL) {
                btnRandom.setVisibility(View.VISIBLE);
                btnInputingKeyboard.setVisibility(View.INVISIBLE);
                btnEmoji.setVisibility(View.VISIBLE);
                btnEmojiInputting.setVisibility(View.INVISIBLE);
            } else if (state == State.EDIT) {
                btnInputingKeyboard.setVisibility(View.INVISIBLE);
                inputEdit.setCursorVisible(true);
                btnEmoji.setVisibility(View.VISIBLE);
                btnEmojiInputting.setVisibility(View.INVISIBLE);
                btnSend.setVisibility(View.VISIBLE);
                btnRandom.setVisibility(View.VISIBLE);
            } else if (state == State.EFFECTS) {
                btnEmoji.setVisibility(View.VISIBLE);
                btnEmojiInputting.setVisibility(View.INVISIBLE);
                btnRandom.setVisibility(View.INVISIBLE);
                btnInputingKeyboard.setVisibility(View.VISIBLE);
            } else if (state == State.EMOTICON) {
                btnInputingKeyboard.setVisibility(View.INVISIBLE);
                btnEmoji.setVisibility(View.INVISIBLE);
                btnEmojiInputting.setVisibility(View.VISIBLE);
                btnRandom.setVisibility(View.VISIBLE);
                btnInputingKeyboard.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void clearInput() {
        if (inputEdit != null) {
            inputEdit.reset();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when CommonUtils.isWithinInterval(300L) returns false; otherwise
        // the tap is dropped. Each matched id calls one listener method, and a missing listener
        // turns the tap into a no-op.
        if(!CommonUtils.isWithinInterval(300L)) {
            switch (v.getId()) {
                case R.id.btn_send:
                    if (listener != null) {
                        listener.onSendClick();
                    }
                    break;
                case R.id.btn_emoji:
                    if (listener != null) {
                        listener.onEmojiClick();
                    }
                    break;
                case R.id.btn_random:
                    if (listener != null) {
                        listener.onRandomClick();
                    }
                    break;
                case R.id.btn_emoji_inputing:
                    if (listener != null) {
                        listener.onEmojiInputingClick();
                    }
                    break;
                case R.id.btn_inputing_keyboard:
                    if (listener != null) {
                        listener.onKeyboardClick();
                    }
                    break;
            }
        }
    }

    public TextView getRightButton() {
        return btnSend;
    }

    /**
     * NORMAL is the state set at construction; updateState gives EDIT, EFFECTS and EMOTICON their
     * own button layouts.
     */
    public enum State {
        NORMAL, EDIT, EFFECTS,  DOODLE, EMOTICON;
    }

    /**
     * Receives the bar's button taps and its height changes in pixels from onSizeChanged.
     */
    public interface ActionListener {
        void onEmojiClick();

        void onSendClick();

        void onRandomClick();

        void onEmojiInputingClick();

        void onSizeChange(int oldh, int h);

        void onKeyboardClick();
    }
}
