/*
 * Runs a chat input bar: a text field, emoticon and more buttons, role and self toggles, a send
 * button, and a bottom container sized to the keyboard height that hosts either an emoticon panel
 * or a RolePlayOptionFragment. User actions go to a ChatInputContract.Presenter. The presenter
 * calls back into the show and hide methods, which set inputMode, swap icons, show or hide the
 * container and call updatePadding. updatePadding combines inputMode with the keyboardShown flag
 * to decide whether the role and self toggles appear and how the buttons are padded. Panel changes
 * post TabIndex.of(0) on EventBus. onDestroy unregisters listeners, clears the input and tells the
 * presenter to quit the session.
 */
package com.renvozo.shanliao.app.input.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.album.AlbumActivity;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import unnamed.BaseFragment;
import unnamed.ChatInputContract;
import unnamed.DisplayUtils;
import unnamed.EmoticonInputFragment;
import unnamed.EmoticonManager;
import unnamed.FragmentUtils;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import unnamed.OnViewClickListener;
import unnamed.RolePlayOptionFragment;
import unnamed.StatisticsReporter;
import unnamed.TabIndex;
import unnamed.ThreadHelper;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class ChatInputFragment extends BaseFragment implements ChatInputContract.View, RolePlayOptionFragment.OptionListener {
    public final static String TAG = ChatInputFragment.class.getSimpleName();

    /**
     * Must be bound before any view listener fires or onPause runs, because those call it without
     * a null check; onDestroy alone checks for null.
     */
    private ChatInputContract.Presenter presenter;

    /**
     * Set in onViewCreated from the activity's support fragment manager. Panels added through it
     * outlive this fragment's own child manager.
     */
    private FragmentManager fragmentManager;

    /**
     * Restored from the saved-instance bundle in onCreate. When true, updatePadding leaves the
     * role and self toggles' visibility unchanged and always uses compact padding.
     */
    protected boolean oldVersionGroup;

    /**
     * Changed only by onKeyboardShown and onKeyboardHidden, which the host must call. Neither call
     * re-lays out the views; the new value takes effect the next time updatePadding runs.
     */
    private boolean keyboardShown;
    /**
     * Both panel fields are cached, but findFragments reloads them from the fragment manager
     * before each show.
     */
    private RolePlayOptionFragment moreFragment;
    private EmoticonInputFragment emoticonFragment;
    private RelativeLayout bottomContainer;
    private EmojiconEditText inputEditText;
    private TextView roleTextView;
    private TextView selfTextView;
    private TextView sendTextView;
    private ImageView emoticonButton;
    private ImageView moreButton;
    /**
     * Both flags are passed to RolePlayOptionFragment.newInstance only when the more panel is
     * first created.
     */
    private boolean roleFlag;
    private boolean videoFlag;

    /**
     * updatePadding only tells INPUT_MODE_NONE apart from the other modes.
     */
    private static final int INPUT_MODE_NONE = 0;
    private static final int INPUT_MODE_KEYBOARD = 1;
    private static final int INPUT_MODE_ANIMATE = 2;
    private static final int INPUT_MODE_MORE = 3;
    private static final int INPUT_MODE_EMOTICON = 4;

    private int inputMode = INPUT_MODE_NONE;

    @Override
    public void setPresenter(Object presenter) {
        // Throws ClassCastException if the object is not a ChatInputContract.Presenter.
        bindPresenter((ChatInputContract.Presenter) presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            oldVersionGroup = savedInstanceState.getBoolean("is_old_version_group", false);

        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_bubble_input, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first, because updatePadding and bindListeners dereference the views
        // it looks up.
        findViews();
        resetPaddings();
        initFragmentManager();
        bindListeners();
    }

    private void resetPaddings() {
        updatePadding(false);
    }

    private void initFragmentManager() {
        fragmentManager = getActivity().getSupportFragmentManager();
    }

    private void bindListeners() {
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                presenter.onInputTouch(v, event);
                // Returning false leaves the touch to the edit text, so focus and cursor placement
                // still work after the presenter sees the event.
                return false;
            }
        });

        moreButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The more button sends a doodle toggle to the presenter; it does not open the
                // more panel.
                presenter.onDoodleToggle();
            }
        });

        emoticonButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.onEffectToggle();
            }
        });

        roleTextView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.setVoiceMode(true);
            }
        });

        selfTextView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.setVoiceMode(false);
            }
        });

        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text, whitespace included, goes to the presenter, and the field is
                // cleared right after.
                presenter.sendText(inputEditText.getText().toString());
                inputEditText.setText("");
            }
        });
    }

    public void setSendButtonVisible(boolean visible) {
        // The more button and send button share one slot. INVISIBLE keeps the hidden one's space,
        // so the bar does not shift.
        moreButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        sendTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public EmojiconEditText getInputEditText() {
        return inputEditText;
    }

    public void showTypingWarning() {
        ToastUtils.show(getActivity(), getActivity().getString(R.string.typing_warning));
    }

    public void openAlbum(int flagCodeTakePhoto, long bubType, String chatRootPath) {
        StatisticsReporter.reportChatPlusClick("相册");
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("flag_code_take_photo", 1);
        intent.putExtra("extra_user_id", UserManager.getInstance().getUserId());
        intent.putExtra("chat_root_path", chatRootPath);
        // The activity starts the album, so the result comes back to the host activity's
        // onActivityResult with request code 1001, not to this fragment.
        getActivity().startActivityForResult(intent, 1001);
    }

    private void findViews() {
        emoticonButton = (ImageView) findViewByIdSafe(R.id.bubble_chat_input_emoticon_iv);
        moreButton = (ImageView) findViewByIdSafe(R.id.bubble_chat_input_more_iv);

        inputEditText = (EmojiconEditText) findViewByIdSafe(R.id.bubble_chat_input_txt_et);
        roleTextView = (TextView) findViewByIdSafe(R.id.bubble_chat_input_role_tv);
        selfTextView = (TextView) findViewByIdSafe(R.id.bubble_chat_input_self_tv);
        bottomContainer = (RelativeLayout) findViewByIdSafe(R.id.bubble_chat_input_Bottom_container_rl);
        sendTextView = (TextView) findViewByIdSafe(R.id.chat_input_send_tv);
    }

    @Override
    public void hideInput() {
        hideInputPanel();
    }

    @Override
    public void hideInputPanel() {
        inputMode = INPUT_MODE_NONE;

        KeyboardUtils.hideKeyboard(context);
        bottomContainer.setVisibility(View.GONE);
        // Passing false hides the role and self toggles for new-style groups and restores the
        // compact 3 dp padding.
        updatePadding(false);
        setSendButtonVisible(false);
        resetIcons();
    }

    /**
     * Example: with isNeed true, inputMode MORE, keyboardShown true and oldVersionGroup false, the
     * toggles show, the buttons get 10 dp top and 3 dp bottom padding, and send gets 12 dp top.
     * Any other combination gives 3 dp top and bottom, with 5 dp top for send. The selfTextView
     * null check makes this do nothing before findViews has run.
     */
    private void updatePadding(boolean isNeed) {
        if (selfTextView != null) {
            if (!oldVersionGroup) {
                boolean isShowSelf = isNeed && inputMode != INPUT_MODE_NONE && keyboardShown;
                selfTextView.setVisibility(isShowSelf ? View.VISIBLE : View.GONE);
                roleTextView.setVisibility(isShowSelf ? View.VISIBLE : View.GONE);
            }
            if (isNeed && !oldVersionGroup && keyboardShown) {
                int top = DisplayUtils.dip2px(10.0f);
                int bottom = DisplayUtils.dip2px(3.0f);

                moreButton.setPadding(moreButton.getPaddingLeft(), top, moreButton.getPaddingRight(), bottom);
                emoticonButton.setPadding(emoticonButton.getPaddingLeft(), top, emoticonButton.getPaddingRight(), bottom);
                sendTextView.setPadding(sendTextView.getPaddingLeft(), DisplayUtils.dip2px(12), sendTextView.getPaddingRight(), bottom);
            } else {
                int top = DisplayUtils.dip2px(3.0f);
                moreButton.setPadding(moreButton.getPaddingLeft(), top, moreButton.getPaddingRight(), top);
                emoticonButton.setPadding(emoticonButton.getPaddingLeft(), top, emoticonButton.getPaddingRight(), top);
                sendTextView.setPadding(sendTextView.getPaddingLeft(), DisplayUtils.dip2px(5), sendTextView.getPaddingRight(), top);
            }
        }
    }

    public void onKeyboardShown() {
        keyboardShown = true;
    }

    public void onKeyboardHidden() {
        keyboardShown = false;
    }

    @Override
    public void showTextInput() {
        inputMode = INPUT_MODE_KEYBOARD;

        // resetIcons makes the more button visible again, so it must run before
        // setSendButtonVisible; the other order would show the more button over send.
        resetIcons();
        updatePadding(true);
        // Whitespace-only text such as "  " trims to length 0 and keeps the more button in place
        // of send.
        setSendButtonVisible(inputEditText.getText().toString().trim().length() > 0);

        showBottomContainer();
        KeyboardUtils.showKeyboard(inputEditText);
        // Unlike the other panel methods, which post right away, this post is delayed 100 ms on
        // the main thread.
        ThreadHelper.getInstance().postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(TabIndex.of(0));
            }
        }, 100);
    }

    private void resetIcons() {
        emoticonButton.setImageResource(R.drawable.chat_input_emotion_normal_ic);
        moreButton.setImageResource(R.drawable.chat_input_more_normal_ic);
        moreButton.setVisibility(View.VISIBLE);
    }

    /**
     * Re-reads both panels from the fragment manager so showFragment hides the instances that are
     * actually attached, not stale fields. Any tag not found yields null.
     */
    private void findFragments() {
        // This tag must match the "ChatEmoticonFragment" tag used when showEmoticonPanel adds the
        // panel, or the attached instance is not found.
        emoticonFragment = (EmoticonInputFragment) fragmentManager.findFragmentByTag("ChatEmoticonFragment");
        moreFragment = (RolePlayOptionFragment) fragmentManager.findFragmentByTag(RolePlayOptionFragment.TAG);
    }

    @Override
    public void showMorePanel() {
        inputMode = INPUT_MODE_MORE;

        emoticonButton.setImageResource(R.drawable.chat_input_emotion_normal_ic);
        moreButton.setImageResource(R.drawable.chat_input_more_pressed_ic);

        updatePadding(true);
        showBottomContainer();
        // Reloading first means an attached RolePlayOptionFragment is reused instead of a second
        // one being created.
        findFragments();


        if (moreFragment == null) {
            // roleFlag is read only at creation, so later setRoleFlag calls do not reach an
            // existing RolePlayOptionFragment.
            moreFragment = RolePlayOptionFragment.newInstance(roleFlag, videoFlag);
        }

        // The listener is set on every show, because an instance found by tag in the manager may
        // not have it.
        moreFragment.setOnOptionListener(this);
        // The emoticon panel is passed as the other panel, possibly null, alongside the one being
        // shown.
        FragmentUtils.showFragment(R.id.bubble_chat_input_Bottom_container_rl,
                fragmentManager,
                moreFragment,
                RolePlayOptionFragment.TAG,
                emoticonFragment);

        EventBus.getDefault().post(TabIndex.of(0));
    }

    private void showBottomContainer() {
        // The height is applied only when the container is hidden. An already visible container
        // keeps its height even if the keyboard height has since changed.
        if (bottomContainer.getVisibility() != View.VISIBLE) {
            ViewGroup.LayoutParams params = bottomContainer.getLayoutParams();
            params.height = KeyboardUtils.getKeyboardHeight();
            bottomContainer.setLayoutParams(params);
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRoleSelected(boolean isRole) {

        if (isRole) {
            roleTextView.setBackgroundResource(R.drawable.chat_input_role_bg);
            roleTextView.setTextColor(getResources().getColor(R.color.primary_blue_light));

            selfTextView.setTextColor(getResources().getColor(R.color.primary_text_gray_light));
            // Clearing the background removes the highlight from the toggle that is not selected.
            selfTextView.setBackgroundDrawable(null);
        } else {
            selfTextView.setBackgroundResource(R.drawable.chat_input_role_bg);
            selfTextView.setTextColor(getResources().getColor(R.color.primary_blue_light));

            roleTextView.setTextColor(getResources().getColor(R.color.primary_text_gray_light));
            roleTextView.setBackgroundDrawable(null);
        }

        EventBus.getDefault().post(TabIndex.of(0));
    }

    @Override
    public void showEmoticonPanel() {
        inputMode = INPUT_MODE_EMOTICON;

        emoticonButton.setImageResource(R.drawable.chat_input_emoticon_pressed_ic);
        moreButton.setImageResource(R.drawable.chat_input_more_normal_ic);

        updatePadding(true);
        showBottomContainer();
        findFragments();

        if (emoticonFragment == null) {
            emoticonFragment = EmoticonInputFragment.newInstance();
            // Compact mode is set only on a newly created instance. One found by tag keeps
            // whatever mode it has.
            emoticonFragment.setCompact(true);
        }

        FragmentUtils.showFragment(R.id.bubble_chat_input_Bottom_container_rl,
                fragmentManager,
                emoticonFragment,
                "ChatEmoticonFragment",
                moreFragment);

        EventBus.getDefault().post(TabIndex.of(0));
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(context);
    }

    @Override
    public void removeAllPanels() {
        // Uses the cached panel fields without calling findFragments first, so either one may be
        // null.
        FragmentUtils.removeFragments(fragmentManager,
                emoticonFragment,
                moreFragment);
    }

    /** The more button opens the more panel here, where the newer board shows the voice picker. */
    @Override
    public void showPicker() {
        showMorePanel();
    }

    @Override
    public boolean isRecording() {
        // Always false in this input bar.
        return false;
    }

    public void bindPresenter(ChatInputContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void unregisterListeners() {
        if (emoticonFragment != null) {
            emoticonFragment.unregisterEventBus();
        }
        inputEditText.clear();
    }

    @Override
    public void onDestroy() {
        if (emoticonFragment != null) {
            emoticonFragment.unregisterEventBus();
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        inputEditText.clear();
        if (null != presenter) {
            // The presenter is checked for null here but not in onPause.
            presenter.sendQuitSession();
        }

        super.onDestroy();
    }

    public void setRoleFlag(boolean isRole) {
        roleFlag = isRole;
    }

    @Override
    public void setFlags(boolean primaryFlag, boolean secondaryFlag) {
        // primaryFlag becomes roleFlag and secondaryFlag becomes videoFlag. Both take effect only
        // when the more panel is next created.
        setRoleFlag(primaryFlag);
        videoFlag = secondaryFlag;
    }

    public ViewGroup getBottomContainer() {
        return bottomContainer;
    }

    @Override
    public void onDoodleOption() {
        // Each option handler reports a statistics label and then hands the action to the
        // presenter.
        StatisticsReporter.reportChatPlusClick("涂鸦");
        presenter.onDoodleToggle();
    }

    @Override
    public void onVoiceOption() {
        StatisticsReporter.reportChatPlusClick("语音");
        presenter.requestRecordPermission();
    }

    @Override
    public void onEffectOption() {
        StatisticsReporter.reportChatPlusClick("闪字");
        presenter.onEffectToggle();
    }

    @Override
    public void onCameraOption() {
        StatisticsReporter.reportChatPlusClick("拍照");
        presenter.requestCameraPermission();
    }

    @Override
    public void onVideoCallOption() {
        StatisticsReporter.reportChatPlusClick("视频聊天");
        presenter.openVideoCall();
    }

    @Override
    public void onAlbumOption() {
        StatisticsReporter.reportChatPlusClick("相册");
        presenter.openAlbum();
    }

    @Override
    public void onRpSceneOption() {
        StatisticsReporter.reportChatPlusClick("场景对戏");
        presenter.openRpScene();
    }

    public void releaseEmoticonResources() {
        // Clears the shared emoticon list held by EmoticonManager, not just this fragment's state.
        EmoticonManager.getInstance().clearEmotionItemList();
    }

    public void onInputFocused() {
    }

    @Override
    public void setInputText(String text) {
        // A null text leaves the field unchanged. Otherwise the cursor moves to the end; "abc"
        // puts the selection at 3.
        if (text != null) {
            inputEditText.setText(text);
            inputEditText.setSelection(text.length());
        }
    }

    @Override
    public String getInputText() {
        CharSequence text = inputEditText.getText();
        // Whitespace-only text gives null. Otherwise the untrimmed text is returned, so "  hi "
        // comes back as "  hi ".
        return !TextUtils.isEmpty(text.toString().trim()) ? text.toString() : null;
    }

    public void addInputWatcher(TextWatcher textWatcher) {
        inputEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause asks the presenter to hide the input, which needs the presenter to be bound
        // by now.
        presenter.hideInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
    }
}
