/*
 * Fragment for typing text with an animated effect. It previews the chosen effect over the typed
 * text, offers effects in a paged grid with an indicator, and switches between keyboard and text
 * modes. Its package-visible fields (effect, effectId, session, inputMode, textModeActive,
 * listener, editText, previewView) are shared state that the separate listener classes read and
 * write. onViewCreated finds the views, loads and previews the initial effect, binds the
 * listeners, sizes the bottom panel, and disables send until text is typed. Results leave through
 * EffectInputListener.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.widget.BubbleChatInputDisplay;
import com.renvozo.shanliao.app.input.widget.EffectsIndicator;
import com.renvozo.shanliao.app.input.widget.EffectsViewPager;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

/**
 * 移动特效输入框
 */
public class EffectInputFragment extends BaseFragment {

    static final String TAG = EffectInputFragment.class.getSimpleName();
    private RelativeLayout rootView;

    private BubbleChatInputDisplay inputDisplay;
    private RelativeLayout effectBar;
    private ImageView backView;
    EmojiconEditText editText;
    private TextView sendView;
    ImageView previewView;

    private EffectsViewPager effectsPager;
    EffectsIndicator effectsIndicator;

    private LinearLayout bottomLayout;
    /**
     * effect and effectId change together. An id of -1 stands for EffectFactory's default effect;
     * any other id is turned into an effect by EffectUtils.
     */
    Effect effect;
    int effectId;
    /**
     * The colour used for the current preview, replaced by pickSession before each redraw.
     */
    AvatarColor session;
    int inputMode;//0键盘显示中，1键盘隐藏
    /**
     * Cleared only when the toggle hides the keyboard, and set again by a touch on the field or by
     * the toggle showing the keyboard. restoreKeyboardIcon acts only while it is true.
     */
    boolean textModeActive;
    /**
     * This field is static, so the latest newInstance call decides the id that every instance
     * reads in initData.
     */
    private static int selectedEffectId;

    /**
     * onEffectSelected fires on each pick in the pager, onSend carries the trimmed text, and
     * onBack follows clearInput.
     */
    public interface EffectInputListener {
        void onEffectSelected(int row, Effect effect, int itemIndex);

        void onSend(Effect effect, String text, AvatarColor session);

        void onBack();
    }

    public EffectInputFragment() {
        // Starting in mode 1 means the first toggle tap shows the keyboard.
        inputMode = 1;
        textModeActive = true;
    }

    /**
     * May be null; the listener classes check it before each call.
     */
    EffectInputListener listener;

