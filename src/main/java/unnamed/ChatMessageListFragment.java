package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.view.AutoLoadLinearLayoutManager;
import com.renvozo.shanliao.app.chat.view.AutoLoadRecyclerView;
import com.renvozo.shanliao.app.chat.view.ChatGuidePopup;
import com.renvozo.shanliao.app.chat.widget.AudioTipView;
import com.renvozo.shanliao.app.input.fragment.BubbleChatInputFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base chat list screen. Subclasses supply the top bar; the presenter is set through setPresenter
 * or attachPresenter.
 */
public abstract class ChatMessageListFragment<T extends ChatContract.ChatView> extends BaseFragment
        implements MessageListView.ItemStatusListener, ChatContract.ChatBaseView {

    static final String TAG2 = ChatMessageListFragment.class.getSimpleName();
    protected ChatContract.ChatView presenter;
    protected AutoLoadRecyclerView msgListView;
    /*新消息数量*/
    protected TextView unreadMsgView;
    public MessageListView adapter;
    protected AutoLoadLinearLayoutManager layoutManager;
    /**
     * 当前列表状态
     */
    protected int menuState;
    protected View.OnClickListener selectModeRightListener;
    protected View.OnClickListener normalRightListener;
    protected View.OnClickListener selectModeLeftListener;
    protected View.OnClickListener normalLeftListener;
    //语音提示布局
    protected FrameLayout audioTipLayout;
    boolean touching;
    protected AudioTipView audioTipView;

    private ShareDialogFragment pictureDialog;
    //点赞弹幕
    private LikeBarragePopup likeBarragePopup;
    private List<String> barrageCorpus;
    private Random random;

    @Override
    public void setPresenter(Object presenter) {
        // Unchecked cast: a presenter of the wrong type only fails when it is used.
        attachPresenter((T)presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_msg_list, container, false);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initRecyclerView();
        initListeners();
    }

    public void initViews() {
        initTopBarViews();
        msgListView = (AutoLoadRecyclerView) findViewByIdSafe(R.id.chat_msg_list_rv);
        unreadMsgView = (TextView) findViewByIdSafe(R.id.chat_new_unread_msg_tv);
    }

    public void initRecyclerView(){
        setTopBarRightEnabled(true);
        setTopBarRightBackground(R.drawable.chat_menu_btn);
        layoutManager = new AutoLoadLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        msgListView.setLayoutManager(layoutManager);
        msgListView.addItemDecoration(new SpacingItemDecoration(ScreenUtils.dpToPx(15)));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Turning off change animations keeps updated rows from flickering.
        animator.setSupportsChangeAnimations(false);
        msgListView.setItemAnimator(animator);
        adapter = new MessageAdapter(getContext(),null);
        msgListView.setAdapter(adapter);
        topBarTitleText.setMaxWidth(ScreenUtils.dpToPx(200));
        topBarTitleText.setEllipsize(TextUtils.TruncateAt.END);
        topBarTitleText.setSingleLine(true);
        // Updates are posted to the main looper and processed in onMessage.
        presenterHelper = new WeakMessageHandler(this, Looper.getMainLooper());
    }

    public void initListeners() {
        // Guarded so that recreating the view does not register with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        msgListView.setLoadMoreListener(new ListLoadListener(this));
        msgListView.addOnScrollListener(new ScrollStateListener(this));
        msgListView.addOnScrollListener(new ImageScrollListener(ImageLoader.getInstance(), true, true));
        menuState = 0;
        normalRightListener = new OfflineCheckClickListener(this);
        selectModeRightListener = new NetworkCheckClickListener(this);
        selectModeLeftListener = new CloseCheckClickListener(this);
        normalLeftListener = new FinishClickListener(this);
        topBarLeft.setOnClickListener(normalLeftListener);
        topBarRight.setOnClickListener(normalRightListener);
        unreadMsgView.setOnClickListener(new RetryCheckClickListener(this));
        adapter.setStatusListener(this);
    }


    @Override
    public void showNetworkDisabledError() {
        ToastUtils.showGrayToast(context, context.getString(R.string.common_network_disable));
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        // The chat's input board is the activity's chat_input_fragment, where that is the bubble board.
        Fragment input = getActivity().getSupportFragmentManager().findFragmentById(R.id.chat_input_fragment);
        if (input instanceof BubbleChatInputFragment) {
            ((BubbleChatInputFragment) input).setInputEnabled(enabled);
        }
    }


    @Override
    public void setMoreLoadable(boolean loadable) {
        adapter.setSelectable(loadable);
    }

    @Override
    public void setTitle(CharSequence title) {
        setTopBarTitle(title);
    }

    @Override
    public void showDialog(BaseShareDialog shareDialog) {
        shareDialog.show(getActivity().getSupportFragmentManager(), shareDialog.getTitle());
    }

    @Override
    public void setUnreadCount(int count) {
        // Counts above 99 are shown as "99+".
        if (count <= 99) {
            unreadMsgView.setText(String.valueOf(count));
        } else {
            unreadMsgView.setText("99+");
        }
        if (unreadMsgView.getVisibility() != View.VISIBLE) {
            unreadMsgView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideUnreadCount() {
        unreadMsgView.setVisibility(View.GONE);
    }

    @Override
    public void scrollToPosition(int position, int y, boolean scrollBottom) {

        if (scrollBottom) {
            layoutManager.smoothScrollToPosition(msgListView, null, position);
        } else {
            layoutManager.scrollToPositionWithOffset(position, y);
        }
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        /**
         * 如果有加载更多动画或者正在翻页，锁定touch事件
         */
        if (isLoading) {
            // Touch is locked while a page loads so the user cannot scroll during it.
            msgListView.detachTouchListener();
        } else {
            msgListView.attachTouchListener();
        }
    }

    @Override
    public void setLoadingItem(boolean show) {
        if (show) {
            // The loading row is a placeholder at index 0, and removeAt(0) takes it away again.
            // Calls must come in pairs.
            List<ChatMessage> items = new ArrayList<>(1);
            items.add(new MessageAdapter.EmptyMessage());
            adapter.insertItems(items, 0);
        } else {
            adapter.removeAt(0);
        }
    }

    @Override
    public MessageListView getAdapter() {
        return adapter;
    }


    @Override
    public RecyclerView getRecyclerView() {
        return msgListView;
    }

    @Override
    public boolean isAtBottom() {

        // True only when the last adapter item is visible.
        return layoutManager.findLastVisibleItemPosition() == adapter.getCount() - 1;
    }

    @Override
    public boolean isScrolling() {
        // menuState holds the list's last scroll state; 0 is idle.
        return menuState != 0;
    }

    @Override
    public void showLoading(String text) {
        showLoadingDialogText(context, text, false);
    }

    @Override
    public void showLoadingView() {
        showLoadingDialog(context, R.string.common_loading);
    }

    @Override
    public void showToastRes(int resId) {
        ToastUtils.showGrayToastRes(context, resId);
    }

    @Override
    public boolean isAtTop() {
        // Position 1 still counts as the top, which allows for the loading row at index 0.
        return layoutManager.findFirstVisibleItemPosition() <= 1;
    }

    /**
     * 进入选择模式和退出选择模式，右上角要有相应的变化
     */
    @Override
    public void setSelectMode(boolean selectMode) {
        if (selectMode) {
            setTopBarLeftTextRes(R.string.cancel);
            showShareButton();
            topBarRight.setOnClickListener(selectModeRightListener);
            topBarLeft.setOnClickListener(selectModeLeftListener);
            enterSelectMode();
        } else {
            setTopBarLeftText("");
            setTopBarLeftBackground(R.drawable.icon_back_a);
            showMenuButton();
            topBarRight.setOnClickListener(normalRightListener);
            topBarLeft.setOnClickListener(normalLeftListener);
            topBarRight.setAlpha(1.0f);
            topBarRight.setEnabled(true);
        }
    }

    private void showShareButton() {
        CursorUtils.setCompoundDrawables(topBarRightText, null, null, null, null);
        CursorUtils.setCompoundDrawables(topBarRightText, ContextCompat.getDrawable(getContext(), R.drawable.top_bar_share_icon), null, null, null);
        topBarRightText.setCompoundDrawablePadding(ScreenUtils.dpToPx(5));
        topBarRightText.setText(R.string.share);
    }

    private void showMenuButton() {
        CursorUtils.setCompoundDrawables(topBarRightText, null, null, null, null);
        topBarRightText.setText("");
        setTopBarRightBackground(R.drawable.chat_menu_btn);
    }

    @Override
    public void onItemClick(ChatMessage message) {
        presenter.onMessageDeleted(message);
    }

    @Override
    public void onImageLoaded(Bitmap data, MessageEntity entity) {
        ToastUtils.showGrayToastRes(context, R.string.preview_saving);
        StatisticsReporter.reportSavePhoto(entity);
        try {
            MessageHelper.saveBitmapToAlbum(data, context);
            dismissDialog();
            showSaveResult(true, getString(R.string.local_save_picture_success));
        } catch (SDCardStateException e) {
            e.printStackTrace();
            dismissDialog();
            showSaveResult(false, getString(R.string.save_failed));
        }

    }

    @Override
    public void onMessageClick(MessageEntity entity) {
        presenter.showMessageDetail(entity);
    }

    @Override
    public void onItemLongClick(ChatMessage message) {
        presenter.resendMessage(message);
    }

    @Override
    public void onMessageLongClick(MessageEntity message) {
        presenter.likeMessage(message);
    }

    @Override
    public void showRoleChangeTip(String newRoleName, String roleName) {
        ViewStub roleChangeVS = (ViewStub) findViewByIdSafe(R.id.chat_self_role_change_tip_vs);
        // The stub is null once it has been inflated, so a second role change shows no tip.
        if (roleChangeVS != null) {
            View roleChangeView = roleChangeVS.inflate();
            roleChangeView.bringToFront();
            FrameLayout innerLayout =
                (FrameLayout) roleChangeView.findViewById(R.id.role_change_tv_inner_fl);
            TextView notice = (TextView) roleChangeView.findViewById(R.id.chat_self_role_change_tip_tv);
            notice.setText(
                context.getString(R.string.chat_self_role_changed_tip, newRoleName, roleName));
            // The tip appears after 250 ms and hides 3000 ms later, at 3250 ms.
            roleChangeView.postDelayed(new ShowLayoutRunnable(this, innerLayout), 250);
            roleChangeView.postDelayed(new HideLayoutRunnable(this, innerLayout, roleChangeView), 250 + 3000 );
        }
    }

    @Override
    public void showAudioTip() {
        // The stub is inflated only once. The tag records whether speaker mode was on when the tip
        // was created.
        if (audioTipLayout == null) {
            ViewStub audioLayoutVS = (ViewStub) findViewByIdSafe(R.id.chat_audio_tip_vs);
            audioTipLayout = (FrameLayout) audioLayoutVS.inflate();
            audioTipView = (AudioTipView) audioTipLayout.findViewById(R.id.chat_audio_tip_atv);
            audioTipView.setOnSwitchAudioModeListener(new AudioModeListener(this));
            audioTipLayout.bringToFront();
            if (AudioPlayManager.getInstance().isSpeakerMode(context)) {
                audioTipView.setTag(true);
            } else {
                audioTipView.setTag(false);
            }
        }
        audioTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAudioTip() {
        if (audioTipView != null) {
            if (audioTipView.getVisibility() == View.VISIBLE) {
                audioTipView.setVisibility(View.GONE);
            }
        }
    }

    public void attachPresenter(T presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPause() {
        if (likeBarragePopup != null && likeBarragePopup.isShowing()) {
            likeBarragePopup.dismiss();
        }
        // The barrage popup is dismissed before the fragment pauses so it is not left showing over
        // a paused screen.
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        dismissDialog();
    }

    @Override
    public void showShareDialog() {
        if (!StorageUtils.isExternalStorageReadable()) {
            ToastUtils.showGrayToastRes(context, R.string.storagecard_inavailabel_loadpic_failed);
            return;
        } else if (!StorageUtils.hasEnoughStorage(50 * 1024 * 1024)) {
            ToastUtils.showGrayToastRes(context, R.string.less_storage_size);
            return;
        }
        // An existing dialog is reused by tag so that two copies are not stacked.
        pictureDialog = (ShareDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG);
        if (pictureDialog == null) {
            pictureDialog = ShareDialogFragment.newInstance(new ShareDataProvider(context));
            pictureDialog.setOperationsVisible(true);
            pictureDialog.setOperationItems(null);
            pictureDialog.setShareListener(new ShareSelectListener(this));
        }
        pictureDialog.show(getActivity().getSupportFragmentManager(), ShareDialogFragment.TAG);
    }

    @Override
    public void dismissShareDialog() {
        if (pictureDialog != null && pictureDialog.getDialog() != null && pictureDialog.getDialog().isShowing()) {
            pictureDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showGrayToast(context, msg);
    }

    @Override
    public void refreshPanel() {
        dismissDialog();
    }

    @Override
    public void showResultToast(String msg, boolean success) {
        if (success) {
            ToastUtils.showRedToast(context, msg);
        } else {
            ToastUtils.showGrayToast(context, msg);
        }
    }

    @Override
    public void showWarning(String msg) {
        ToastUtils.showGrayToast(context, msg);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the superclass handles it.
        presenter.onActivityResultReceived(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.clearInput();
        }
        if (likeBarragePopup != null) {
            likeBarragePopup.dismiss();
            likeBarragePopup = null;
        }
        dismissTipDialog();
        // Paired with the registration in initListeners.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void enterSelectMode() {
        showShareButton();
        topBarRight.setAlpha(0.5f);
        topBarRight.setEnabled(false);
    }

    public void exitSelectMode() {
        showShareButton();
        topBarRight.setAlpha(1.0f);
        topBarRight.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BarrageStateEvent event) {
        switch (event.getIndex()) {
            case 0:
                exitSelectMode();
                break;
            case 1:
                enterSelectMode();
                break;
        }
    }


    @Override
    public void showLikeBarrage() {
        if (likeBarragePopup == null) {
            likeBarragePopup = new LikeBarragePopup(getContext());
        }
        if (!likeBarragePopup.isShowing()) {
            likeBarragePopup.showBarrages(getBarrageTexts());
            likeBarragePopup.startBarrage();
            likeBarragePopup.showAtLocation(getView(), Gravity.TOP, 0, ScreenUtils.dpToPx(70));
        }
    }

    @Override
    public void hideLikeBarrage() {
        if (likeBarragePopup != null && likeBarragePopup.isShowing()) {
            likeBarragePopup.dismiss();
        }
    }

    private String[] getBarrageTexts() {
        if (barrageCorpus == null) {
            // The array-backed list is fixed in size, but shuffling it in place works.
            barrageCorpus = Arrays.asList(getResources().getStringArray(R.array.chat_like_barrage_corpus));
        }
        if (random == null) {
            // This Random is created but never passed to shuffle.
            random = new Random(System.currentTimeMillis());
        }
        Collections.shuffle(barrageCorpus);
        // Picks 5 texts after shuffling, so the corpus must hold at least 5 entries.
        int show = 5;
        String[] corpus = new String[show];
        for (int i = 0; i < show; i++) {
            corpus[i] = barrageCorpus.get(i);
        }
        return corpus;
    }

    @Override
    public void showLikeGuide() {
        dismissTipDialog();
        showSingleButtonDialog(getString(R.string.chat_like_msg_guide_content), R.string.cancel,
                new HeaderClickListener(this)
                , R.string.share, new LoginCheckClickListener(this));
    }

    @Override
    public void showBeLikedGuide() {
        dismissTipDialog();
        showSingleButtonDialog(getString(R.string.chat_be_liked_msg_guide_content), R.string.cancel,
                new ReloadClickListener(this)
                , R.string.share, new InputClickListener(this));
    }

    @Override
    public void hideTopBarRight() {
        if (topBarRight != null && topBarRight.getVisibility() == View.VISIBLE) {
            topBarRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTopBarRight() {
        if (topBarRight != null && topBarRight.getVisibility() != View.VISIBLE) {
            topBarRight.setVisibility(View.VISIBLE);
        }
    }

    private ChatGuidePopup guidePopup;

    @Override
    public void showGuidePopup(int resId) {
        if (!isGuideShowing()) {
            if (guidePopup == null) {
                guidePopup = new ChatGuidePopup(context);
                guidePopup.setGuideImageResource(resId);
                guidePopup.setContentClickListener(new MenuClickListener(this));
                guidePopup.setContentKeyListener(new BackKeyListener(this));
            }
            // The popup needs an attached view to anchor to; without one, nothing is shown.
            if (getView() != null) {
                guidePopup.showAtLocation(getView(), Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    @Override
    public boolean isGuideShowing() {
        return guidePopup != null && guidePopup.isShowing();
    }


    @Override
    public void updateGuidePopup(int resId) {
        if (guidePopup != null) {
            guidePopup.setGuideImageResource(resId);
        }
    }

    @Override
    public void resetGuidePopup() {
        if (guidePopup != null) {
            guidePopup.centerGuideImage();
        }
    }

    @Override
    public void dismissGuidePopup() {
        if (isGuideShowing()) {
            guidePopup.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        dismissTipDialog();
    }

    @Override
    public void showSaveResult(boolean res, String str) {
        showResultToast(str, res);
    }

    @Override
    public void showActionTip(String title, int leftText, View.OnClickListener leftClickListener){
        showMessageDialog(title, leftText, leftClickListener);
    }

    @Override
    public void sendUpdateMessage(final int pos, final ChatMessage msg) {
        Message message = presenterHelper.obtainMessage();
        message.what = 1;
        message.arg1 = pos;
        message.obj = msg;
        // Delay 0 still runs later on the main looper, so callers on other threads are safe to
        // post from here.
        presenterHelper.sendMessageDelayed(message, 0);
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 1:
                ChatMessage msg = (ChatMessage) message.obj;
                int position = message.arg1;
                List<ChatMessage> entities = adapter.getItems();
                // The item is replaced only if the position is in range, but the range is notified
                // either way.
                if (entities != null && entities.size() > position) {
                    entities.set(position, msg);
                }
                adapter.notifyRange(position, position);
                break;
        }
    }

}
