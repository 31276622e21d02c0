package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shared chat screen logic: batches incoming messages, tracks unseen message ids, handles
 * selection mode, guide pages, media playback and long-image sharing.
 */
public abstract class BaseChatPresenter implements MessageListProvider.MessageListener, MessageListView.ItemIdListener, ChatContract.ChatView {
    static final String TAG = BaseChatPresenter.class.getSimpleName();
    protected Context context;
    protected MessageSource chatSession;
    protected BaseShareDialog menuDialog;
    protected MessageDispatchHandler messageHandler;
    protected Set<Long> pendingMessageIds;
    protected boolean isMessageLoaded;
    protected boolean isResumed;
    protected boolean isInputEnabled;
    protected long userId;
    protected String username;
    protected boolean isLoadingHistory;
    private ScheduledExecutorService scheduler;
    protected List<ChatMessage> messages;
    AnimationController shareTask;
    protected DownloadListener<File> fileCallback;
    protected MessageListProvider inputController;
    protected ChatContract.ChatBaseView chatView;
    private List<Integer> guideImageIds;
    private int guideIndex;

    // lets the share result task reach the private share setup
    static void applyShareCallbacks(BaseChatPresenter presenter, ShareBean bean) {
        // Static so the share result task, outside this class, can reach the private performShare.
        presenter.performShare(bean);
    }

    public BaseChatPresenter(Context context, ChatContract.ChatBaseView chatView, MessageSource chatSession) {
        this.context = context;
        this.chatView = chatView;
        this.chatSession = chatSession;
        pendingMessageIds = new HashSet<>();
        messageHandler = new MessageDispatchHandler(this);
        userId = LoginManager2.getInstance().getUserId();
        username = UserManager.getInstance().getUserName();
        // One thread, so delayed message replacements run in the order they were scheduled; it is
        // shut down in destroy.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        isInputEnabled = true;
    }

