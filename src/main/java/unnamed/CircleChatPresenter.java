/*
 * Drives a circle chat screen: it loads older messages in pages of 20 from the session's message
 * source, appends live messages pushed by the circle message provider, and turns send and like
 * events into updates of the view's adapter. Work from background callbacks reaches the adapter
 * through ThreadHelper.postToMain. Time notices are put into message lists wherever neighbouring
 * messages' created times are five minutes or more apart, and the noticeMessage field holds the
 * notice at the top of the oldest page, whose server time sets the cursor for the next page.
 * Messages from other senders that arrive while not resumed are held in cachedMessages until
 * onResume. hideLoading must run to show the stored messages, start the first history load and
 * register the provider listener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.data.circle.CircleNoticeMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleChatPresenter extends BaseChatPresenter
        implements MessageSender.MessageCallback<RpCircleEvent>, MessageListProvider.MessageListener,
        RpCircleContract.RpCircleView, BaseShareDialog.ShareCallback
{
    private static final String TAG = CircleChatPresenter.class.getSimpleName();
    /**
     * The screen contract this presenter drives; the constructor registers the presenter with it,
     * and the adapter and UI calls are reached through it.
     */
    RpCircleContract.RpCirclePresenter view;
    /**
     * Only resendMessage uses it, to hand a message back for resending.
     */
    private RpCircleMessageSender actionHandler;
    /**
     * Created lazily by ensureMessageList as a CopyOnWriteArrayList; holds other senders' messages
     * received while not resumed, drained and cleared in onResume and cleared in destroy.
     */
    List<ChatMessage> cachedMessages;
    /**
     * Notice at index 0 of the oldest loaded page; loadHistory copies its server time into
     * lastMsgSeq after each page, and insertTimeNotices and onMessagesLoaded replace it.
     */
    NoticeChatMessage noticeMessage;
    /**
     * History cursor: zero until the first load, then seeded from the session's last message
     * server time, and reduced by one before each later request so a request starts just below the
     * top notice's server time.
     */
    long lastMsgSeq;
    private RpCircleEntity circleEntity;
    /**
     * Used to filter RpCircleState events and to match the message id of index 2 ChatMessageItem
     * events, and passed to the provider and the like request.
     */
    private long circleId;
    /**
     * Created in the constructor for this circle, but it only starts calling back once hideLoading
     * adds this presenter as a listener; destroy removes and clears it.
     */
    private RpCircleMessageProvider messageObserver;
    /**
     * Starts true and is set false once the be-liked guide is shown, after which
     * shouldShowLikeNotice returns false and the guide is not offered again by this presenter.
     */
    boolean isActive;
    /**
     * Set when a like arrives while the screen is not resumed, so the list is refreshed the next
     * time onResume runs.
     */
    private boolean needRefresh;
    /**
     * Set true in the constructor and not reassigned in this class, so each onResume posts
     * checkRoleChange.
     */
    private boolean autoRefresh;

    /**
     * Besides storing its arguments, the constructor creates a synchronized messages list with
     * capacity 50 and adds a time-tick listener that passes each tick's time to openMediaMessage.
     */
    public CircleChatPresenter(Context context, long id,
                               RpCircleContract.RpCirclePresenter view, MessageSource dataSource, RpCircleEntity circleEntity,
                               RpCircleMessageSender handler)
    {
        super(context, view, dataSource);
        this.view = view;
        this.view.setPresenter(this);
        chatSession = dataSource;
        this.circleEntity = circleEntity;
        messages = Collections.synchronizedList(new ArrayList<ChatMessage>(50));
        circleId = id;
        TimeTickManager.getInstance().addListener(new TimeTickManager.TimeTickListener()
        {
            @Override
            public void onTick(long currentTime)
            {
                openMediaMessage(currentTime);
            }
        });

        actionHandler = handler;
        // Listening starts in hideLoading, not here, so no live messages arrive before the screen
        // has finished loading.
        messageObserver = new RpCircleMessageProvider(circleId);
        isActive = true;
        autoRefresh = true;
    }

    @Override
    public void loadHistory(int count)
    {
        // Within this class isLoadingHistory is only ever set to true, each time history is found
        // to be exhausted, so after that every call returns here.
        if (isLoadingHistory) {
            return;
        }

        ChatSession entity = chatSession.getStore();
        if (entity == null) {
            isLoadingHistory = true;
            Logger3.debug(TAG, "session entity is null");
            return;
        }

        MessageEntity latestMsg = entity.getLastMessage();
        if (latestMsg == null) {
            isLoadingHistory = true;
            return;
        }

        // Example: the first call sets the cursor to the last message's server time, say 1000; if
        // the page's top notice has server time 700, the next call asks for messages from 699.
        if (lastMsgSeq == 0) {
            lastMsgSeq = latestMsg.getServerTime();
        } else {
            lastMsgSeq -= 1;
        }

        view.setLoadingItem(true);
        view.setLoadingState(true);

        final long currentUserId = LoginManager2.getInstance().getUserId();
        ThreadHelper.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                chatSession.loadMessages(lastMsgSeq, 20, currentUserId, new MessageSource.LoadCallback()
                {
                    @Override
                    public void onMessagesLoaded(final List<ChatMessage> list)
                    {
                        // A page shorter than 20 marks history as exhausted but is still shown;
                        // only a null page stops here, after the loading indicators are cleared.
                        if (list == null || list.size() < 20) {
                            isLoadingHistory = true;
                            if (list == null) {
                                ThreadHelper.getInstance().postToMain(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        view.setLoadingItem(false);
                                        view.setLoadingState(false);
                                    }
                                });
                                return;
                            }
                        }

                        // Notices are added on the worker thread, before the list is handed to the
                        // main thread, so the adapter receives the page with them already in
                        // place.
                        insertTimeNotices(list);

                        ThreadHelper.getInstance().postToMain(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                view.setLoadingItem(false);
                                List<ChatMessage> curList = view.getAdapter().getItems();
                                // On an empty adapter it scrolls to the last inserted item;
                                // otherwise to index list.size(), the item that was on top before,
                                // so the visible position holds. Example: 21 items inserted above
                                // 40 gives position 21.
                                boolean empty = curList == null || curList.size() == 0;
                                if (empty) {
                                    view.getAdapter().insertItems(list, 0);
                                    view.scrollToPosition(list.size() - 1, 0, false);
                                } else {
                                    view.getAdapter().insertItems(list, 0);
                                    view.scrollToPosition(list.size(), 0, false);
                                }

                                view.setLoadingState(false);
                                if (list.size() > 0) {
                                    // insertTimeNotices placed noticeMessage at index 0 of this
                                    // page, so its server time becomes the cursor for the next
                                    // request.
                                    lastMsgSeq = noticeMessage.getServerTime();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Edits the list in place: a notice goes before each message whose created time is five or
     * more minutes from its predecessor, and for any non-empty list a new notice built from the
     * first message goes to index 0 and becomes noticeMessage.
     */
    private void insertTimeNotices(List<ChatMessage> list)
    {
        if (list != null) {
            ChatMessage cur, pre;
            int size;
            int i = 0;
            boolean timeNoticeAdded = false;
            // First page ever: the head notice is added first and i starts at 1 so the loop skips
            // it.
            if (noticeMessage == null && list.size() > 0) {
                pre = list.get(0);
                noticeMessage = createNoticeMessage(pre.getCreatedTime());
                noticeMessage.setServerTime(pre.getServerTime());
                list.add(0, noticeMessage);
                size = list.size();
                ++i;
                timeNoticeAdded = true;
            } else {
                if (list.isEmpty()) {
                    return;
                }
                size = list.size();
            }

            // Each inserted notice advances both i and size, so the loop steps over it and still
            // reaches the last message. Example: times 0, 100000, 400000 yield notice, 0, 100000,
            // notice, 400000 on a first call.
            pre = list.get(i++);
            while (i < size) {
                cur = list.get(i);
                if (needsTimeNotice(cur, pre)) {
                    NoticeChatMessage notice = createNoticeMessage(cur.getCreatedTime());
                    notice.setServerTime(cur.getServerTime());
                    list.add(i, notice);
                    ++i;
                    ++size;
                }
                pre = cur;
                ++i;
            }

            if (timeNoticeAdded) {
                return;
            }

            // Both outcomes of the comparison end the same way: a new notice from the first
            // message goes to index 0 and replaces noticeMessage for the next page.
            cur = list.get(list.size() - 1);
            if (needsTimeNotice(cur, noticeMessage)) {
                pre = list.get(0);
                noticeMessage = createNoticeMessage(pre.getCreatedTime());
                noticeMessage.setServerTime(pre.getServerTime());
                list.add(0, noticeMessage);
            } else {
                pre = list.get(0);
                noticeMessage = createNoticeMessage(pre.getCreatedTime());
                noticeMessage.setServerTime(pre.getServerTime());
                list.add(0, noticeMessage);
            }
        }
    }

    /**
     * The created time is passed in, and the notice is attributed to the
     * current user.
     */
    private NoticeChatMessage createNoticeMessage(long createTime)
    {
        RpCircleMessageEntity noticeEntity = new RpCircleMessageEntity();
        noticeEntity.setCreated(createTime);
        noticeEntity.setMsgType(MessageType.SYSNOTIFICATION.getValue());
        noticeEntity.setResendState(SendMode.FIRST_SEND);
        noticeEntity.setFromId(userId);
        return new CircleNoticeMessage(noticeEntity, -3);
    }

    /**
     * With force false it returns the field as is, which may be null; with force true the list is
     * created once and then returned.
     */
    private List<ChatMessage> ensureMessageList(boolean force)
    {
        if (cachedMessages == null && force) {
            synchronized (this) {
                // The second check inside the lock stops two threads that both saw null from each
                // making a list, which would lose the entries added to the first.
                if (cachedMessages == null) {
                    cachedMessages = new CopyOnWriteArrayList<>();
                }
            }
        }

        return cachedMessages;
    }

    /**
     * Gap threshold is 5 * 60 * 1000 = 300000 ms, measured on getCreatedTime and independent of order.
     * For example, 0 and 300000 need a notice, but 0 and 299999 do not.
     */
    private boolean needsTimeNotice(ChatMessage cur, ChatMessage pre)
    {
        long deltaTime = Math.abs(cur.getCreatedTime() - pre.getCreatedTime());
        return deltaTime >= 5 * 60 * 1000;
    }

    @Override
    public void onMessagesLoaded(final List<ChatMessage> list)
    {
        if (list == null || list.size() == 0) {
            return;
        }

        // A copy is taken so a notice can be put at its head without changing the caller's list.
        final List<ChatMessage> copy = new ArrayList<>(list);
        for (ChatMessage msg : copy) {
            // Own messages whose view type is neither 21 nor 4 have their ids added to
            // pendingMessageIds, whose size becomes the unread count shown when the list is not at
            // the bottom.
            if (msg.isSelf()) {
                if (msg.getViewType() == 21 || msg.getViewType() == 4) {
                    continue;
                }

                pendingMessageIds.add(msg.getMsgId());
            }
        }

        // When resumed the batch is processed right away. Otherwise it is cached until
        // onResume runs.
        if (isResumed) {
            removeMessages(copy);
        } else {
            addToMessageList(copy);
        }

        //process time_notice
        ChatMessage firstMsg = copy.get(0);
        // With the messages list empty, the new notice also becomes noticeMessage; otherwise a
        // notice is added only when the last stored message and the batch's first are five or more
        // minutes apart.
        if (messages.size() == 0) {
            noticeMessage = createNoticeMessage(firstMsg.getCreatedTime());
            noticeMessage.setServerTime(firstMsg.getServerTime());
            copy.add(0, noticeMessage);
        } else if (needsTimeNotice(messages.get(messages.size() - 1), firstMsg)) {
            NoticeChatMessage notice = createNoticeMessage(firstMsg.getCreatedTime());
            notice.setServerTime(firstMsg.getServerTime());
            copy.add(0, notice);
        }

        ThreadHelper.getInstance().postToMain(new Runnable()
        {
            @Override
            public void run()
            {
                // At the bottom the batch is appended and the list scrolls to the new last item;
                // elsewhere it is appended without scrolling so the user's position holds.
                if (view.isAtBottom()) {
                    view.getAdapter().appendItems(copy);
                    view.scrollToPosition(view.getAdapter().getCount() - 1, 0, true);
                } else {
                    if (pendingMessageIds.size() > 0) {
                        view.setUnreadCount(pendingMessageIds.size());
                    }
                    view.getAdapter().appendItems(copy);
                }
            }
        });
    }

    private void addToMessageList(List<ChatMessage> list)
    {
        long currentUserId = LoginManager2.getInstance().getUserId();
        List<ChatMessage> messageList = ensureMessageList(true);
        for (ChatMessage msg : list) {
            // getSenderId is compared against the user id. Entries that don't match are cached,
            // and matching entries are processed immediately.
            if (msg.getSenderId() != currentUserId) {
                messageList.add(msg);
            } else {
                MessageHelper.processIncoming((MessageEntity)msg);
            }
        }
    }

    /**
     * Hands each message from another sender to MessageHelper.processIncoming and skips the user's
     * own; the cast throws ClassCastException for an element that is not a MessageEntity.
     */
    final void removeMessages(List<ChatMessage> list)
    {
        long currentUserId = LoginManager2.getInstance().getUserId();
        for (ChatMessage msg : list) {
            if (currentUserId != msg.getSenderId()) {
                MessageHelper.processIncoming((MessageEntity)msg);
            }

        }
    }

    @Override
    public void onMessageReady(final RpCircleEvent event, final ChatMessage message)
    {
        final RpCircleEvent.Type2 type = event.getType();
        switch (type) {
            case CREATE_MESSAGE:
                Logger3.debug(TAG, "msg creating " + message.getMsgId());
                messageHandler.cancelDispatch();
                messageHandler.queueMessage(message);
                break;

            case SENDING_MESSAGE:
                Logger3.debug(TAG, "msg sending " + message.getMsgId());
                replaceMessageDelayed(message);
                break;

            case ACK_SEND_MESSAGE_OK:
                Logger3.debug(TAG, "ack msg sending ok" + message.getMsgId());
                replaceMessageDelayed(message);
                break;

            case ACK_BULK_SINGLE_SEND_MESSAGE_OK:
                Logger3.debug(TAG, "ack bulk msg sending ok" + message.getMsgId());
                replaceMessageDelayed(message);
                break;

            case ACK_SEND_MESSAGE_FAILURE:
                Logger3.debug(TAG, "msg sending failure" + message.getMsgId());
                replaceMessageDelayed(message);
                break;

            case ACK_RESEND_MESSAGE_OK:
                Logger3.debug(TAG, "ack msg resend ok" + message.getMsgId());
                // The event's session id is compared with local times, so the older row with that
                // local time is removed before the resent message is queued.
                removeMessage(event.getSessionId());
                messageHandler.cancelDispatch();
                messageHandler.queueMessage(message);
                break;

            case RPSCENE_MSG_SUCCESS:
                Logger3.debug(TAG, "RPSCENE_MSG_SUCCESS " + message.getMsgId());
                messageHandler.cancelDispatch();
                messageHandler.queueMessage(message);
                break;

            case LIKE_SUCCESS:
                DebugHelper.showToast(context, "Like Success receive vote count:" + message.getExtraB());
                replaceMessageDelayed(message);
                break;

            case LIKE_FAILED:
                // The toast is shown on the main thread with the event's text, or the
                // chat_like_failure string when that text is empty; it is skipped when context is
                // null, but the message is still replaced.
                ThreadHelper.getInstance().postToMain(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String reason = event.getMessage();
                        if (context != null) {
                            Context application = context.getApplicationContext();
                            String msg = TextUtils.isEmpty(reason) ? application.getString(R.string.chat_like_failure) : reason;
                            ToastUtils.showGrayToast(application, msg);
                        }
                    }
                });

                replaceMessageDelayed(message);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackground(RpCircleState state)
    {
        if (state != null && state.getCircleId() == circleId) {
            switch (state.getType()) {
                // With no break, type 200 posts its toast and then continues into the 210 and 211
                // branch, so the circle is also reloaded by onResumeView on this background
                // thread.
                case 200:
                    ThreadHelper.getInstance().postToMain(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            view.showToastRes(R.string.chat_rp_circle_you_have_been_kicked);
                        }
                    });
                case 210:
                case 211:
                    onResumeView();
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatMessageItem item)
    {
        if (item == null) {
            return;
        }
        switch (item.getIndex()) {
            case 1:
                showCircleTitle();
                break;

            case 2:
                // Here the item's message id is compared with the circle id, so only events for
                // this circle clear the messages.
                if (item.getMsgId() == circleId) {
                    clearMessages();
                }
                break;
        }
    }

    @Override
    public void onLikeCountChanged(long messageId, int vc)
    {
        DebugHelper.showToast(context, "received like");

        // need refresh when session page is resume
        if (isInputEnabled) {
            try {
                MessageEntity localMessage = DbInterface.getInstance().getRpCircleMessageByMsgId(messageId);
                if (localMessage != null && localMessage.isFromId(userId)) {
                    if (isResumed) {
                        ThreadHelper.getInstance().postToMain(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                view.notifyListChanged();
                                markSessionRead();
                            }
                        });
                    } else {
                        needRefresh = true;
                    }

                    if (shouldShowLikeNotice()) {
                        // The guide appears at most once per day: only when no time is stored (-1)
                        // or the stored time is not today, and the time is saved here on the
                        // calling thread.
                        long time = AppSettings.getItemValueA(userId, -1L);
                        if (time == -1 || !TimeUtils.isToday(time)) {
                            ThreadHelper.getInstance().postToMain(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    view.showBeLikedGuide();
                                    isActive = false;
                                }
                            });

                            AppSettings.setItemValueA(userId, System.currentTimeMillis());
                        }
                    }
                }
            } catch (DBInitialFailedException e) {}

            if (messages == null) {
                return;
            }
        }

        int position = -1;
        // The scan does not stop at the first match, so each message with this id is updated and
        // its row refreshed.
        for (int i = messages.size() - 1; i >= 0; --i) {
            ChatMessage msg = messages.get(i);

            if (msg.getMsgId() == messageId) {
                msg.setExtraB(vc);
                position = i;

                final int pos = position;
                ThreadHelper.getInstance().postToMain(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        view.getAdapter().notifyRange(pos, pos);
                    }
                });
            }
        }
    }

    private boolean shouldShowLikeNotice()
    {
        // circleEntity must be non-null here, because it is dereferenced once the earlier checks
        // pass.
        return messages != null && messages.size() > 0 && isActive && !circleEntity.isMuted() && !circleEntity.isTop();
    }

    /**
     * Clears the session flag that hideLoading reads to set needRefresh, and saves the session so
     * the cleared flag persists.
     */
    final void markSessionRead()
    {
        ChatSession entity = chatSession.getStore();
        if (entity != null) {
            entity.setFlagOne(false);
            SessionManager.getInstance().saveSession(entity);
        }
    }

    /**
     * Scans from the newest message and removes only the first match by local time; the index is
     * taken from messages and applied to the adapter on the main thread.
     */
    private void removeMessage(long localTime)
    {
        for (int i = messages.size() - 1; i >= 0; --i) {
            if (messages.get(i).getLocalTime() == localTime) {
                final int position = i;
                ThreadHelper.getInstance().postToMain(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        view.getAdapter().removeAt(position);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (cachedMessages != null && cachedMessages.size() > 0) {
            EventHandler.getInstance().post(new Runnable()
            {
                @Override
                public void run()
                {
                    removeMessages(cachedMessages);
                    // The cache is cleared only after its messages have been processed, in the
                    // same posted task.
                    cachedMessages.clear();
                }
            });
        }
        if (needRefresh) {
            needRefresh = false;
            ThreadHelper.getInstance().postToMain(new Runnable()
            {
                @Override
                public void run()
                {
                    view.notifyListChanged();
                    markSessionRead();
                }
            });
        }

        if (circleEntity != null) {
            if (circleEntity.isTop()) {
                // An isTop circle shows the chat_rp_circle_you_have_been_kicked toast on every
                // resume.
                view.showToastRes(R.string.chat_rp_circle_you_have_been_kicked);
            }

            if (!circleEntity.isMuted() && !circleEntity.isTop()) {
                ChatStateManager.getInstance().enableState();
            } else {
                ChatStateManager.getInstance().disableState();
            }
        }

        if (autoRefresh) {
            // needRefresh was already consumed above, so this reset only matters if a like arrived
            // between the two checks.
            needRefresh = false;
            ThreadHelper.getInstance().postToMain(new Runnable()
            {
                @Override
                public void run()
                {
                    checkRoleChange();
                }
            });
        }
    }

    @Override
    public void destroy()
    {
        super.destroy();
        messageObserver.removeListener(this);
        messageObserver.clear();
        TimeTickManager.getInstance().stop();
        if (cachedMessages != null) {
            cachedMessages.clear();
        }
        view.getAdapter().release();
        fileCallback = null;
    }

    final void checkRoleChange()
    {
        ChatSession entity = chatSession.getStore();
        if (entity == null) {
            return;
        }

        String key = entity.getKey();
        RpCircleMessageEntity lastMsg = (RpCircleMessageEntity)SessionManager.getInstance().getMessage(key, userId);
        if (lastMsg != null) {
            UserEntity user = lastMsg.getFromUser();
            // getFromUser's result is dereferenced without a null check, and role1 must be
            // non-null for the equals call below.
            RoleEntity role2 = user.getRole();

            if (role2 != null) {
                String role1 = role2.getRoleName();

                RoleEntity role = UserManager.getInstance().toRoleEntity();
                if (!role1.equals(role.getRoleName())) {
                    view.showRoleChangeTip(role1, role.getRoleName());
                }
            }
        }
    }

    @Override
    public void hideLoading()
    {
        showCircleTitle();
        view.showDoNotDisturb(circleEntity.getMode() == 1);
        view.setInputEnabled(true);
        view.getAdapter().insertItems(messages, 0);
        loadHistory(20);
        messageObserver.addListener(this);
        ChatSession entity = chatSession.getStore();
        // A session flagged as unread triggers a list refresh on the next onResume.
        if (entity != null && entity.isFlagOne()) {
            needRefresh = true;
        }

        super.hideLoading();
    }

    @Override
    protected String getChatId()
    {
        // The circle name is formatted into the long-image footer string resource.
        return String.format(context.getString(R.string.generate_long_img_footer_circle_name), circleEntity.getName());
    }

    @Override
    public void onMessageDeleted(ChatMessage message)
    {
        super.onMessageDeleted(message);
        try {
            RpCircleMessageManager.getInstance().onMessageDeleted(message.getDbId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessageDetail(MessageEntity entity)
    {
        if (circleEntity != null) {
            if (circleEntity.isMuted()) {
                ToastUtils.showGrayToastRes(context.getApplicationContext(), R.string.chat_rp_circle_has_been_blocked);
            } else if (circleEntity.isTop()) {
                ToastUtils.showGrayToastRes(context.getApplicationContext(), R.string.chat_rp_circle_you_have_been_kicked);
            } else {
                toggleSelectMode();
                showCircleTitle();
            }
        }
    }

    @Override
    public void openMenu()
    {
        // The dialog is made once and reused; the check below stops it being shown again while
        // already added or visible.
        if (menuDialog == null) {
            menuDialog = new CircleChatMenuDialog();
            menuDialog.setCallback(this);
        }

        if (menuDialog.isAdded() || menuDialog.isVisible()) {
            return;
        }

        Bundle bundle = new Bundle();
        // The dialog gets should_hide_share_msg set from the circle's muted flag.
        bundle.putBoolean("should_hide_share_msg", circleEntity.isMuted());
        menuDialog.setArguments(bundle);

        view.showDialog(menuDialog);
    }

    @Override
    public void onShareSelected(int position)
    {
        switch (position) {
            case 5:
                StatisticsReporter.reportGroupChatMenu("分享消息");
                toggleSelectMode();
                break;

            case 6:
                StatisticsReporter.reportGroupChatMenu("圈子主页");
                if (circleEntity != null) {
                    view.openCircleHome(circleEntity.getCircleId(), UserManager.getInstance().getUserId(), circleEntity);
                }
                break;

            case 7:
                StatisticsReporter.reportGroupChatMenu("取消");
                break;
        }
    }

    @Override
    public void resendMessage(ChatMessage message)
    {
        actionHandler.resend(message);
    }

    @Override
    public void likeMessage(MessageEntity msg)
    {
        long time = AppSettings.getItemValueB(userId, -1L);
        if (time == -1 || !TimeUtils.isToday(time)) {
            if (!circleEntity.isTop() && !circleEntity.isMuted()) {
                view.showLikeGuide();

                AppSettings.setItemValueB(userId, System.currentTimeMillis());
            }
        }

        // The cast throws ClassCastException unless msg is an RpCircleMessageEntity.
        RpCircleMessageEntity message = (RpCircleMessageEntity)msg;
        RpCircleMessageManager.getInstance().likeMessage(UserManager.getInstance().getRoleId(), message, circleId);
    }

    @Override
    public void onResumeView()
    {
        CircleManager manager = CircleManager.getInstance();
        RpCircleEntity entity = manager.loadCircleFromDb(circleId);
        if (entity == null) {
            return;
        }

        circleEntity = entity;
        if (!circleEntity.isMuted() && !circleEntity.isTop()) {
            ChatStateManager.getInstance().enableState();
        } else {
            ChatStateManager.getInstance().disableState();
        }
    }

    @Override
    public void refreshList()
    {
        if (circleEntity != null) {
            view.showDoNotDisturb(circleEntity.getMode() == 1);
        }
    }

    @Override
    public void showCircleTitle()
    {
        if (circleEntity != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(circleEntity.getName());
            sb.append("(" + circleEntity.getUsersCount() + ")");
            view.setTitle(sb.toString());
        }
    }
}
