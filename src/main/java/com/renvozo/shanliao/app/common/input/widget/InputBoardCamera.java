/*
 * A RelativeLayout that combines a text field, an emoji grid pager with a page indicator, an
 * effects picker and a looping preview of the chosen effect drawn over the typed text. Input bar
 * states (edit, emoticon, effects, normal) decide which of these child views are shown. The
 * emoticon and effects states hide the keyboard, open the picker container and start a preview.
 * Emoji taps arrive as EventBus events and are inserted into the text field or delete from it. The
 * chosen effect and its id are held in fields, read from prefs at construction and written back
 * only by saveEffectId, and release unregisters the board from the event bus.
 */
package com.renvozo.shanliao.app.common.input.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.EmojiconDel;
import com.renvozo.effects.widget.CommonIndicator;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.base.widget.InputDisplay;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.widget.EffectsViewPager;
import com.renvozo.shanliao.app.input.widget.InputBarCamera;
import com.renvozo.shanliao.app.input.widget.viewpager.PagingViewPager;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.EffectUtils;
import unnamed.EmoticonAdapter;
import unnamed.EmojiconEditor;
import unnamed.EmojiconData;
import unnamed.EmoticonEvent;
import unnamed.EffectGroupInfo;
import unnamed.EmoticonPageConfig;
import unnamed.EmoticonPagerAdapter2;
import unnamed.EmoticonPagerData;
import org.greenrobot.eventbus.EventBus;
import unnamed.IdentityPrefs;
import unnamed.Logger;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * camera view container
 */
public class InputBoardCamera extends RelativeLayout implements InputDisplay.OnDisplayFinishedListener {
    private final static String TAG = InputBoardCamera.class.getSimpleName();

    /**
     * Pager adapter configuration built in initEmoticonPager; emojiSet below holds the grouped
     * emoji pages built from EmojiconData.
     */
    private EmoticonPagerAdapter2 emojiData;
    private EmoticonPagerData emojiSet;
    
    // effect display
    private InputDisplay inputDisplay;

    private CommonIndicator indicator;
    private InputBarCamera inputBar;
    private RelativeLayout pickerContainer;
    private EmojiconEditText editText;

    private PagingViewPager emoticonPager;

    private ActionListener actionListener;
    private EffectsView effectsView;

    /**
     * When true, the next getEffect call skips the fallback lookup; getEffect clears it on every
     * call, so it only affects one call.
     */
    private boolean effectPending;
    private Effect effect;
    /**
     * -1 means no effect has been cached or chosen; updated on each selection and persisted only
     * through saveEffectId.
     */
    private int effectId;

    private final int presetSize = 54;

    public InputBoardCamera(Context context) {
        super(context);
        init(context);
    }

