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

import java.util.List;

import unnamed.BaseFragment;
import unnamed.ChatInputContract;
import unnamed.DisplayUtils;
import unnamed.EmoticonFragment;
import unnamed.EffectPanelFragment;
import unnamed.FragmentSwitcher;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import unnamed.MessageBus;
import unnamed.MessageEventFactory;
import unnamed.MoreFragment;
import unnamed.OnViewClickListener;
import unnamed.ResourceManager;
import unnamed.StatisticsUtils;
import unnamed.ThreadManager;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class ChatInputFragment extends BaseFragment implements ChatInputContract.View, MoreFragment.Callback, EffectPanelFragment.Callback {
    public final static String TAG = ChatInputFragment.class.getSimpleName();

    private ChatInputContract.Presenter presenter;

    private FragmentManager fragmentManager;

    protected boolean oldVersionGroup;

    private boolean keyboardShown;
    private EffectPanelFragment effectFragment;
    private MoreFragment moreFragment;
    private EmoticonFragment emoticonFragment;
    private RelativeLayout bottomContainer;
    private EmojiconEditText inputEditText;
    private TextView roleTextView;
    private TextView selfTextView;
    private TextView sendTextView;
    private ImageView emoticonButton;
    private ImageView moreButton;
    private boolean roleFlag;

    /**
     * Current bottom panel mode. NONE means nothing is open, and updatePadding uses it to decide
     * whether to show the role toggles.
     */
    private static final int INPUT_MODE_NONE = 0;
    private static final int INPUT_MODE_KEYBOARD = 1;
    private static final int INPUT_MODE_ANIMATE = 2;
    private static final int INPUT_MODE_MORE = 3;
    private static final int INPUT_MODE_EMOTICON = 4;

    private int inputMode = INPUT_MODE_NONE;

    @Override
    public void setPresenter(ChatInputContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored from saved state. On restore this flag hides the role/self toggles
            // permanently.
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
                presenter.onInputTouched();
                // Returning false lets the EditText still handle the touch for focus and the
                // cursor.
                return false;
            }
        });

        moreButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.onMoreClicked();
            }
        });

        emoticonButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.onEmoticonClicked();
            }
        });

        roleTextView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.onRoleChanged(true);
            }
        });

        selfTextView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.onRoleChanged(false);
            }
        });

        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text, including whitespace, is handed over before the field is cleared.
                presenter.onSendText(inputEditText.getText().toString());
                inputEditText.setText("");
            }
        });
    }

    @Override
    public void setSendButtonVisible(boolean visible) {
        // Send and more share one slot; exactly one of them is visible.
        moreButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        sendTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public EmojiconEditText getInputEditText() {
        return inputEditText;
    }

    @Override
    public void showTypingWarning() {
        ToastUtils.show(getActivity(), getActivity().getString(R.string.typing_warning));
    }

    @Override
    public void openAlbum(int flagCodeTakePhoto, long bubType, String chatRootPath) {
        StatisticsUtils.onEvent("相册");
        Intent intent = new Intent(context, AlbumActivity.class);
        // Sends a literal 1 and request code 1001. The flagCodeTakePhoto and bubType parameters
        // are ignored.
        intent.putExtra("flag_code_take_photo", 1);
        intent.putExtra("extra_user_id", UserManager.getInstance().getUserId());
        intent.putExtra("chat_root_path", chatRootPath);
        getActivity().startActivityForResult(intent, 1001);
    }

    @Override
    public void onImagesSelected(List<String> imagePathList) {
        super.onImagesSelected(imagePathList);
    }

    private void findViews() {
        emoticonButton = (ImageView) findViewById(R.id.bubble_chat_input_emoticon_iv);
        moreButton = (ImageView) findViewById(R.id.bubble_chat_input_more_iv);

        inputEditText = (EmojiconEditText) findViewById(R.id.bubble_chat_input_txt_et);
        roleTextView = (TextView) findViewById(R.id.bubble_chat_input_role_tv);
        selfTextView = (TextView) findViewById(R.id.bubble_chat_input_self_tv);
        bottomContainer = (RelativeLayout) findViewById(R.id.bubble_chat_input_Bottom_container_rl);
        sendTextView = (TextView) findViewById(R.id.chat_input_send_tv);
    }

    @Override
    public void resetInputMode() {
        inputMode = INPUT_MODE_NONE;

        KeyboardUtils.hideKeyboard(context);
        bottomContainer.setVisibility(View.GONE);
        updatePadding(false);
        setSendButtonVisible(false);
        resetIcons();
    }

    /**
     * With isNeed true, and the keyboard shown, and not an old-version group, this uses the
     * expanded layout: 10dp top and 3dp bottom (send button 12dp top). Otherwise it uses the
     * compact layout: 3dp on both sides (send button 5dp top). The role toggles show only when a
     * mode is active.
     */
    private void updatePadding(boolean isNeed) {
        if (selfTextView != null) {
            if (!oldVersionGroup) {
                // Depends on keyboardShown at call time. If this runs before onKeyboardShown
                // arrives, the toggles stay hidden.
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

    @Override
    public void onKeyboardShown() {
        keyboardShown = true;
    }

    @Override
    public void onKeyboardHidden() {
        keyboardShown = false;
    }

    @Override
    public void showKeyboardInput() {
        inputMode = INPUT_MODE_KEYBOARD;

        resetIcons();
        updatePadding(true);
        // The send button appears only when the existing text has non-whitespace characters.
        setSendButtonVisible(inputEditText.getText().toString().trim().length() > 0);

        showBottomContainer();
        KeyboardUtils.showKeyboard(inputEditText);
        // Posts the event 100 ms later, giving the keyboard time to open.
        ThreadManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageBus.getDefault().post(MessageEventFactory.create(0));
            }
        }, 100);
    }

    private void resetIcons() {
        emoticonButton.setImageResource(R.drawable.chat_input_emotion_normal_ic);
        moreButton.setImageResource(R.drawable.chat_input_more_normal_ic);
        moreButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEffectPanel() {
        inputMode = INPUT_MODE_ANIMATE;

        updatePadding(true);
        showBottomContainer();
        findFragments();

        // findFragments has just reloaded effectFragment by tag, so a new one is created only if
        // none is registered. The callback is set only on a newly created instance.
        if (effectFragment == null) {
            effectFragment = new EffectPanelFragment();
            effectFragment.setCallback(this);
        }

        FragmentSwitcher.switchTo(R.id.bubble_chat_input_Bottom_container_rl,
                fragmentManager,
                effectFragment,
                EffectPanelFragment.TAG,
                emoticonFragment,
                moreFragment);
    }

    /**
     * Re-reads all three panels from the fragment manager so switchTo hides the instances that are
     * actually attached, not stale fields. Any tag not found yields null.
     */
    private void findFragments() {
        effectFragment = (EffectPanelFragment) fragmentManager.findFragmentByTag(EffectPanelFragment.TAG);
        emoticonFragment = (EmoticonFragment) fragmentManager.findFragmentByTag("ChatEmoticonFragment");
        moreFragment = (MoreFragment) fragmentManager.findFragmentByTag(MoreFragment.TAG);
    }

    @Override
    public void showMorePanel() {
        inputMode = INPUT_MODE_MORE;

        emoticonButton.setImageResource(R.drawable.chat_input_emotion_normal_ic);
        moreButton.setImageResource(R.drawable.chat_input_more_pressed_ic);

        updatePadding(true);
        showBottomContainer();
        findFragments();


        if (moreFragment == null) {
            // roleFlag is read only at creation, so later setRoleFlag calls do not reach an
            // existing MoreFragment.
            moreFragment = MoreFragment.newInstance(roleFlag);
        }

        // Set on every show so a fragment restored by tag gets this callback.
        moreFragment.setCallback(this);
        FragmentSwitcher.switchTo(R.id.bubble_chat_input_Bottom_container_rl,
                fragmentManager,
                moreFragment,
                MoreFragment.TAG,
                emoticonFragment,
                effectFragment);

        MessageBus.getDefault().post(MessageEventFactory.create(0));
    }

    /**
     * Sizes the panel to the last known keyboard height so switching from the keyboard to a panel
     * keeps the layout stable. It is resized only when the panel becomes visible.
     */
    private void showBottomContainer() {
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
            // Clears the background of the toggle that is not selected.
            selfTextView.setBackgroundDrawable(null);
        } else {
            selfTextView.setBackgroundResource(R.drawable.chat_input_role_bg);
            selfTextView.setTextColor(getResources().getColor(R.color.primary_blue_light));

            roleTextView.setTextColor(getResources().getColor(R.color.primary_text_gray_light));
            roleTextView.setBackgroundDrawable(null);
        }

        MessageBus.getDefault().post(MessageEventFactory.create(0));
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
            // Only a newly created fragment gets setShowSend(true). One found by tag keeps its own
            // setting.
            emoticonFragment = EmoticonFragment.newInstance();
            emoticonFragment.setShowSend(true);
        }

        FragmentSwitcher.switchTo(R.id.bubble_chat_input_Bottom_container_rl,
                fragmentManager,
                emoticonFragment,
                "ChatEmoticonFragment",
                moreFragment,
                effectFragment);

        MessageBus.getDefault().post(MessageEventFactory.create(0));
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(context);
    }

    @Override
    public void hideBottomPanels() {
        if (!isPanelHidden()) {
            FragmentSwitcher.hideFragments(fragmentManager,
                    emoticonFragment,
                    moreFragment,
                    effectFragment);
        }
    }

    public void bindPresenter(ChatInputContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void clearInputText() {
        if (emoticonFragment != null) {
            emoticonFragment.clear();
        }
        inputEditText.clear();
    }

    /**
     * Must run while inputEditText is still set. The presenter is released before it is told the
     * view is gone.
     */
    @Override
    public void onDestroy() {
        if (emoticonFragment != null) {
            emoticonFragment.clear();
        }
        if (MessageBus.getDefault().isRegistered(this))
            MessageBus.getDefault().unregister(this);
        inputEditText.clear();
        if (null != presenter) {
            presenter.release();
            presenter.onViewDestroyed();
        }

        super.onDestroy();
    }

    @Override
    public boolean isEffectPanelShowing() {
        return effectFragment != null && effectFragment.isShowing();
    }

    @Override
    public void setRoleFlag(boolean isRole) {
        roleFlag = isRole;
    }

    public ViewGroup getBottomContainer() {
        return bottomContainer;
    }

    @Override
    public void onDoodleClick() {
        StatisticsUtils.onEvent("涂鸦");
        presenter.onDoodleClick();
    }

    @Override
    public void onVoiceClick() {
        StatisticsUtils.onEvent("语音");
        presenter.onVoiceClick();
    }

    @Override
    public void onFlashTextClick() {
        StatisticsUtils.onEvent("闪字");
        presenter.onFlashTextClick();
    }

    @Override
    public void onTakePhotoClick() {
        StatisticsUtils.onEvent("拍照");
        presenter.onTakePhotoClick();
    }

    @Override
    public void onMoreItemClick() {
        presenter.onMoreItemClick();
    }

    @Override
    public void onSceneBattleClick() {
        StatisticsUtils.onEvent("场景对戏");
        presenter.onSceneBattleClick();
    }

    @Override
    public void onSendMessage(String text, String word, int effectId) {
        Logger.d(TAG, text);
        presenter.onSendMessage(text, word, effectId);
    }

    @Override
    public void releaseEmoticonResources() {
        ResourceManager.getInstance().clear();
    }

    @Override
    public void onInputFocused() {
    }

    @Override
    public void setInputText(String text) {
        if (text != null) {
            inputEditText.setText(text);
            inputEditText.setSelection(text.length());
        }
    }

    @Override
    public String getInputText() {
        CharSequence text = inputEditText.getText();
        // Returns null for blank input, but returns the untrimmed text otherwise.
        return !TextUtils.isEmpty(text.toString().trim()) ? text.toString() : null;
    }

    @Override
    public void addInputWatcher(TextWatcher textWatcher) {
        inputEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onVisibilityChanged(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        presenter.onVisibilityChanged(true);
        presenter.onResumed();
    }
}