    @Override
    public void clearMessages() {
        if (messages != null) {
            messages.clear();
            chatView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void scrollToBottom() {
        pendingMessageIds.clear();
        chatView.hideUnreadCount();
        // Assumes messages is non-null; with an empty list the target position is -1.
        chatView.scrollToPosition(messages.size() - 1, 0, true);
    }

    @Override
    public void onTouchOverlay(View view, MotionEvent event) {
        EventBus.getDefault().post(PositionHolder.create(0));
    }

    @Override
    public void hideLoading() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onItemIdClick(long itemId) {
        // Only a tracked id changes the tip; the tip shows how many unseen ids remain, or hides at
        // zero.
        if (pendingMessageIds.remove(itemId)) {
            int size = pendingMessageIds.size();
            if (size == 0) {
                chatView.hideUnreadCount();
            } else {
                chatView.showUnreadCount(size);
            }
        }
    }

    @Override
    public void onMessageDeleted(ChatMessage message) {
        // Only files of received messages are deleted; a sent message's file is left alone.
        if (!message.isSelf()) {
            String url = null;
            if (message instanceof ExtraDataChatMessage) {
                url = ((ExtraDataChatMessage) message).getContent();
            } else if (message instanceof SizedChatMessage) {
                url = ((SizedChatMessage) message).getOriginalUrl();
            } else if (message instanceof ExtendedChatMessage) {
                url = ((ExtendedChatMessage) message).getContentDescription();
            }
            if (!TextUtils.isEmpty(url)) {
                File f = new File(url);
                if (f.exists()) {
                    f.delete();
                }
            }
        }
        ChatMessage child = null;
        // Finds the message by identity and, if the item just before it has type -3, removes that
        // item too so it is not left orphaned.
        int N = messages.size();
        for (int i = 0; i < N; i++) {
            if (messages.get(i) == message) {
                if (i - 1 >= 0) {
                    ChatMessage previous = messages.get(i - 1);
                    if (previous.getViewType() == -3) {
                        child = previous;
                    }
                }
                break;
            }
        }
        chatView.getAdapter().removeItem(message);
        if (child != null) {
            chatView.getAdapter().removeItem(child);
        }
        // After a deletion the list may be too short to scroll, so another page of 20 is requested
        // unless one is already loading.
        if (!isLoadingHistory && chatView.isAtTop()) {
            loadHistory(20);
        }
        if (ChatStateManager.getInstance().isSelectionMode() && ChatStateManager.getInstance().hasSelectedMessages()) {
            EventBus.getDefault().post(BarrageStateEvent.create(1));
        }
    }

    @Override
    public void scrollToLast() {
        int itemCount = chatView.getAdapter().getCount();
        // Skipped while the user is scrolling so their position is not taken from them.
        if (itemCount > 0 && !chatView.isScrolling()) {
            chatView.scrollToPosition(itemCount - 1, 0, true);
        }
    }

    public void openMediaMessage(long localId) {
        // ends up one past the clicked message, where the search for the next media message starts
        int currentId = 0;
        // If localId is not found, currentId ends at messages.size() and nothing is played.
        for (ChatMessage message : messages) {
            currentId++;
            if (message.getLocalMsgId() == localId) {
                break;
            }
        }
        ExtendedChatMessage selectedMessage = null;
        long uid = LoginManager2.getInstance().getUserId();
        for (int i = currentId; i < messages.size(); i++) {
            ChatMessage msg = messages.get(i);
            // Compares update time with the user id; only items where these differ are candidates.
            if (msg.getSenderId() != uid) {
                int type = msg.getViewType();
                if (6 == type || 5 == type) {
                    selectedMessage = (ExtendedChatMessage) msg;
                    // Stops at the first media item; if it is expired nothing is played, not even
                    // a later one.
                    if (selectedMessage.isExpired()) {
                        return;
                    }
                    break;
                }
            }
        }
        if (selectedMessage != null) {
            String url;
            if (selectedMessage.isSelf()) {
                url = selectedMessage.getMessageUrl();
            } else {
                url = selectedMessage.getContentDescription();
            }
            if (FileUtils2.isFileExists(url)) {
                boolean replay = false;
                long id = selectedMessage.getLocalMsgId();
                RecyclerView view = chatView.getRecyclerView();
                // If the message is already bound to a visible audio holder, that holder replays
                // it so its UI stays in step; otherwise the global player starts it.
                for (int i = 0, N = view.getChildCount(); i < N; i++) {
                    BaseViewHolder holder = (BaseViewHolder) view.getChildViewHolder(view.getChildAt(i));
                    if (holder != null) {
                        ChatMediaContract.View2 media = holder.getView();
                        if (media instanceof AudioMessagePresenter && media.getLocalMsgId() == id) {
                            replay = true;
                            ((AudioMessagePresenter) media).startPlayback();
                            break;
                        }
                    }
                }
                if (!replay) {
                    TimeTickManager.getInstance().playMessage(selectedMessage, url);
                }
            } else {
                checkStorageAndUpload(selectedMessage, url);
            }
        }
    }

    protected void checkStorageAndUpload(ExtendedChatMessage selectedMessage, String url) {
        // Needs more than 50 MB (52428800 bytes) of external storage before downloading.
        if (StorageUtils.getExternalStorageAvailableSize() <= 52428800L) {
            ToastUtils.showGrayToastRes(context, R.string.less_storage_size);
        } else {
            String token = UserManager.getInstance().getAccessToken();
            String userName = UserManager.getInstance().getUserName();
            HttpHeaders headers = new HttpHeaders();
            headers.put("Token", token);
            headers.put("Username", userName);
            headers.put("Secret", selectedMessage.getEffectType());
            headers.put("API-Version", Integer.toString(9017));
            ensureFileCallback();
            DownloadManager.getInstance().download(selectedMessage.getFilterName(), selectedMessage.getEffectText(), url, false, false, headers, null, fileCallback);
        }
    }

    protected void ensureFileCallback() {
        if (fileCallback == null) {
            fileCallback = new FileUploadCallback(this);
        }
    }

    @Override
    public void onMessageReceived(ChatMessage msg) {
        // Each new message cancels the pending flush and restarts the 150 ms delay, so a burst is
        // delivered as one batch after it quiets down.
        messageHandler.cancelDispatch();
        messageHandler.queueMessage(msg);
    }

    @Override
    public void onMessagesReceived(List<ChatMessage> messages) {
        messageHandler.cancelDispatch();
        messageHandler.queueMessages(messages);
    }

    @Override
    public void onLikeCountChanged(long localId, int count) {
    }

    @Override
    public void likeMessage(MessageEntity entity) {
    }

    public void replaceMessageDelayed(ChatMessage msg) {
        // Replacement waits 300 ms and runs on the scheduler thread, not the main thread.
        scheduler.schedule(new ReplaceMessageTask(this, msg), 300, TimeUnit.MILLISECONDS);
    }

    @Override
    public void toggleSelectMode() {
        boolean selectionMode = ChatStateManager.getInstance().isSelectionMode();
        // Toggles selection mode; selectionMode holds the state before the toggle.
        ChatStateManager.getInstance().setSelectionMode(!selectionMode);
        chatView.getRecyclerView().getAdapter().notifyItemRangeChanged(0, messages.size());
        if (!selectionMode) {
            chatView.refreshPanel();
            chatView.setSelectMode(true);
        } else {
            StatisticsReporter.reportShareMessagePage("取消");
            chatView.setSelectMode(false);
            // Leaving selection mode clears per-message state, the selection, the cache and any
            // long image still being generated.
            ThreadHelper.getInstance().execute(new ClearPlayStateTask(this));
            ChatStateManager.getInstance().clearSelection();
            LongImageFiles.scheduleTempCleanup();
            LongImageGenerator.getInstance().release();
        }
    }

    @Override
    public void onRelease() {
        ChatSessionHelper.getInstance().release();
    }

    @Override
    public void onPause() {
        isResumed = false;
    }

    @Override
    public void showGuide() {
        // Shows the guide pages once per user; the flag is reset after showing.
        if (AppSettings.isItemFlagE(userId)) {
            if (guideImageIds == null) {
                guideImageIds = new ArrayList<>();
                guideIndex = 0;
            }
            // The three pages are appended on every call, so a second call would add duplicates
            // after the first three.
            guideImageIds.add(R.drawable.guide_chat_speaker);
            guideImageIds.add(R.drawable.guide_chat_rpscene);
            guideImageIds.add(R.drawable.guide_chat_first_recv_role_msg);
            // Starts from guideIndex, which is only reset when the list is first created.
            chatView.showGuidePopup(guideImageIds.get(guideIndex));
            AppSettings.resetItemFlagE(userId);
        }
    }

    @Override
    public void onResume() {
        isResumed = true;
    }

    @Override
    public void onStop() {
        if (!AudioPlayManager.getInstance().isWakeLockHeld()) {
            TimeTickManager.getInstance().stop();
        }
    }

    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ChatStateManager.getInstance().setSelectionMode(false);
        // Tears down: unregisters events, leaves selection mode, drops the context and stops the
        // scheduler, so no delayed replacement runs afterwards.
        context = null;
        scheduler.shutdown();
    }

    @Override
    public boolean onBackHandled() {
        if (chatView.isGuideShowing()) {
            showNextGuide();
            return true;
        }
        if (ChatStateManager.getInstance().isSelectionMode()) {
            toggleSelectMode();
            return true;
        }
        return false;
    }

    @Override
    public boolean showNextGuide() {
        boolean handled = false;
        if (guideImageIds != null) {
            int N = guideImageIds.size();
            guideIndex++;
            if (guideIndex < N) {
                int res = guideImageIds.get(guideIndex);
                chatView.updateGuidePopup(res);
                if (guideIndex == N - 1) {
                    chatView.resetGuidePopup();
                }
            } else {
                chatView.dismissGuidePopup();
            }
            handled = guideIndex <= N;
        }
        return handled;
    }

    /**
     * Received on a background thread, so the menu refresh is posted to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(TabIndex tab) {
        if (tab != null) {
            Logger3.debug(TAG, "receive code:" + tab.getIndex());
            switch (tab.getIndex()) {
                case 0:
                    ThreadHelper.getInstance().postToMain(new RefreshMenuTask(this));
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabState tab) {
        if (tab != null) {
            switch (tab.getIndex()) {
                case 0:
                    chatView.showTopBarRight();
                    break;
                case 1:
                    chatView.hideTopBarRight();
                    break;
            }
        }
    }

    @Override
    public void shareTo(Activity activity, ShareBean bean, String text) {
        // Shows a loading state, then builds the long image off the main thread.
        chatView.showLoading(context.getString(R.string.generate_long_img_loading));
        String chatId = getChatId();
        ThreadHelper.getInstance().execute(new ShareLongImageTask(this, chatId, text, activity, bean));
    }

    private void performShare(ShareBean bean) {
        // The not-found message is shown both on completion and on share error.
        String msg = ShareHandlerFactory.getAppNotFoundMessage(context, bean);
        shareTask.setDataCallback(new ShareSuccessCallback(this, msg));
        shareTask.setViewCallback(new ShareResultCallback2(this, msg));
    }


    @Override
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        PlatformManager.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showShareDialog() {
        StatisticsReporter.reportShareMessagePage("分享");
        chatView.showShareDialog();
    }

    @Override
    public void clearInput() {
        if (shareTask != null) {
            shareTask.attach();
        }
    }

    public boolean isInSelectionMode() {
        return ChatStateManager.getInstance().isSelectionMode();
    }

    protected abstract String getChatId();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatEmptyHolder state) {
        if (state != null) {
            switch (state.getIndex()) {
                case 0:
                    isInputEnabled = true;
                    break;
                case 1:
                case 2:
                    isInputEnabled = false;
                    break;
            }
        }
    }

    /**
     * Collects incoming messages and delivers them after a 150 ms quiet period; holds the view
     * weakly so a pending post does not keep the presenter alive.
     */
    public static class MessageDispatchHandler extends Handler implements Runnable {
        WeakReference<ChatContract.ChatView> listenerRef;
        List<ChatMessage> pendingMessages;

        MessageDispatchHandler(ChatContract.ChatView listener) {
            listenerRef = new WeakReference<>(listener);
            pendingMessages = new LinkedList<>();
        }

        public void queueMessage(ChatMessage msg) {
            pendingMessages.add(msg);
            postDelayed(this, 150L);
        }

        public void queueMessages(List<ChatMessage> msgs) {
            pendingMessages.addAll(msgs);
            postDelayed(this, 150L);
        }

        public void cancelDispatch() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // The flush runs on a worker thread, not on this handler's thread.
            ThreadHelper.getInstance().execute(new FlushMessagesTask(this));
        }
    }
}