    public InputBoardCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputBoardCamera(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The board registers with the event bus here, so every instance needs a matching release
     * call. The cached effect is read before the layout is inflated, which lets
     * ensureDefaultEffect in findViews fill in a default only when the cache held nothing.
     */
    private void init(Context context) {

        EventBus.getDefault().register(this);

        // cached effect id 
        effectId = IdentityPrefs.getEffectId();
        Logger.debug(TAG, "effectId " + effectId);
        // An effect is rebuilt only for a real cached id; otherwise effect stays null until
        // ensureDefaultEffect takes the pager's current selection.
        if (effectId != -1)
            effect = EffectUtils.createEffect(effectId);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this board as the root attaches the children to it, so the findViewById
        // calls in findViews can find them; this must run before findViews.
        inflater.inflate(R.layout.input_board_camera, this);

        findViews();
    }

    /**
     * True only while the input bar is in the EDIT state; NORMAL, EMOTICON and EFFECTS all return
     * false.
     */
    public boolean isEditing() {
        return inputBar.getCurrentState() == InputBarCamera.State.EDIT;
    }

    private void findViews() {
        pickerContainer = (RelativeLayout) findViewById(R.id.input_bottom_picker_container);
        emoticonPager = (PagingViewPager) findViewById(R.id.chat_input_emoticon_vp);
        inputDisplay = (InputDisplay) findViewById(R.id.input_display);
        indicator = (CommonIndicator) findViewById(R.id.chat_input_emotion_indicator);
        inputBar = (InputBarCamera) findViewById(R.id.input_bar);
        editText = inputBar.getEditContainer();
        editText.setEmojiconSize(28);
        effectsView = (EffectsView) findViewById(R.id.input_effects);


        editText.setEmojiconSize(DensityUtils.dip2px(18.0F));
        // A color value of 0 is fully transparent, so the preview shows what lies beneath the
        // board.
        inputDisplay.setBackgroundColor(0);

        // The pager's item view class is configured first; loadEmojis then builds the emoji pages
        // and hands them to the pager.
        initEmoticonPager();
        loadEmojis();

        bindListeners();

        // init default effect when not set/cached
        ensureDefaultEffect();
    }

    private void bindListeners() {

        emoticonPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Looks up the page info for the selected position and resets the indicator's
                // count and index from it; a null page leaves the indicator as it was.
                EffectGroupInfo pager = emojiSet.getPage(position);
                if (pager != null) {
                    indicator.setIndicatorCount(pager.getPageCount());
                    indicator.setCurrentIndex(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        inputDisplay.setOnDisplayFinishedListener(this);
        // Tapping the preview area returns to plain typing: the preview stops and the keyboard
        // reopens.
        inputDisplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // only show effect in emoticon state
                if (emoticonPager.getVisibility() != VISIBLE)
                    return;

                // Each keystroke restarts the looping preview with the current effect and the full
                // current text.
                showEffect(getEffect(), getEffectText());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A long press moves the cursor to the character under the finger; getOffsetForPosition
        // returns -1 when no offset matches, and the selection is then left alone.
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                float x = e.getX();
                float y = e.getY();

                int selection = editText.getOffsetForPosition(x, y);
                if (selection != -1) {
                    editText.setSelection(selection);
                }
            }
        });

        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the event unconsumed, so the text field still handles its
                // own taps, selection and focus.
                detector.onTouchEvent(motionEvent);
                return false;
            }
        });

        // A tap on the text field closes every picker and the preview. INVISIBLE keeps the effects
        // view's space in the layout, while GONE frees the space of the others.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                inputDisplay.setVisibility(INVISIBLE);
                emoticonPager.setVisibility(GONE);
                indicator.setVisibility(GONE);
                effectsView.setVisibility(INVISIBLE);
                pickerContainer.setVisibility(GONE);
            }
        });

        inputBar.setOnItemClickListener(new InputBarCamera.ActionListener() {
            @Override
            public void onEmojiClick() {
                inputBar.setState(InputBarCamera.State.EMOTICON);
                onBoardChange(InputBarCamera.State.EMOTICON);
            }

            @Override
            public void onRandomClick() {
                inputBar.setState(InputBarCamera.State.EFFECTS);
                onBoardChange(InputBarCamera.State.EFFECTS);
            }

            @Override
            public void onEmojiInputingClick() {
                // Tapping the emoji-input toggle behaves exactly like tapping the keyboard button.
                onKeyboardClick();
            }

            @Override
            public void onKeyboardClick() {
                inputBar.setState(InputBarCamera.State.EDIT);
                onBoardChange(InputBarCamera.State.EDIT);
            }

            @Override
            public void onSendClick() {
            }

            @Override
            public void onSizeChange(int oldh, int h) {
            }

            // EDIT hides every picker and the preview, and NORMAL changes nothing. Any other state
            // hides the keyboard, opens the picker container, shows the effects view and the
            // preview, and shows the emoji pager and indicator only for EMOTICON. For example,
            // EFFECTS leaves the pager and indicator GONE but the effects view VISIBLE.
            private void onBoardChange(InputBarCamera.State state) {
                switch (state) {
                    case EDIT: // edit text
                        // reset
                        inputDisplay.setVisibility(INVISIBLE);
                        emoticonPager.setVisibility(GONE);
                        indicator.setVisibility(GONE);
                        effectsView.setVisibility(GONE);
                        pickerContainer.setVisibility(GONE);
                        break;
                    case NORMAL: // normal state
                        break;
                    default: // a picker was chosen
                        hideKeyboard(getContext());
                        showPicker();
                        emoticonPager.setVisibility(state == InputBarCamera.State.EMOTICON ? VISIBLE : GONE);
                        indicator.setVisibility(state == InputBarCamera.State.EMOTICON ? VISIBLE : GONE);
                        inputDisplay.setVisibility(VISIBLE);
                        effectsView.setVisibility(VISIBLE);
                        // Fills in the pager's current selection when no effect is set yet, so the
                        // preview below has an effect to draw.
                        ensureDefaultEffect();
                        showEffect(getEffect(), getEffectText());
                        break;
                }
            }
        });

        effectsView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false so the effects view's own touch handling still runs.
                return false;
            }
        });

        effectsView.getEffectsViewPager().setOnEffectSelectedListener(new EffectsViewPager.EffectSelectedListener() {
            @Override
            public void onEffectSelected(int groupIndex, Effect effect, int position) {
                // The new id is kept only in memory; it reaches prefs only when saveEffectId is
                // called.
                InputBoardCamera.this.effect = effect;
                effectId = effect.getId();
                Logger.debug(TAG, "set effectId " + effect.getId());

                if (actionListener != null) {
                    actionListener.onEffectSelected();
                }

                showEffect(getEffect(), getEffectText());
            }
        });
    }

    /**
     * Sets the adapter to mode 1 with EmoticonAdapter as its page class; the pager receives a view
     * class only when getAdapter returns non-null.
     */
    private void initEmoticonPager() {
        emojiData = new EmoticonPagerAdapter2();
        // emoticon type
        emojiData.setMode(1);
        // page type
        emojiData.setAdapterClass(EmoticonAdapter.class);
        if (emojiData.getAdapter() != null)
            emoticonPager.setViewClass(emojiData.getAdapter());

    }

    private void initEmojiData() {
        Logger.debug(TAG, "initData");
        emojiSet = new EmoticonPagerData();
        buildEmojiList();
        emojiSet.build();
    }

    /**
     * A delete key is inserted before every twentieth emoji and after the last one, so 45 emojis
     * become 48 items (deletes after indices 19, 39 and 44). Seven columns by three rows give 21
     * cells, which is exactly 20 emojis plus one delete key per page.
     */
    private void buildEmojiList() {
        final int total = EmojiconData.EMOJIS.length;

        // a delete key after every 20 emojis and at the end
        List emojis = new ArrayList();
        for (int index = 0; index < total; ++index) {

            if (index > 0 && index % 20 == 0) {
                // The icon value -1 is what onEvent checks to treat a tap as backspace rather than
                // as an insert.
                Emojicon icon = new EmojiconDel(-1, (char) '1', "-1");
                icon.setType("emoji");
                emojis.add(icon);
            }

            emojis.add(EmojiconData.EMOJIS[index]);

            if (index == total - 1) {
                Emojicon icon = new EmojiconDel(-1, (char) '1', "-1");
                icon.setType("emoji");
                emojis.add(icon);
            }
        }
        EmoticonPageConfig group = new EmoticonPageConfig();
        group.setTag("emoji");
        group.setPageCount(5);
        group.setColumnCount(7);
        group.setRowCount(3);
        emojiSet.addGroup(group);
        emojiSet.addItems(group, emojis);
    }

    /**
     * load the emoji data into the pager
     */
    public void loadEmojis() {
        // Rebuilds the emoji data from scratch on each call and pushes it into the pager.
        initEmojiData();
        setEmojiSet(emojiSet);
    }


    /**
     * Resets the indicator to the first page's count and index 0 (skipped when either is null),
     * then moves the pager to item 0 and sets the groups.
     */
    public void setEmojiSet(EmoticonPagerData set) {

        emojiSet = set;
        // sync current pager
        EffectGroupInfo pager = emojiSet.getPage(0);

        if (pager != null && indicator != null) {
            indicator.setIndicatorCount(pager.getPageCount());
            indicator.setCurrentIndex(0);
        }

        emoticonPager.setCurrentItem(0);
        emoticonPager.setItems(set.getGroups());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmoticonEvent event) {
        int eventId = event.getType();
        Object extra = event.getData();

        switch (eventId) {
            case 3: {
                if (extra instanceof EmotionItem && ((EmotionItem) extra).getType().equals("emoji")) {
                    Emojicon icon = (Emojicon) extra;
                    // icon -1 is the delete key
                    if (icon.getIcon() == -1) {
                        EmojiconEditor.deleteBackward(editText);
                    } else {
                        EmojiconEditor.insertEmojicon(editText, icon);
                    }
                }
                break;
            }
        }

    }


    /**
     * Stops the preview, focuses the text field and requests the keyboard, puts the bar in NORMAL,
     * and hides every picker view.
     */
    private void resetState() {
        hideDisplay();
        requestFocusAndShow(editText);
        inputBar.setState(InputBarCamera.State.NORMAL);

        effectsView.setVisibility(INVISIBLE);
        indicator.setVisibility(GONE);
        emoticonPager.setVisibility(GONE);
        pickerContainer.setVisibility(GONE);
    }

    /**
     * hide effect display
     */
    private void hideDisplay() {
        inputDisplay.setOnDisplayFinishedListener(null);
        inputDisplay.stopEffect();
        inputDisplay.setVisibility(INVISIBLE);
    }


    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /**
     * get input bar view
     *
     * @return InputBarCamera
     */
    public InputBarCamera getInputBar() {
        return inputBar;
    }

    /**
     * use the default effect when none is set
     */
    private void ensureDefaultEffect() {
        // Unlike getEffect, this fallback ignores effectPending and leaves it untouched.
        if (effect == null) {
            effect = effectsView.getEffectsViewPager().getSelectedEffect();
        }
    }

    /**
     * Falls back to the effect pager's current selection when no effect is set and none is
     * pending, and always clears the pending flag before returning.
     */
    public Effect getEffect() {
        if (!effectPending && effect == null) {
            effect = effectsView.getEffectsViewPager().getSelectedEffect();
        }
        effectPending = false;

        return effect;
    }

    public String getEffectText() {
        return editText.getText().toString();
    }

    /**
     * Persists the current id, which stays -1 when nothing was cached or chosen.
     */
    public void saveEffectId() {
        Logger.debug(TAG, "saveID" + effectId);
        IdentityPrefs.setEffectId(effectId);
    }

    /**
     * show effect
     */
    private void showEffect(Effect effect, String text) {
        // fallback
        if (TextUtils.isEmpty(text.trim())) {
            text = getResources().getText(R.string.default_text).toString();
        }

        if (effect == null || TextUtils.isEmpty(text)) return;
        
        effect.setColor(Color.WHITE);
        inputDisplay.displayLooping(effect, text);
    } 

    private void showPicker() {
        pickerContainer.setVisibility(VISIBLE);
    }

    /**
     * onEffectSelected fires after a picker selection is stored and onBackPressed fires on a Back
     * key press; onHidden and onLoaded are not called here.
     */
    public interface ActionListener {
        void onEffectSelected();
        void onHidden();
        void onLoaded();
        void onBackPressed();
    }

    /**
     * Gives empty bodies only for onLoaded and onBackPressed, so subclasses must still implement
     * onEffectSelected and onHidden.
     */
    public static abstract class ActionListenerAdapter implements ActionListener {

        @Override
        public void onLoaded() {
        }

        @Override
        public void onBackPressed() {
        }
    }

    /**
     * Catches the Back key before the input method sees it. Only the key-down event is consumed
     * here, hiding the keyboard and notifying the listener; the key-up event and every other key
     * pass on to the default handling.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            hideKeyboard(getContext());
            if (actionListener != null)
                actionListener.onBackPressed();
            return true;
        }

        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Returns false for a null view; otherwise it focuses the view and returns showSoftInput's
     * result.
     */
    public boolean requestFocusAndShow(View view) {
        if (view == null) return false;

        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        return manager.showSoftInput(view, 0);
    }

    /**
     * The context must be an Activity because of the cast below. When no view has focus, the
     * method returns without hiding anything.
     */
    public void hideKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = ((Activity) context).getCurrentFocus();
        if (manager == null || view == null) return;

        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Making the board visible always requests the keyboard on the text field, but the layout is
     * reset to EDIT with all pickers closed only when the board was hidden before. Any other value
     * fades the board out, sets NORMAL and hides the keyboard.
     */
    @Override
    public void setVisibility(int visibility) {
        Logger.debug(TAG, "setVisibility" + visibility);
        if (visibility == VISIBLE) {
            requestFocusAndShow(inputBar.getEditContainer());

            if (getVisibility() != VISIBLE) {
                inputDisplay.setVisibility(INVISIBLE);
                showAnimated(visibility);

                inputBar.setState(InputBarCamera.State.EDIT);

                effectsView.setVisibility(INVISIBLE);
                emoticonPager.setVisibility(GONE);
                indicator.setVisibility(GONE);
                pickerContainer.setVisibility(GONE);
            }
        } else {
            hideAnimated(visibility);

            inputBar.setState(InputBarCamera.State.NORMAL);

            hideKeyboard(getContext());
        }
    }

    private void showAnimated(int visibility) {
        // Calls the superclass directly, because calling the overridden setVisibility here would
        // recurse; a duration of 0 sets alpha to 1 at once.
        super.setVisibility(visibility);
        ViewCompat.setAlpha(this, 0);
        ViewCompat.animate(this)
                .alpha(1)
                .setListener(null)
                .setDuration(0)
                .start();
    }

    /**
     * Stops the preview first. The requested visibility is applied only when the fade ends; a
     * cancelled fade restores alpha but leaves visibility unchanged.
     */
    private void hideAnimated(final int visibility) {
        inputDisplay.setOnDisplayFinishedListener(null);
        inputDisplay.stopEffect();

        ViewCompat.setAlpha(this, 1);

        ViewCompat.animate(this)
                .alpha(0)
                .setListener(null)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // bypass the overridden setVisibility
                        InputBoardCamera.super.setVisibility(visibility);
                        // Restores full opacity so the next show starts from a visible alpha.
                        view.setAlpha(1);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        view.setAlpha(1);
                    }
                })
                .setDuration(0)
                .start();
    }


    public TextView getRightButton() {
        return inputBar.getRightButton();
    }

    /**
     * The isRegistered check means a repeated call skips unregistering instead of calling
     * unregister again.
     */
    public void release() {
        if (editText != null) {
            editText.release();
            editText.getEditableText().clear();
        }

        if (inputBar != null) {
            inputBar.clearInput();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