    public void setListener(EffectInputListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化
     */
    public static EffectInputFragment newInstance(int effectId) {
        EffectInputFragment fragment = new EffectInputFragment();
        selectedEffectId = effectId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger3.debug(TAG, "onCreateView");
        // Making the root clickable lets it consume taps on its empty areas, so they do not reach
        // views beneath it.
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_bubble_chat_input_effect, container, false);
        rootView.setClickable(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputDisplay = findViewByIdSafe(R.id.bubble_chat_input_display);
        effectBar = findViewByIdSafe(R.id.bubble_chat_input_effect_bar);
        backView = findViewByIdSafe(R.id.bubble_chat_input_effect_back_iv);
        editText = findViewByIdSafe(R.id.bubble_chat_input_effect_et);
        previewView = findViewByIdSafe(R.id.bubble_chat__input_effects_preview_iv);

        sendView = findViewByIdSafe(R.id.bubble_chat_input_effect_send_tv);
        effectsPager = findViewByIdSafe(R.id.bubble_chat__input_effects_pager);
        effectsIndicator = findViewByIdSafe(R.id.bubble_chat_input_effects_indicator);
        bottomLayout = findViewByIdSafe(R.id.bubble_chat__input_effects_bottom_ll);
        // initData runs before bindListeners, so the initial pager selection and preview happen
        // before the pager's selection listener is registered.
        initData();
        bindListeners();

        ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
        // The effects panel gets the stored keyboard height.
        params.height = KeyboardUtils2.getKeyboardHeight();
        bottomLayout.setLayoutParams(params);

        // Send starts disabled; EffectTextWatcher enables it once non-blank text appears.
        setSendEnabled(false);
    }

    private void bindListeners() {
        previewView.setOnClickListener(new EffectToggleClickListener(this));
        backView.setOnClickListener(new EffectBackClickListener(this));
        sendView.setOnClickListener(new EffectSendClickListener(this));
        effectsPager.setPageChangeListener(new EffectPageChangeListener(this));
        effectsPager.setOnEffectSelectedListener(new EffectItemSelectedListener(this));
        editText.setOnTouchListener(new EffectTouchListener(this));
        editText.addTextChangedListener(new EffectTextWatcher(this));
        inputDisplay.setOnClickListener(new EffectDisplayClickListener(this));
    }

    void setSendEnabled(boolean enable) {
        sendView.setEnabled(enable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        editText.release();
    }

    /**
     * Rebuilds the effect from the current effectId, picks a colour different from the last one,
     * and redraws the preview with the current text.
     */
    public void refreshEffect() {
        super.onResume();
        Logger3.debug(TAG, "onResume");


        resolveEffect();
        pickSession();
        showEffect(effect, editText.getText().toString(), session);
    }

    /**
     * 显示特效
     */
    public void showEffect(final Effect effect, String text, AvatarColor avatarColor) {
        // With a null effect nothing is drawn and the display keeps its last state.
        if (effect != null) {
            String showText;
            // Blank text, whether empty or whitespace only, is replaced by the default string
            // resource. Other text is trimmed before display, so "  hi " is shown as "hi".
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                showText = this.getResources().getText(R.string.default_text).toString();//默认文字
            } else {
                showText = text;
            }

            inputDisplay.displayEffectTextDefault(effect, showText.trim(), avatarColor);
        }
    }

    private void initData() {
        Logger3.debug(TAG, "initData");
        // Element 1 of the pager's group info becomes the indicator's count and element 0 its
        // selected index.
        int[] result = effectsPager.getGroupSelectedInfo();
        effectsIndicator.setCount(result[1]);
        effectsIndicator.setSelectedIndex(result[0]);
        effectsPager.setItemSelectedByEffectId(EffectInputFragment.selectedEffectId);
        effectId = EffectInputFragment.selectedEffectId;
        resolveEffect();
        pickSession();
        showEffect(effect, editText.getText().toString(), session);
    }

    private void resolveEffect() {
        if (effectId == -1) {
            effect = EffectFactory.createDefault();
        } else {
            effect = EffectUtils.createEffect(effectId);
        }

    }

    final void pickSession() {
        AvatarColor session;
        // The loop redraws until the colour differs from the current one, so two consecutive
        // previews never share a colour. On the first call the current value is null.
        do {
            session = AvatarColor.random();
        } while (session == this.session);
        this.session = session;
    }

    /**
     * Empties the text and stops the animation. If the keyboard is up (mode 0), it also hides the
     * keyboard and restores the keyboard icon. textModeActive is left unchanged.
     */
    public void clearInput() {
        editText.setText("");
        inputDisplay.stopEffect();

        if (inputMode == 0) {
            KeyboardUtils2.hideInput(context);
            previewView.setImageResource(R.drawable.bubble_input_effetc_keyboard_ic);
            inputMode = 1;
        }
    }

    public View getBottomLayout() {
        return bottomLayout;
    }

    /**
     * Unlike clearInput, this does not hide the keyboard. It only resets the icon and sets mode 1,
     * and only while text mode is active.
     */
    public void restoreKeyboardIcon() {
        if (textModeActive) {
            if (inputMode == 0) {
                previewView.setImageResource(R.drawable.bubble_input_effetc_keyboard_ic);
                inputMode = 1;
            }
        }


    }
}
