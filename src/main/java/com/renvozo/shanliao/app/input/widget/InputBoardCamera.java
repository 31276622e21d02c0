/*
 * Assembles the camera input board: a layout holding the input bar, an emoji pager with a page
 * indicator, an effects picker and a display that plays text with an animated effect. Construction
 * registers the board with the default EventBus, restores the saved effect id and builds the emoji
 * pages. Taps on emoji cells arrive as EmoticonEvents and insert into or delete from the bar's
 * edit text. The overridden setVisibility moves the bar between EDIT and NORMAL, helper listener
 * and task classes reach private state through the static accessors at the end, and release clears
 * input and unregisters from EventBus.
 */
package com.renvozo.shanliao.app.input.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.EmojiconDel;
import com.renvozo.shanliao.app.input.widget.viewpager.PagingViewPager;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ScreenUtils;
import unnamed.CommonPreferences;
import unnamed.EmoticonAdapter;
import unnamed.EmojiconData;
import unnamed.EmojiconEditor;
import unnamed.InputBoardPageChangeListener;
import unnamed.EditContainerRefreshTask;
import unnamed.InputBoardIndexTask;
import unnamed.InputBoardClickListener;
import unnamed.TypingLimitWatcher;
import unnamed.EditContainerGestureListener;
import unnamed.GestureTouchListener2;
import unnamed.EditContainerClickListener;
import unnamed.InputBarActionListener;
import unnamed.ConsumeTouchListener;
import unnamed.EffectSelectedListener2;
import unnamed.Logger3;
import unnamed.EmoticonPageConfig;
import unnamed.EmoticonEvent;
import unnamed.EffectGroupInfo;
import unnamed.EmoticonPagerAdapter2;
import unnamed.EmoticonPagerData;
import unnamed.EffectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InputBoardCamera extends RelativeLayout implements InputDisplay.OnDisplayFinishedListener {
    private static final String logTag = InputBoardCamera.class.getSimpleName();
    private final int defaultBottomHeight = 54;
    private EmojiconEditText editText;
    private PagingViewPager emoticonPager;
    private CommonIndicator indicator;
    private InputBarCamera inputBar;
    private RelativeLayout bottomContainer;
    private ActionListener actionListener;
    private EmoticonPagerAdapter2 emoticonPagerAdapter;
    private EmoticonPagerData emoticonPages;
    private InputDisplay display;
    private EffectsView effectsView;
    /**
     * Restored from CommonPreferences in init and written back by saveEffectId; -1 means none was
     * stored. Within this class it changes only through setEffectId.
     */
    private int effectId;
    /**
     * Null until it is restored from the saved id or filled by ensureEffect or getEffect from the
     * effects picker's current selection.
     */
    private Effect effect;
    private boolean skipEffectFallback; // 是否要跳过缺省的选择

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

    private void init(Context context) {
        EventBus.getDefault().register(this);
        effectId = CommonPreferences.getCameraEffectId();
        Logger3.debug(logTag, "effectId " + effectId);
        // A value of -1 means no saved id, which leaves effect null until ensureEffect takes the
        // picker's selection at the end of bindViews.
        if (effectId != -1) {
            effect = EffectUtils.createEffect(effectId);
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.input_board_camera, this);
        bindViews();
    }

    /**
     * This class itself calls only onActionA, when back is pressed before the input method, and
     * onActionB, from hideBoard.
     */
    public interface ActionListener {
        void onActionA();

        void onActionB();

        void onActionC();

        void onActionD();
    }

    public boolean isEditing() {
        return inputBar.getCurrentState() == InputBarCamera.State.EDIT;
    }

    /**
     * Provides empty onActionA and onActionB, so subclasses need to implement only onActionC and
     * onActionD, which stay abstract.
     */
    public static abstract class ActionAdapter implements ActionListener {

        @Override
        public void onActionA() {

        }

        @Override
        public void onActionB() {

        }
    }

    /**
     * Order matters here. The edit text comes from the bar, the adapter is set before
     * reloadEmoticons fills the pager, listeners are bound once every view exists, and
     * ensureEffect runs last because it reads the effects picker.
     */
    private void bindViews() {
        bottomContainer = (RelativeLayout) findViewById(R.id.input_bottom_picker_container);
        emoticonPager = (PagingViewPager) findViewById(R.id.chat_input_emoticon_vp);
        display = (InputDisplay) findViewById(R.id.input_display);
        indicator = (CommonIndicator) findViewById(R.id.chat_input_emotion_indicator);
        inputBar = (InputBarCamera) findViewById(R.id.input_bar);
        editText = inputBar.getEditContainer();
        editText.setEmojiconSize(28);
        effectsView = (EffectsView) findViewById(R.id.input_effects);
        // This size replaces the 28 set a few lines above.
        editText.setEmojiconSize(ScreenUtils.dip2px(18.0F));
        // Makes the display background transparent; showText may recolour it later.
        display.setBackgroundColor(0);
        initEmoticonAdapter();
        reloadEmoticons();
        bindListeners();
        ensureEffect();
    }

    /**
     * Touch, text and selection handling live in helper classes that receive this board and reach
     * its fields through the static accessors.
     */
    private void bindListeners() {
        emoticonPager.setOnPageChangeListener(new InputBoardPageChangeListener(this));
        display.setOnDisplayFinishedListener(this);
        display.setOnClickListener(new InputBoardClickListener(this));
        editText.addTextChangedListener(new TypingLimitWatcher(this));
        GestureDetector gestureDetector = new GestureDetector(getContext(), new EditContainerGestureListener(this));
        editText.setOnTouchListener(new GestureTouchListener2(this, gestureDetector));
        editText.setOnClickListener(new EditContainerClickListener(this));
        inputBar.setOnItemClickListener(new InputBarActionListener(this));
        effectsView.setOnTouchListener(new ConsumeTouchListener(this));
        effectsView.getEffectsViewPager().setOnEffectSelectedListener(new EffectSelectedListener2(this));
    }

    /**
     * The pager gets the adapter's view class only when the adapter yields one.
     */
    private void initEmoticonAdapter() {
        emoticonPagerAdapter = new EmoticonPagerAdapter2();
        emoticonPagerAdapter.setMode(1);
        emoticonPagerAdapter.setAdapterClass(EmoticonAdapter.class);
        if (emoticonPagerAdapter.getAdapter() != null) {
            emoticonPager.setViewClass(emoticonPagerAdapter.getAdapter());
        }
    }

    /**
     * Builds a fresh EmoticonPagerData each time, so reloadEmoticons discards earlier pages.
     */
    private void loadEmoticonData() {
        Logger3.debug(logTag, "initData");
        emoticonPages = new EmoticonPagerData();
        buildEmojiPages();
        emoticonPages.build();
    }

    /**
     * A delete key is placed after every 20 emojis and after the last one. With 45 emojis the list
     * holds 20 emojis, a delete, 20 emojis, a delete, 5 emojis and a delete, 48 items in all. At 7
     * columns by 3 rows, each full 21-cell page holds 20 emojis plus its delete key. An empty
     * EMOJIS array yields an empty group.
     */
    private void buildEmojiPages() {
        int size = EmojiconData.EMOJIS.length;
        List<Emojicon> emojis = new ArrayList<Emojicon>();
        for (int i = 0; i < size; i++) {
            // 每 20 个表情后插入一个删除键
            if (i > 0 && i % 20 == 0) {
                // Delete entries carry icon -1, which onEvent checks to tell them from real
                // emojis.
                Emojicon del = new EmojiconDel(-1, '1', "-1");
                del.setType("emoji");
                emojis.add(del);
            }

            emojis.add(EmojiconData.EMOJIS[i]);
            if (i == size - 1) {
                Emojicon del = new EmojiconDel(-1, '1', "-1");
                del.setType("emoji");
                emojis.add(del);
            }
        }

        EmoticonPageConfig config = new EmoticonPageConfig();
        config.setTag("emoji");
        config.setPageCount(5);
        config.setColumnCount(7);
        config.setRowCount(3);

        emoticonPages.addGroup(config);
        emoticonPages.addItems(config, emojis);
    }

    public void reloadEmoticons() {
        loadEmoticonData();
        setEmoticonPages(emoticonPages);
    }

    /**
     * The argument must be non-null. The indicator is sized from the first group's page count and
     * reset to 0, and the pager moves to item 0 before its items are replaced.
     */
    public void setEmoticonPages(EmoticonPagerData pages) {
        emoticonPages = pages;
        EffectGroupInfo page = emoticonPages.getPage(0);
        if (page != null && indicator != null) {
            indicator.setCount(page.getPageCount());
            indicator.setSelectedIndex(0);
        }

        emoticonPager.setCurrentItem(0);
        emoticonPager.setItems(pages.getGroups());
    }

    /**
     * Runs on whichever thread posted the event and edits the text view directly, so events need
     * to be posted on the UI thread. Only code 3 with an emoji-typed item is acted on.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmoticonEvent event) {
        int code = event.getCode();
        Object data = event.getData();
        switch (code) {
            case 3:
                if (data instanceof EmotionItem && ((EmotionItem) data).getType().equals("emoji")) {
                    Emojicon emotion = (Emojicon) data;
                    // 图标为 -1 的是删除键
                    if (emotion.getIcon() == -1) {
                        EmojiconEditor.deleteBackward(editText);
                    } else {
                        EmojiconEditor.insertEmojicon(editText, emotion);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reached through resetToNormal. The emoji pager and indicator become GONE rather than
     * INVISIBLE, so they take no space.
     */
    private void resetState() {
        hideDisplay();
        showKeyboard(editText);
        inputBar.setState(InputBarCamera.State.NORMAL);
        effectsView.setVisibility(View.INVISIBLE);
        indicator.setVisibility(View.GONE);
        emoticonPager.setVisibility(View.GONE);
    }

    /**
     * Detaches the finished listener that bindListeners set; the effect view is only stopped, not
     * removed.
     */
    private void hideDisplay() {
        display.setOnDisplayFinishedListener(null);
        display.releaseEffectView();
        display.setVisibility(View.INVISIBLE);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public InputBarCamera getInputBar() {
        return inputBar;
    }


    private void ensureEffect() {
        if (effect == null) {
            effect = effectsView.getEffectsViewPager().getSelectedEffect();
        }
    }

    /**
     * Falls back to the picker's selection when no effect is set, unless skipEffectFallback was
     * raised. The flag is cleared on every call, so it suppresses the fallback for the next call
     * only, and that call may return null.
     */
    public Effect getEffect() {
        if (!skipEffectFallback && effect == null) {
            effect = effectsView.getEffectsViewPager().getSelectedEffect();
        }
        skipEffectFallback = false;
        return effect;
    }

    public String getEffectText() {
        return editText.getText().toString();
    }

    /**
     * Persists effectId as last changed through setEffectId.
     */
    public void saveEffectId() {
        Logger3.debug(logTag, "saveID" + effectId);
        CommonPreferences.setCameraEffectId(effectId);
    }

    /**
     * 使用动态特效文字
     * @param effect 特效
     * @param text 文字
     */
    private void displayText(Effect effect, String text) {
        // The text must be non-null. Blank or whitespace-only text shows the default_text resource
        // instead, and the second check still guards against an empty resource. The effect is
        // forced to white before display.
        if (TextUtils.isEmpty(text.trim())) {
            text = getResources().getText(R.string.default_text).toString();
        }
        if (effect != null && !TextUtils.isEmpty(text)) {
            effect.setColor(Color.WHITE);
            display.showTextNoRepeat(effect, text);
        }
    }

    /**
     * 显示底部板块
     */
    public void showBottomContainer() {
        bottomContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The cast requires the bottom container to sit in a LinearLayout. The params are reapplied
     * only when the height changes, which avoids a needless relayout.
     */
    public void setBottomHeight(int h) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomContainer.getLayoutParams();
        if (params.height != h) {
            params.height = h;
            bottomContainer.setLayoutParams(params);
        }
    }


    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Catches back before the input method sees it. On key down it hides the keyboard, calls
        // onActionA and consumes the event; the key up and all other keys go on to default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            hideKeyboard(getContext());
            if (null != actionListener) {
                actionListener.onActionA();
            }
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Returns false for a null view, and otherwise what showSoftInput reports. Focus is requested
     * first because the input method serves the focused view.
     */
    public boolean showKeyboard(View view) {
        if (view == null) {
            return false;
        }
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager.showSoftInput(view, 0);
    }

    /**
     * The context must be an Activity because of the cast; nothing happens when no view in it has
     * focus.
     */
    public void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = ((Activity) context).getCurrentFocus();
        if (inputMethodManager != null && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        Logger3.debug(logTag, "setVisibility" + visibility);
        if (visibility == View.VISIBLE) {
            display.setVisibility(View.INVISIBLE);
            setVisibilityInternal(visibility);
            inputBar.setState(InputBarCamera.State.EDIT);
            effectsView.setVisibility(View.INVISIBLE);
            emoticonPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);

            post(new EditContainerRefreshTask(this));
        } else {
            hideKeyboard(getContext());
            postDelayed(new InputBoardIndexTask(this, visibility), 50L);
            inputBar.setState(InputBarCamera.State.NORMAL);
        }
    }

    /**
     * Calls the base setVisibility directly, bypassing the override above.
     */
    private void setVisibilityInternal(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Like hideDisplay, but it also applies the visibility through the base class, skipping the
     * override's delayed task, and then calls onActionB.
     */
    private void hideBoard(int visibility) {
        display.setOnDisplayFinishedListener(null);
        display.releaseEffectView();
        super.setVisibility(visibility);
        if (actionListener != null) {
            actionListener.onActionB();
        }
    }

    /**
     * Unregisters only while still registered, so a second call skips the unregister.
     */
    public void release() {
        if (editText != null) {
            editText.reset();
            editText.getEditableText().clear();// 清空输入内容
        }
        if (inputBar != null) {
            inputBar.clearInput();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // Field access for this board's listener and task helpers.
    public static String getLogTag(InputBoardCamera camera) {
        // Ignores its argument and returns the shared class tag.
        return logTag;
    }

    public static ActionListener getActionListener(InputBoardCamera camera) {
        return camera.actionListener;
    }

    public static RelativeLayout getBottomContainer(InputBoardCamera camera) {
        return camera.bottomContainer;
    }

    public static InputDisplay getDisplay(InputBoardCamera camera) {
        return camera.display;
    }

    public static EmojiconEditText getEditText(InputBoardCamera camera) {
        return camera.editText;
    }

    public static Effect getEffect2(InputBoardCamera camera) {
        return camera.effect;
    }

    public static int getEffectId(InputBoardCamera camera) {
        return camera.effectId;
    }

    public static EffectsView getEffectsView(InputBoardCamera camera) {
        return camera.effectsView;
    }

    public static PagingViewPager getEmoticonPager(InputBoardCamera camera) {
        return camera.emoticonPager;
    }

    public static EmoticonPagerAdapter2 getEmoticonPagerAdapter(InputBoardCamera camera) {
        return camera.emoticonPagerAdapter;
    }

    public static EmoticonPagerData getEmoticonPages(InputBoardCamera camera) {
        return camera.emoticonPages;
    }

    public static CommonIndicator getIndicator(InputBoardCamera camera) {
        return camera.indicator;
    }

    public static InputBarCamera getInputBar2(InputBoardCamera camera) {
        return camera.inputBar;
    }
    public static void resetToNormal(InputBoardCamera camera) {
        camera.resetState();
    }
    public static void setEffect(InputBoardCamera owner, Effect value) {
        owner.effect = value;
    }

    public static void setEffectId(InputBoardCamera owner, int value) {
        owner.effectId = value;
    }

    /**
     * Setting this to true makes the next getEffect return the stored effect, possibly null,
     * without consulting the picker.
     */
    public static void setSkipEffectFallback(InputBoardCamera owner, boolean value) {
        owner.skipEffectFallback = value;
    }

    public static void hideBoardWithListener(InputBoardCamera camera, int visibility) {
        camera.hideBoard(visibility);
    }

    public static void stopDisplay(InputBoardCamera camera) {
        camera.hideDisplay();
    }

    public static void ensureEffectForCamera(InputBoardCamera camera) {
        camera.ensureEffect();
    }

    /**
     * Forwards to displayText, so the same non-null text rule applies.
     */
    public static void displayEffectText(InputBoardCamera camera, Effect effect, String text) {
        camera.displayText(effect, text);
    }
}
