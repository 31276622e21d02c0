/*
 * Runs the bubble chat input bar: a text field, an emoticon button, a more button, role and self
 * toggles, a send button, and a bottom container that holds one of three child panels (emoticon,
 * role-play options or voice). Taps reach the presenter through separate listener classes, which
 * use the static accessors, and the presenter calls back through the ChatInputContract.View
 * methods to show or hide panels. Before each show, panels are looked up by tag in the activity's
 * fragment manager, and FragmentUtils.showFragment is given the chosen panel plus the other two.
 * Emoticon events arrive over EventBus, registered in onViewCreated and unregistered in
 * unregisterListeners or onDestroy. The fragment manager is only set in onViewCreated, so the show
 * and remove methods need the view to exist first.
 */
package com.renvozo.shanliao.app.input.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.emoticon.emoji.model.Emojicon;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonMessage;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.BubbleEffectClickListener;
import unnamed.BubbleKeyboardHideClickListener;
import unnamed.BubbleKeyboardShowClickListener;
import unnamed.BubbleSendClickListener;
import unnamed.BubbleTextWatcher;
import unnamed.BubbleTouchListener;
import unnamed.BubbleVoiceClickListener;
import unnamed.ChatInputContract;
import unnamed.EmojiconEditor;
import unnamed.EmoticonInputFragment;
import unnamed.EmoticonMessageCodec;
import unnamed.EmoticonEvent;
import unnamed.EmotionPopupManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.FragmentUtils;
import unnamed.KeyboardUtils2;
import unnamed.Logger3;
import unnamed.RolePlayOptionFragment;
import unnamed.ScreenUtils;
import unnamed.StatisticsReporter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TabIndex;
import unnamed.TimeTickManager;
import unnamed.VoiceInputFragment;

