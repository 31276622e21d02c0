/*
 * Builds and drives the slide-up detail panel for one moment. setContext inflates the layout,
 * looks up the child views and then calls bindListeners, which attaches small listener classes
 * that call back into this object's package-private fields and methods. The presenter pushes data
 * in through the GridPanelView setters, and user actions go out through getPresenter(). inputState
 * records the comment input mode and is read by closeInput and the keyboard listeners. setContext
 * must run before any other method, because every view field is null until then, and setPresenter
 * must run before any listener that calls the presenter fires.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.details.widget.IntercepClickRelativeLayout;
import com.renvozo.shanliao.app.mycircles.details.widget.InterceptEmojiEditText;
import com.renvozo.shanliao.app.mycircles.details.widget.InterceptFrameLayout;
import com.renvozo.shanliao.app.mycircles.details.widget.InterceptTouchGridView;
import com.renvozo.shanliao.app.mycircles.details.widget.InterceptTouchListView;
import com.renvozo.shanliao.app.mycircles.details.widget.InterceptTouchRelativeLayout;
import com.renvozo.shanliao.app.preview.widget.AutoHeightLayout;
import com.renvozo.shanliao.widget.SelectableRoundedImageView;
import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class CircleDetailView implements MomentGridContract.GridPanelView {

    /**
     * Shared by all instances; it starts at 1 and only generateViewId advances it, atomically.
     */
    private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

    private View commentCover;
    private ImageButton finishButton;
    private ImageView likeIcon;
    /**
     * Used by updateInputHeight and centerNoCommentIcon only when positive; otherwise both fall
     * back to the stored keyboard height.
     */
    private int inputHeight;

    MomentGridContract.GridPresenter presenter;
    Context context;
    AutoHeightLayout rootLayout;
    private ContentContract.ContentView navigator;
    Handler handler;

    EmoticonInputFragment emoticonFragment;

    DragLayout slidingLayout;
    private IntercepClickRelativeLayout mainContent;
    private SelectableRoundedImageView avatarView;
    private RelativeLayout titleInfoLayout;
    private InterceptTouchRelativeLayout dragLayout;
    private TextView nameView, infoView;
    private ImageButton moreButton;
    private ImageButton arrowDownButton;
    private TextView likeButton;
    private TextView commentButton;
    InterceptTouchGridView likeGrid;
    InterceptTouchListView commentList;

    private TextView likeCountView;
	private TextView noCommentText;

    InterceptEmojiEditText inputEditText;
    private ImageView noCommentIcon, imageBgView;
    private Button sendButton;

    private InterceptFrameLayout inputContainer;
    ImageButton emoticonButton;
    private RelativeLayout inputLayout;
    /**
     * Limit in ASCII characters: countOverLimitChars compares weights against twice this value, so
     * 100 allows 200 ASCII or 100 non-ASCII characters.
     */
    private int maxCount = 100;
    /**
     * Mirrors the send button color set by setSendEnabled; the button itself is never disabled.
     */
    boolean sendEnabled = false;
    /**
     * Set to 2 by showEmoticonPanel and to 0 by closeInput and hideEmoticonPanel; closeInput and
     * KeyboardStateRunnable branch on it.
     */
    int inputState = 0;
    boolean delayDone = false;
    /**
     * When run, sets delayDone to true.
     */
    private Runnable startRunnable = new ShowDelayTask(this);
    /**
     * Wall-clock time in milliseconds of the last layout expansion that posted work;
     * KeyboardHeightListener drops expansions arriving within 100 ms of it.
     */
    long lastKeyboardChangeTime = 0L;
    private int savedHeight = -1, savedWidth = -1;
    protected int extraState = 0;
    Runnable pendingRunnable = new PanelHideRunnable(this);

    @Override
    public void setContext(Context context) {
        this.context = context;
        // Inflated with a null parent, so the root's layout params from the XML take effect only
        // once the caller of getView attaches it.
        rootLayout = (AutoHeightLayout) LayoutInflater.from(context).inflate(R.layout.view_mycircles_detail_slide, null);
        slidingLayout = (DragLayout) rootLayout.findViewById(R.id.mycircles_detail_sliding_layout);
        mainContent = (IntercepClickRelativeLayout) slidingLayout
                .findViewById(R.id.mycircles_detail_main_content_rl);
        titleInfoLayout = (RelativeLayout) slidingLayout.findViewById(R.id.mycircles_detail_title_info_rl);
        avatarView = (SelectableRoundedImageView) slidingLayout.findViewById(R.id.mycircles_detail_avatar_iv);
        dragLayout = (InterceptTouchRelativeLayout) slidingLayout
                .findViewById(R.id.mycircles_detail_drag_rl);
        nameView = (TextView) slidingLayout.findViewById(R.id.mycircles_detail_name_tv);
        infoView = (TextView) slidingLayout.findViewById(R.id.mycircles_detail_info_tv);
        moreButton = (ImageButton) slidingLayout.findViewById(R.id.mycircles_detail_more_iv);
        finishButton = (ImageButton) slidingLayout.findViewById(R.id.mycircles_detail_finish_ib);
        arrowDownButton = (ImageButton) slidingLayout
                .findViewById(R.id.mycircles_detail_arrow_down_ib);
        likeButton = (TextView) slidingLayout.findViewById(R.id.mycircles_detail_like_btn);
        commentButton = (TextView) slidingLayout.findViewById(R.id.mycircles_detail_comment_btn);
        likeGrid = (InterceptTouchGridView) slidingLayout.findViewById(R.id.mycircles_detail_like_gv);
        commentList = (InterceptTouchListView) slidingLayout
                .findViewById(R.id.mycircles_detail_comment_lv);
        likeIcon = (ImageView) slidingLayout.findViewById(R.id.mycircles_detail_like_iv);
        likeCountView = (TextView) slidingLayout.findViewById(R.id.mycircles_detail_like_count_tv);
        emoticonButton = (ImageButton) slidingLayout
                .findViewById(R.id.mycircles_detail_input_emoticon_iv);
        sendButton = (Button) slidingLayout
                .findViewById(R.id.mycircles_detail_input_send_tv);
        inputEditText = (InterceptEmojiEditText) slidingLayout
                .findViewById(R.id.mycircles_detail_input_et);
        // The text watchers are not attached yet, so clearing the field here triggers no draft
        // save or send-button update.
        inputEditText.setText("");
        noCommentIcon = (ImageView) slidingLayout.findViewById(R.id.mycircles_detail_no_comment_iv);
        noCommentText = (TextView) slidingLayout.findViewById(R.id.mycircles_detail_no_comment_tv);
        imageBgView = (ImageView) slidingLayout.findViewById(R.id.mycircles_detail_image_bg_iv);
        inputContainer = (InterceptFrameLayout) slidingLayout
                .findViewById(R.id.chat_input_bottom_container_rl);
        inputLayout = (RelativeLayout) slidingLayout.findViewById(R.id.mycircles_detail_input_rl);
        // The container gets a fresh id from generateViewId, which replaces its XML id; the ABOVE
        // rule on inputLayout and the emoticon fragment's add transaction both refer to it by this
        // id.
        inputContainer.setId(generateViewId());
        RelativeLayout.LayoutParams inputLayoutParams = (RelativeLayout.LayoutParams) inputLayout
                .getLayoutParams();
        inputLayoutParams.addRule(RelativeLayout.ABOVE, inputContainer.getId());
        commentCover = slidingLayout
                .findViewById(R.id.mycircles_detail_comment_cover_v);
        // new Handler() binds to the calling thread's looper, so setContext must run on a thread
        // that has one, normally the main thread; closeInput posts its delayed clear here.
        handler = new Handler();
        // bindListeners dereferences the views found above, so it has to come last.
        bindListeners();
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    /**
     * Attaches one listener object per event, each holding this view; the like text and the like
     * icon share one InputToggleListener. Text watchers run in the order added, CommentTextWatcher
     * before InputTextWatcher. Calling this again replaces the click and touch listeners but adds
     * both text watchers a second time.
     */
    public void bindListeners() {
        InputToggleListener commentClickListener = new InputToggleListener(this);
        likeButton.setOnClickListener(commentClickListener);
        likeIcon.setOnClickListener(commentClickListener);
        commentButton.setOnClickListener(new ShowEmoticonClickListener(this));
        moreButton.setOnClickListener(new EmoticonPanelClickListener(this));
        arrowDownButton.setOnClickListener(new ResetPanelClickListener(this));
        emoticonButton.setOnClickListener(new EmoticonToggleClickListener(this));
        sendButton.setOnClickListener(new SendCommentClickListener(this));
        dragLayout.setOnClickListener(new CancelCommentClickListener(this));
        inputEditText.setOnTouchListener(new CommentFocusTouchListener(this));
        inputEditText.setOnKeyListener(new BackspaceKeyListener(this));
        slidingLayout.setOnInterceptTouchListener(new CommentTouchInterceptor(this));
        slidingLayout.setInterceptGridListener(new LikeTouchInterceptor(this));
        slidingLayout.setNextPageListener(new SlideNextPageListener(this));
        slidingLayout.setDragTopToFinishListener(new DragFinishListener(this));
        slidingLayout.setListener(new SlideTouchListener(this));
        rootLayout.setKeyBoardHeightChangeListener(new KeyboardHeightListener(this));
        avatarView.setOnClickListener(new AvatarClickListener(this));
        finishButton.setOnClickListener(new FinishClickListener2(this));
        inputEditText.addTextChangedListener(new CommentTextWatcher(this));
        inputEditText.addTextChangedListener(new InputTextWatcher(this));
        // A no-op click listener makes the container clickable, so taps on it are consumed there
        // and go no further.
        inputContainer.setOnClickListener(new EmptyClickListener2(this));
        slidingLayout.setDragNextListener(new DragNextListener(this));
        slidingLayout.setOnClickListener(new DelayedHideClickListener(this));
        mainContent.setOnClickListener(new SecondDelayedHideClickListener(this));
        commentList.setOnTouchListener(new ThrottledTouchListener(this));
        inputEditText.setOnCutCopyPasteListener(new EditTextCallbackAdapter(this));
    }

    // Counts the characters past the length limit; non-ASCII characters count twice.
    protected int countOverLimitChars(CharSequence s) {
        // Weights each UTF-16 char: below 128 counts 1, anything else 2, so an emoji stored as a
        // surrogate pair weighs 4.
        int length = s.length();
        int textLength = 0;
        int counter = 0;
        for (int count = 0; count < length; count++) {
            if (s.charAt(count) < 128) {
                textLength++;
            } else {
                textLength = textLength + 2;
            }
            // Each character from the first overflow on adds one, whatever its weight. With
            // maxCount 100, 99 Chinese characters reach 198, then "abc" reaches 199, 200 and 201,
            // and only the last counts, so the result is 1.
            if (textLength > maxCount * 2) {
                counter++;
            }
        }
        return counter;
    }

    /** Hides the keyboard; callers hide the emoticon panel after it. */
    final void releaseAll() {
        KeyboardUtils.hideKeyboard(context, inputEditText);
    }

    /**
     * commentCover's visibility stands for the whole group: if it is already visible nothing is
     * touched, even when another view in the group was hidden on its own.
     */
    final void showInputViews() {
        if (commentCover.getVisibility() != View.VISIBLE) {

            commentCover.setVisibility(View.VISIBLE);
            likeIcon.setVisibility(View.VISIBLE);
            likeGrid.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by KeyboardHeightListener right after it stores a new keyboard height, so the
     * container and the empty-comments icon follow the keyboard size.
     */
    final void updateInputHeight() {
        int height = KeyboardUtils2.getKeyboardHeight();
        if (inputHeight > 0) {
            height = inputHeight;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputContainer.getLayoutParams();
        layoutParams.height = height;
        inputContainer.setLayoutParams(layoutParams);
        centerNoCommentIcon();
    }

    final void centerNoCommentIcon() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noCommentIcon
                .getLayoutParams();
        // Passing 0 removes the CENTER_IN_PARENT rule so the top margin below takes effect.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        int height = inputHeight;
        if (height <= 0) {
            height = KeyboardUtils2.getKeyboardHeight();
        }
        // Places the icon a third of the way down the space above the keyboard: a 1920 px screen
        // with a 720 px keyboard gives a top margin of (1920 - 720) / 3 = 400 px.
        layoutParams.topMargin = (ScreenUtils.getScreenHeight(context) - height) / 3;
        noCommentIcon.setLayoutParams(layoutParams);
    }

    /**
     * Reverses centerNoCommentIcon by restoring full centering and a zero margin; the
     * CENTER_HORIZONTAL rule added there stays in place.
     */
    final void resetNoCommentLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noCommentIcon
                .getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.topMargin = 0;
        noCommentIcon.setLayoutParams(layoutParams);
    }

    @Override
    public void toggleInputMode() {
        // Does not toggle immediately; ToggleInputModeRunnable is handed to
        // ThreadHelper.postToMain and does the work.
        ThreadHelper.getInstance().postToMain(new ToggleInputModeRunnable(this));
    }

    /**
     * The keyboard is hidden, the default hint restored and inputState reset to 0 in every case,
     * even when the emoticon panel was showing.
     */
    @Override
    public void closeInput() {
        // With the emoticon panel up (state 2), the typed text and the reply target are kept. In
        // any other state, ClearInputRunnable runs 300 ms later and the presenter's reply target
        // is cleared at once.
        if (inputState != 2) {
            handler.postDelayed(new ClearInputRunnable(this), 300L);
            getPresenter().clearReplyTarget();
        }
        KeyboardUtils.hideKeyboard(context, inputEditText);
        inputEditText.setHint(R.string.myclrcles_detail_comment_hint);
        inputState = 0;
    }

    @Override
    public void setAvatar(String avatarUrl) {
        String imageUri = avatarUrl + "!thumb90";
        File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
        if (file != null && file.exists()) {
            ImageLoader.getInstance().displayImage(
                    ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath()), avatarView,
                    AppForegroundTracker.getDefaultOptions());
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheImageMultipleSizesInDiskCache().cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.default_avatar)
                    .build();
            ImageLoader.getInstance().displayImage(imageUri, avatarView, options);
        }
    }

    @Override
    public void setName(String name) {
        nameView.setText(name);
    }

    @Override
    public void setInfo(String info) {
        infoView.setText(info);
    }

    /**
     * A zero or negative count leaves the comment label empty rather than showing 0.
     */
    @Override
    public void setCommentCount(int count) {
        if (count > 0) {
            commentButton.setText(String.valueOf(count));
        } else {
            commentButton.setText("");
        }
    }

    @Override
    public void setLikeCountVisibility(int visibility) {
        likeCountView.setVisibility(visibility);

    }

    @Override
    public void setCommentAdapter(BaseAdapter adapter) {
        commentList.setAdapter(adapter);
    }

    @Override
    public void setLikeAdapter(BaseAdapter adapter) {
        likeGrid.setAdapter(adapter);
    }

    @Override
    public void setOnLikeItemClickListener(AdapterView.OnItemClickListener listener) {
        likeGrid.setOnItemClickListener(listener);
    }

    /**
     * Only the text color and sendEnabled change; the send button stays clickable either way.
     */
    void setSendEnabled(boolean enabled) {
        Resources resources = context.getResources();
        if (enabled) {
            sendButton.setTextColor(resources.getColor(R.color.mycircles_detail_input_send_pressed_bg));
        } else {
            sendButton
                    .setTextColor(resources.getColor(R.color.white));
        }
        sendEnabled = enabled;

    }

    @Override
    public void setNameColor(int color) {
        nameView.setTextColor(color);

    }

    @Override
    public void setInfoColor(int color) {
        infoView.setTextColor(color);

    }

    @Override
    public void setArrowDownImage(int resId) {
        arrowDownButton.setImageResource(resId);

    }

    @Override
    public void setCommentButtonIcon(int resId) {
        Drawable drawable = loadScaledDrawable(resId, 18);
        commentButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        commentButton.setCompoundDrawablePadding(ScreenUtils.dpToPx(4.0F));

    }

    @Override
    public void setCommentButtonColor(int color) {
        commentButton.setTextColor(color);

    }

    @Override
    public void setLikeButtonIcon(int resId) {
        Drawable drawable = loadScaledDrawable(resId, 18);
        likeButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        likeButton.setCompoundDrawablePadding(ScreenUtils.dpToPx(4.0F));
    }

    @Override
    public void setLikeButtonColor(int color) {
        likeButton.setTextColor(color);
    }

    @Override
    public void setMoreImage(int resId) {
        moreButton.setImageResource(resId);

    }

    @Override
    public void setFinishImage(int resId) {
        finishButton.setImageResource(resId);

    }

    @Override
    public void setLikeIconImage(int resId) {
        likeIcon.setImageResource(resId);
    }

    private Drawable loadScaledDrawable(int resId, int dp) {
        Drawable drawable = getContext().getResources().getDrawable(resId);
        int dpPixels = ScreenUtils.dpToPx(dp);
        drawable.setBounds(0, 0, dpPixels, dpPixels);
        return drawable;
    }

    /**
     * 4 is View.INVISIBLE and 0 is View.VISIBLE. A zero or negative count keeps the like count's
     * space but hides it and blanks both labels.
     */
    @Override
    public void setLikeCount(int count) {
        if (count <= 0) {
            setLikeCountVisibility(4);
            likeButton.setText("");
            likeCountView.setText("");
        } else {
            setLikeCountVisibility(0);
            String text = String.valueOf(count);
            likeButton.setText(text);
            likeCountView.setText(text);
        }
    }

    @Override
    public void setInputHint(String message) {

        inputEditText.setHint(message);
    }

    @Override
    public void setInputText(String text) {
        // text must not be null; the cursor is moved to its end.
        inputEditText.setText(text);
        inputEditText.setSelection(text.length());
    }

    @Override
    public void setCommentListVisibility(int visibility) {
        commentList.setVisibility(visibility);

    }

    @Override
    public void setNoCommentVisibility(int visibility) {
        noCommentIcon.setVisibility(visibility);
        noCommentText.setVisibility(visibility);

    }

    /**
     * Shows emoticons in place of the keyboard. The container is sized to the stored keyboard
     * height, and the fragment is created once and reused. It is added into the container on first
     * use or shown again if it is still added. getContext() must be a FragmentActivity, or the
     * cast fails.
     */
    final void showEmoticonPanel() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputContainer
                .getLayoutParams();
        layoutParams.height = KeyboardUtils2.getKeyboardHeight();
        inputContainer.setLayoutParams(layoutParams);
        inputContainer.setVisibility(View.VISIBLE);
        if (emoticonFragment == null) {
            emoticonFragment = EmoticonInputFragment.newInstance(false);
            emoticonFragment.setCompact(true);
            emoticonFragment.setOnEmoClickListener(new EmoticonSelectListener2(this));
        }
        android.support.v4.app.FragmentManager fragmentManager = ((FragmentActivity) getContext())
                .getSupportFragmentManager();
        // Because the hide paths remove the fragment rather than hide it, isAdded turns false once
        // that removal has run, and the next call adds it again.
        if (!emoticonFragment.isAdded()) {
            // Plain commit throws if the activity has already saved its state; the hide paths use
            // commitAllowingStateLoss instead.
            fragmentManager.beginTransaction().add(inputContainer.getId(), emoticonFragment)
                    .commit();
        } else {
            fragmentManager.beginTransaction().show(emoticonFragment).commit();
        }
        inputState = 2;
    }

    /**
     * Removes the emoticon fragment, collapses the container to zero height, restores the button
     * selector and resets inputState to 0; removal is skipped if the fragment was never created or
     * added.
     */
    public void hideEmoticonPanel() {
        FragmentManager fragmentManager = ((FragmentActivity) getContext())
                .getSupportFragmentManager();
        if (emoticonFragment != null && emoticonFragment.isAdded()) {
            fragmentManager.beginTransaction().remove(emoticonFragment).commitAllowingStateLoss();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputContainer
                .getLayoutParams();
        layoutParams.height = 0;
        inputContainer.setLayoutParams(layoutParams);
        emoticonButton.setImageResource(R.drawable.mycircles_detail_input_emoticon_selector);
        inputState = 0;
    }

    @Override
    public void dismissPanelLater() {
        inputEditText.postDelayed(new PanelDismissRunnable(this), 200L);
    }

    /**
     * The same fragment removal and button reset as hideEmoticonPanel, but the container height
     * and inputState are left unchanged.
     */
    final void hideEmoticonFragment() {
        FragmentManager fragmentManager = ((FragmentActivity) getContext())
                .getSupportFragmentManager();
        if (emoticonFragment != null && emoticonFragment.isAdded()) {
            fragmentManager.beginTransaction().remove(emoticonFragment).commitAllowingStateLoss();
        }
        emoticonButton.setImageResource(R.drawable.mycircles_detail_input_emoticon_selector);
    }

    @Override
    public void setListener(EmoticonEvent listener) {
    }

    /**
     * Once true, further resetInputLater calls post nothing until it is set back to false.
     */
    boolean scrollPending = false;

    @Override
    public void resetInputLater() {
        if (!scrollPending) {
            slidingLayout.postDelayed(new ResetInputRunnable(this), 300L);
            scrollPending = true;
        }
    }

    @Override
    public void selectComment(int position) {
        // Posting queues the selection behind work already waiting on the list, such as a layout
        // triggered by a new adapter.
        commentList.post(new SetSelectionRunnable(this, position));
    }

    @Override
    public void clearInput() {
        if (inputEditText != null) {
            inputEditText.getText().clear();
        }
    }

    @Override
    public int getCurrentViewPosition() {
        return slidingLayout.getCurViewPosition();
    }

    @Override
    public void setContentView(ContentContract.ContentView contentView) {
        this.navigator = contentView;
    }

    /**
     * setContentView must come first, since navigator is null until then; attachContainer has the
     * same need.
     */
    @Override
    public void initLayout() {
        navigator.initLayout(context, slidingLayout, mainContent,
                dragLayout, commentCover, inputLayout, imageBgView, titleInfoLayout,
                titleInfoLayout.getId());
    }

    @Override
    public void attachContainer() {
        navigator.clearContainer(mainContent);
    }

    /**
     * The argument is ignored; the button always becomes GONE.
     */
    @Override
    public void hideMoreButton(int unused) {
        moreButton.setVisibility(View.GONE);
    }

    @Override
    public void disableSlideDown() {
        slidingLayout.setEnabled(false);
        arrowDownButton.setVisibility(View.GONE);
    }

    @Override
    public void hideCommentButton() {
        commentButton.setOnClickListener(null);
        commentButton.setVisibility(View.GONE);
    }

    @Override
    public void hideLikeButton() {
        likeButton.setOnClickListener(null);
        likeButton.setVisibility(View.GONE);
    }

    @Override
    public GridView getGridView() {
        return likeGrid;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void release() {
        if (emoticonFragment != null) {
            emoticonFragment.unregisterEventBus();
        }
        if (inputEditText != null) {
            inputEditText.setText("");
        }
        if (navigator != null) {
            if (navigator.getPresenter() != null) {
                navigator.getPresenter().release();
            }
        }
    }

    @Override
    public void setPresenter( Object presenter) {
        this.presenter = (MomentGridContract.GridPresenter) presenter;
    }

    public MomentGridContract.GridPresenter getPresenter() {
        return presenter;
    }

    // Hands out unique view ids, wrapping back to 1 after 0x00ffffff.
    public static int generateViewId() {
        int result;
        int newValue;
        // Compare-and-set loop: if another thread moves the counter between get and compareAndSet,
        // the loop retries with the fresh value, so concurrent callers never share an id before
        // the counter wraps.
        do {
            result = nextGeneratedId.get();
            newValue = result + 1;
            if (newValue > 0x00ffffff) {
                newValue = 1;
            }
        } while (!nextGeneratedId.compareAndSet(result, newValue));
        // Returns the value before the increment: the first call gives 1, and when 0x00ffffff is
        // returned the counter wraps back to 1.
        return result;
    }
}