public class BubbleChatInputFragment extends BaseFragment implements ChatInputContract.View, RolePlayOptionFragment.OptionListener,
        VoiceInputFragment.VoiceInputListener {
    public static final String TAG = BubbleChatInputFragment.class.getSimpleName();
    /**
     * When true, updatePadding leaves the role and self toggles' visibility untouched and always
     * applies compact padding; the no-role subclass sets it in its constructor, and onCreate may
     * overwrite it from saved state.
     */
    protected boolean isOldVersionGroup;
    private ImageView emoticonButton;
    /**
     * Gates onEvent; it starts true and no method in this class changes it.
     */
    private boolean eventsEnabled = true;
    /**
     * flagOne and flagTwo are written only through the static setters, including setContainsUrl
     * and setLongText.
     */
    private boolean flagOne;
    private boolean flagTwo;
    private EmoticonInputFragment emoticonFragment;
    private FragmentManager fragmentManager;
    private EmojiconEditText inputEditText;
    private RolePlayOptionFragment moreFragment;
    private ImageView moreButton;
    private ChatInputContract.Presenter presenter;
    /**
     * primaryFlag and secondaryFlag only affect RolePlayOptionFragment.newInstance, so a later
     * setFlags call does not change an options panel that already exists.
     */
    private boolean primaryFlag;
    private VoiceInputFragment pickerFragment;
    private TextView roleTextView;
    private TextView sendTextView;
    /**
     * Hosts whichever child panel is shown; showBottomContainer sizes it to the keyboard height
     * when it becomes visible.
     */
    private RelativeLayout bottomContainer;
    private TextView selfTextView;
    private boolean secondaryFlag;

    // Accessors used by the listener classes
    public static ChatInputContract.Presenter getPresenter(BubbleChatInputFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Returns the value it stored, so a caller can assign and test it in one expression.
     */
    public static boolean setFlagOne(BubbleChatInputFragment fragment, boolean flagOne) {
        fragment.flagOne = flagOne;
        return flagOne;
    }

    public static EmojiconEditText getInputEditText(BubbleChatInputFragment fragment) {
        return fragment.inputEditText;
    }

    public static boolean setFlagTwo(BubbleChatInputFragment fragment, boolean flagTwo) {
        fragment.flagTwo = flagTwo;
        return flagTwo;
    }

    /**
     * Lets the listener classes reach the private setSendMode.
     */
    public static void applySendMode(BubbleChatInputFragment fragment, boolean isSendMode) {
        fragment.setSendMode(isSendMode);
    }

    /**
     * Each listener gets this fragment and reaches its state through the static accessors;
     * findViews must run first, because every view here is dereferenced.
     */
    private void bindListeners() {
        this.inputEditText.addTextChangedListener(new BubbleTextWatcher(this));
        this.inputEditText.setOnTouchListener(new BubbleTouchListener(this));
        this.moreButton.setOnClickListener(new BubbleEffectClickListener(this));
        this.emoticonButton.setOnClickListener(new BubbleVoiceClickListener(this));
        this.roleTextView.setOnClickListener(new BubbleKeyboardShowClickListener(this));
        this.selfTextView.setOnClickListener(new BubbleKeyboardHideClickListener(this));
        this.sendTextView.setOnClickListener(new BubbleSendClickListener(this));
    }

    /**
     * Each field is overwritten with the lookup result, null included, so a panel no longer held
     * by the manager is recreated by the show method that called this.
     */
    private void findFragmentsByTag() {
        this.pickerFragment = (VoiceInputFragment) this.fragmentManager.findFragmentByTag(VoiceInputFragment.TAG);
        this.emoticonFragment = (EmoticonInputFragment) this.fragmentManager.findFragmentByTag(EmoticonInputFragment.TAG);
        this.moreFragment = (RolePlayOptionFragment) this.fragmentManager.findFragmentByTag(RolePlayOptionFragment.TAG);
    }

    private void findViews() {
        this.emoticonButton = (ImageView) findViewByIdSafe(R.id.bubble_chat_input_emoticon_iv);
        this.moreButton = (ImageView) findViewByIdSafe(R.id.bubble_chat_input_more_iv);
        this.inputEditText = (EmojiconEditText) findViewByIdSafe(R.id.bubble_chat_input_txt_et);
        this.roleTextView = (TextView) findViewByIdSafe(R.id.bubble_chat_input_role_tv);
        this.selfTextView = (TextView) findViewByIdSafe(R.id.bubble_chat_input_self_tv);
        this.bottomContainer = (RelativeLayout) findViewByIdSafe(R.id.bubble_chat_input_Bottom_container_rl);
        this.sendTextView = (TextView) findViewByIdSafe(R.id.chat_input_send_tv);
    }

    public ViewGroup getBottomContainer() {
        return this.bottomContainer;
    }

    @Override
    public String getInputText() {
        // Empty or null text yields null rather than an empty string.
        CharSequence editable = this.inputEditText.getText();
        return !TextUtils.isEmpty(editable) ? editable.toString() : null;
    }

    @Override
    public void hideInput() {
        Logger3.debug(TAG, "hideInput");
        hideInputPanel();
    }

    @Override
    public void hideInputPanel() {
        // The keyboard is hidden and the presenter told first, then the container collapses,
        // padding goes compact, the send button gives way to the more button, and icons return to
        // their normal images.
        KeyboardUtils2.hideInput(this.context);
        this.presenter.hideInput();
        this.bottomContainer.setVisibility(View.GONE);
        updatePadding(false);
        setSendMode(false);
        resetIcons();
    }

    @Override
    public void hideKeyboard() {
        // Unlike hideInputPanel, this leaves the bottom container, padding and icons as they are.
        KeyboardUtils2.hideInput(this.context);
        this.presenter.hideInput();
    }

    @Override
    public boolean isRecording() {
        // It is false when no voice fragment exists.
        return this.pickerFragment != null ? this.pickerFragment.isRecording() : false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle always overwrites the field, defaulting to false when the key is
        // absent; this also replaces the true set by the no-role subclass constructor.
        if (savedInstanceState != null) {
            this.isOldVersionGroup = savedInstanceState.getBoolean("is_old_version_group", false);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_bubble_input, container, false);
    }

    /**
     * POSTING delivers on the thread that posted the event. Types 1 and 2 open a popup for a
     * non-emoji item that has a view, type 3 edits the text or sends an emoticon, types 4 and 6
     * dismiss the popup, and all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmoticonEvent event) {
        if (this.eventsEnabled) {
            int eventType = event.getEventType();
            Object data = event.getData();
            EmotionItem emotionItem;
            switch (eventType) {
                case 1:
                case 2:
                    View view = event.getView();
                    if ((data instanceof EmotionItem) && view != null) {
                        emotionItem = (EmotionItem) data;
                        // Emoji items get no popup.
                        if (!emotionItem.getType().equals("emoji")) {
                            EmotionPopupManager.getInstance().show(emotionItem, String.valueOf(emotionItem.getGid()), view, getActivity());
                            return;
                        }
                        return;
                    }
                    return;
                case 3:
                    if (data instanceof EmotionItem) {
                        emotionItem = (EmotionItem) data;
                        String pointId;
                        if (emotionItem.getType().equals("emoji")) {
                            // Relies on every item whose type is "emoji" being an Emojicon; any
                            // other EmotionItem with that type would throw ClassCastException
                            // here.
                            Emojicon emojicon = (Emojicon) data;
                            // An icon of -1 deletes one character backward instead of inserting.
                            if (emojicon.getIcon() == -1) {
                                EmojiconEditor.deleteBackward(this.inputEditText);
                                return;
                            } else {
                                EmojiconEditor.insertEmojicon(this.inputEditText, emojicon);
                                return;
                            }
                        }
                        EmoticonMessage emoticonMessage = new EmoticonMessage(String.valueOf(emotionItem.getGid()),
                                String.valueOf(emotionItem.getId()), emotionItem.getThumbUrl(), emotionItem.getZipUrl(),
                                emotionItem.getImgUrl(), emotionItem.getWidth(), emotionItem.getHeight(), emotionItem.getAudioStart(),
                                emotionItem.getAudioEnd(), emotionItem.getSource(), emotionItem.getType(), emotionItem.getOrigin());
                        String emoticonJson = EmoticonMessageCodec.toJson(emoticonMessage);
                        // For gid 12 and id 345 this gives "12_345"; style 1 reports
                        // "card_emoticon", any other style "emoticon".
                        pointId = emotionItem.getGid() + "_" + emotionItem.getId();
                        String eventValue = emotionItem.getStyle() == 1 ? "card_emoticon" : "emoticon";
                        this.presenter.sendEmoticon(emoticonJson, eventValue, pointId);
                    }
                    return;
                case 4:
                case 6:
                    EmotionPopupManager.getInstance().dismiss();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before resetInputState, which sets their visibility and padding, and
        // listeners are attached last.
        findViews();
        resetInputState();
        registerBusAndFragmentManager();
        bindListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the presenter to hide input whenever the fragment pauses.
        this.presenter.hideInput();
    }

    /**
     * Enlarge mode shows the role and self toggles, unless the old version group flag is set.
     * Example: enlarged and not old gives more and emoticon buttons a 10dp top padding and the
     * send text 5dp; every other case gives 0. The bottom padding is 3dp in both cases.
     */
    private void updatePadding(boolean isEnlargeMode) {
        if (!this.isOldVersionGroup) {
            boolean visible;
            TextView textView = this.selfTextView;
            if (isEnlargeMode) {
                visible = true;
            } else {
                visible = false;
            }
            textView.setVisibility(!visible ? View.GONE : View.VISIBLE);
            textView = this.roleTextView;
            if (isEnlargeMode) {
                visible = true;
            } else {
                visible = false;
            }
            textView.setVisibility(!visible ? View.GONE : View.VISIBLE);
        }
        int bottomMargin;
        // The old version group takes the compact branch even in enlarge mode.
        if (!isEnlargeMode || this.isOldVersionGroup) {
            this.moreButton.setPadding(this.moreButton.getPaddingLeft(), 0, this.moreButton.getPaddingRight(), ScreenUtils.dpToPx(3.0f));
            this.emoticonButton.setPadding(this.emoticonButton.getPaddingLeft(), 0, this.emoticonButton.getPaddingRight(), ScreenUtils.dpToPx(3.0f));
            this.sendTextView.setPadding(this.sendTextView.getPaddingLeft(), 0, this.sendTextView.getPaddingRight(), ScreenUtils.dpToPx(3.0f));
        } else {
            bottomMargin = ScreenUtils.dpToPx(10.0f);
            this.moreButton.setPadding(this.moreButton.getPaddingLeft(), bottomMargin, this.moreButton.getPaddingRight(), ScreenUtils.dpToPx(3.0f));
            this.emoticonButton.setPadding(this.emoticonButton.getPaddingLeft(), bottomMargin, this.emoticonButton.getPaddingRight(), ScreenUtils.dpToPx(3.0f));
            bottomMargin = ScreenUtils.dpToPx(5.0f);
            this.sendTextView.setPadding(this.sendTextView.getPaddingLeft(), bottomMargin, this.sendTextView.getPaddingRight(), ScreenUtils.dpToPx(3.0f));
        }
    }

    private void registerBusAndFragmentManager() {
        // Registration happens here, so onEvent can fire as soon as the view is created.
        EventBus.getDefault().register(this);
        this.fragmentManager = getActivity().getSupportFragmentManager();
    }

    private void resetIcons() {
        this.emoticonButton.setImageResource(R.drawable.bubble_chat_input_emotion_normal_ic);
        this.moreButton.setImageResource(R.drawable.bubble_chat_input_more_normal_ic);
        // Also makes the more button visible again, undoing a previous setSendMode(true).
        this.moreButton.setVisibility(View.VISIBLE);
    }

    private void resetInputState() {
        updatePadding(false);
    }

    @Override
    public void onRecordFinished(String recordPath, String recordToken, int recordTime) {
        // Logs the recording path, then hands path, token and duration to the presenter for
        // sending.
        Logger3.debug(TAG, recordPath);
        this.presenter.sendVoice(recordPath, recordToken, recordTime);
    }

    @Override
    public void onRecordPrepare() {
    }

    @Override
    public void onRecordStart() {
        // Stops the shared TimeTickManager once recording begins.
        TimeTickManager.getInstance().stop();
    }

    @Override
    public void removeAllPanels() {
        // Passes the current references, which may be null if a panel was never shown or found.
        FragmentUtils.removeFragments(this.fragmentManager, this.emoticonFragment, this.moreFragment, this.pickerFragment);
    }

    @Override
    public void setFlags(boolean primaryFlag, boolean secondaryFlag) {
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
    }

    @Override
    public void setInputText(String text) {
        // Null is ignored and leaves the current text; otherwise the cursor moves to the end of
        // the new text.
        if (text != null) {
            this.inputEditText.setText(text);
            this.inputEditText.setSelection(text.length());
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        setTypedPresenter((ChatInputContract.Presenter) presenter);
    }

    @Override
    public void setRoleSelected(boolean flag) {
        // True highlights the role toggle and greys the self toggle; false does the reverse. Both
        // then post TabIndex.of(0), as the show methods do.
        if (flag) {
            this.roleTextView.setBackgroundResource(R.drawable.bubble_chat_input_role_bg);
            this.roleTextView.setTextColor(getResources().getColor(R.color.primary_blue_light));
            this.selfTextView.setTextColor(getResources().getColor(R.color.primary_text_gray_light));
            this.selfTextView.setBackgroundDrawable(null);
        } else {
            this.selfTextView.setBackgroundResource(R.drawable.bubble_chat_input_role_bg);
            this.selfTextView.setTextColor(getResources().getColor(R.color.primary_blue_light));
            this.roleTextView.setTextColor(getResources().getColor(R.color.primary_text_gray_light));
            this.roleTextView.setBackgroundDrawable(null);
        }
        EventBus.getDefault().post(TabIndex.of(0));
    }

    private void setSendMode(boolean isSendMode) {
        // INVISIBLE rather than GONE keeps each hidden view's space, so the send text and more
        // button can swap without the row shifting.
        this.moreButton.setVisibility(isSendMode ? View.INVISIBLE : View.VISIBLE);
        this.sendTextView.setVisibility(isSendMode ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The text field, send, doodle and effect buttons take input only while enabled.
     */
    public void setInputEnabled(boolean enabled) {
        this.inputEditText.setEnabled(enabled);
        this.sendTextView.setEnabled(enabled);
        this.moreButton.setEnabled(enabled);
        this.emoticonButton.setEnabled(enabled);
    }

    public void setTypedPresenter(ChatInputContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmoticonPanel() {
        // The emoticon icon shows as pressed and the more icon as normal, the mirror of
        // showMorePanel.
        this.emoticonButton.setImageResource(R.drawable.bubble_chat_input_emoticon_pressed_ic);
        this.moreButton.setImageResource(R.drawable.bubble_chat_input_more_normal_ic);
        updatePadding(true);
        showBottomContainer();
        findFragmentsByTag();
        // A new compact emoticon panel is built only when none was found by tag.
        if (this.emoticonFragment == null) {
            this.emoticonFragment = EmoticonInputFragment.newInstance();
            this.emoticonFragment.setCompact(true);
        }
        // The other two panels are passed along with the container, manager and tag for the one
        // being shown.
        FragmentUtils.showFragment(R.id.bubble_chat_input_Bottom_container_rl,
                this.fragmentManager, this.emoticonFragment, EmoticonInputFragment.TAG, this.moreFragment, this.pickerFragment);
        EventBus.getDefault().post(TabIndex.of(0));
    }

    @Override
    public void showMorePanel() {
        this.emoticonButton.setImageResource(R.drawable.bubble_chat_input_emotion_normal_ic);
        this.moreButton.setImageResource(R.drawable.bubble_chat_input_more_pressed_ic);
        updatePadding(true);
        showBottomContainer();
        findFragmentsByTag();
        if (this.moreFragment == null) {
            // Built with the flags as they are at this moment; an instance found by tag keeps its
            // original flags.
            this.moreFragment = RolePlayOptionFragment.newInstance(this.primaryFlag, this.secondaryFlag);
        }
        this.moreFragment.setOnOptionListener(this);
        FragmentUtils.showFragment(R.id.bubble_chat_input_Bottom_container_rl, this.fragmentManager, this.moreFragment, RolePlayOptionFragment.TAG, this.emoticonFragment,this.pickerFragment);
        EventBus.getDefault().post(TabIndex.of(0));
    }

    @Override
    public void showPicker() {
        // Unlike the other show methods, this one changes no icons and posts no TabIndex.
        updatePadding(true);
        showBottomContainer();
        findFragmentsByTag();
        if (this.pickerFragment == null) {
            this.pickerFragment = new VoiceInputFragment();
        }
        // Set on every show, as for the more panel: an instance restored by tag has no listener.
        this.pickerFragment.setListener(this);
        FragmentUtils.showFragment(R.id.bubble_chat_input_Bottom_container_rl, this.fragmentManager,
                this.pickerFragment, VoiceInputFragment.TAG, this.emoticonFragment, this.moreFragment);
    }

    @Override
    public void showTextInput() {
        // resetIcons makes the more button visible, so setSendMode must follow to hide it again
        // when text is already present; for example, with "hi" in the field the send text shows.
        resetIcons();
        updatePadding(true);
        setSendMode(this.inputEditText.getText().toString().length() > 0);
        showBottomContainer();
        // The keyboard opens after the container becomes visible, and the container is sized to
        // the keyboard height.
        KeyboardUtils2.showInput(this.inputEditText);
        EventBus.getDefault().post(TabIndex.of(0));
    }

    @Override
    public void unregisterListeners() {
        // Shares its cleanup with onDestroy; the isRegistered check keeps the second of the two
        // from unregistering again.
        if (this.emoticonFragment != null) {
            this.emoticonFragment.unregisterEventBus();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.inputEditText.release();
    }

    @Override
    public void onDoodleOption() {
        // Each option handler reports its label to StatisticsReporter, then delegates to the
        // presenter.
        StatisticsReporter.reportChatPlusClick("涂鸦");
        this.presenter.onVoiceRecordStart();
    }

    @Override
    public void onVoiceOption() {
        StatisticsReporter.reportChatPlusClick("语音");
        this.presenter.requestRecordPermission();
    }

    @Override
    public void onEffectOption() {
        StatisticsReporter.reportChatPlusClick("闪字");
        this.presenter.onVoiceRecordEnd();
    }

    @Override
    public void onCameraOption() {
        StatisticsReporter.reportChatPlusClick("拍照");
        this.presenter.requestCameraPermission();
    }

    @Override
    public void onVideoCallOption() {
        StatisticsReporter.reportChatPlusClick("视频聊天");
        this.presenter.openVideoCall();
    }

    @Override
    public void onAlbumOption() {
        StatisticsReporter.reportChatPlusClick("相册");
        this.presenter.openAlbum();
    }

    @Override
    public void onRpSceneOption() {
        StatisticsReporter.reportChatPlusClick("场景对戏");
        this.presenter.openRpScene();
    }

    @Override
    public void onDestroy() {
        // Runs the same cleanup as unregisterListeners, so it holds whether or not that was called
        // first.
        if (this.emoticonFragment != null) {
            this.emoticonFragment.unregisterEventBus();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.inputEditText.release();
        // The presenter can be null if setPresenter was never called; the quit-session message
        // goes out before super.onDestroy.
        if (this.presenter != null) {
            this.presenter.sendQuitSession();
        }
        super.onDestroy();
    }

    private void showBottomContainer() {
        // Resizing happens only when the container becomes visible, so a keyboard height change
        // while it is shown is not applied; with an 800px keyboard the panel becomes 800px tall.
        if (this.bottomContainer.getVisibility() != View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = this.bottomContainer.getLayoutParams();
            layoutParams.height = KeyboardUtils2.getKeyboardHeight();
            this.bottomContainer.setLayoutParams(layoutParams);
            this.bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    public static void setContainsUrl(BubbleChatInputFragment fragment, boolean containsUrl) {
        // Writes flagOne through the same setter the listener classes use.
        setFlagOne(fragment, containsUrl);
    }

    public static void setLongText(BubbleChatInputFragment fragment, boolean longText) {
        // Writes flagTwo through the same setter the listener classes use.
        setFlagTwo(fragment, longText);
    }
}
