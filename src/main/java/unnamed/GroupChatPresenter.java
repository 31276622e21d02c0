/*
 * Drives a group chat screen by loading history pages backwards from the session's last message,
 * adding time-notice rows where neighbouring messages' created times differ by five minutes or
 * more, and appending newly arrived messages. loadHistory sets oldestLoadedTime and hands a
 * LoadMessagesTask to a ThreadHelper worker. The task's callback runs insertTimeNotices and posts
 * ReplaceListTask to the main thread, which moves the cursor to timeNotice's server time. Incoming
 * messages reach onMessagesLoaded and go to MessageHelper.processIncoming at once when isResumed,
 * otherwise they wait in pendingMessages until onResume posts ReplaceAllTask. hideLoading starts
 * the first history load and registers with inputController, and destroy unregisters and releases
 * the tick manager.
 */
package unnamed;

import android.content.Context;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.chat.data.group.GroupNoticeMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupChatPresenter extends BaseChatPresenter implements MessageSender.MessageCallback<GroupMessageEvent>, MessageListProvider.MessageListener, GroupContract.GroupView, BaseShareDialog.ShareCallback {

    private static final String TAG = GroupChatPresenter.class.getSimpleName();

    /**
     * The same object as the constructor's groupView, which receives this presenter through
     * setPresenter.
     */
    GroupContract.GroupPresenter view;
    private long groupId;
    /**
     * Messages from other senders that arrived while not resumed; created on demand by
     * getPendingList and copy-on-write, so ReplaceAllTask iterates a snapshot.
     */
    List<ChatMessage> pendingMessages;
    /**
     * The notice heading the oldest loaded page; ReplaceListTask reads its server time as the next
     * history cursor.
     */
    NoticeChatMessage timeNotice;
    long localUserId;
    /**
     * Server-time cursor passed to loadMessages; 0 means no history page has been requested yet.
     */
    long oldestLoadedTime;

    private GroupEntity group;
    private SpeakerInfo userInfoHolder;

    private MessageSender messageCallback;

    /**
     * Id from UserManager, used to spot the user's own incoming messages and stamped on every
     * created notice.
     */
    private long localSenderId;

    public GroupChatPresenter(Context context, long groupId, GroupContract.GroupPresenter groupView, MessageSource messageSource, GroupEntity groupEntity, MessageSender callback, UserEntity userInfo) {
        super(context, groupView, messageSource);
        this.view = groupView;
        groupView.setPresenter(this);
        chatSession = messageSource;
        // synchronizedList locks each single call, since messages is read on worker threads as
        // well as the main thread.
        messages = Collections.synchronizedList(new ArrayList<ChatMessage>(20));
        localSenderId = UserManager.getInstance().getUserId();
        this.groupId = groupId;
        localUserId = LoginManager2.getInstance().getUserId();
        // The tick manager now holds a listener that references this presenter until destroy calls
        // release.
        TimeTickManager.getInstance().setListener(new ForwardingTimeListener(this));
        this.messageCallback = callback;
        this.inputController = new GroupMessageProvider(this.groupId);
        this.group = groupEntity;
        this.isMessageLoaded = true;
        this.userInfoHolder = new SpeakerInfo(userInfo);
    }


    /**
     * 加载消息记录
     */
    @Override
    public void loadHistory(int position) {
        // Once isLoadingHistory is set, no more pages are requested. It is set when there is no
        // session or last message, or when a page of fewer than 20 arrives, so it marks the end of
        // history.
        if (isLoadingHistory) {
            return;
        }
        ChatSession sessionEntity = this.chatSession.getStore();
        if (sessionEntity == null) {
            this.isLoadingHistory = true;
            Logger3.debug(TAG, "session entity is null");
            return;
        }
        MessageEntity messageEntity = sessionEntity.getLastMessage();
        if (messageEntity != null) {
            // The first request starts at the last message's server time. Later requests subtract
            // 1 from the cursor ReplaceListTask took from the previous head notice, so a cursor of
            // 5000 becomes 4999.
            if (oldestLoadedTime == 0) {
                oldestLoadedTime = messageEntity.getServerTime();
            } else {
                oldestLoadedTime = oldestLoadedTime - 1;
            }
            // The loading row stays visible and further loading stays off until ReplaceListTask
            // undoes both on the main thread.
            this.view.setLoadingItem(true);
            this.view.setMoreLoadable(false);
            ThreadHelper.getInstance().execute(new LoadMessagesTask(this));
        } else {
            isLoadingHistory = true;
        }
    }

    /**
     * Edits one page in place. It adds a head notice and a notice before each item whose created
     * time is at least 300000 from the item before it. For created times 0, 100000 and 500000,
     * only the gap of 400000 qualifies, so one notice goes before the third item.
     */
    void insertTimeNotices(List<ChatMessage> dbMessages) {
        if (dbMessages == null) {
            return;
        }
        int headIndex = 0;
        boolean addAfterLoad = false;
        ChatMessage pre = null;
        // On the first page the head notice takes index 0, so headIndex moves to 1 and comparisons
        // start at the first real message.
        if (timeNotice == null && dbMessages.size() > 0) {
            pre = dbMessages.get(0);
            timeNotice = createTimeNotice(pre.getCreatedTime());
            timeNotice.setServerTime(pre.getServerTime());
            dbMessages.add(headIndex, timeNotice);
            addAfterLoad = true;
            headIndex++;
        }
        int size = dbMessages.size();
        // An empty first page leaves timeNotice null, so the next page is again treated as first.
        if (size == 0) {
            return;
        }
        ChatMessage cur;
        ChatMessage next;
        cur = dbMessages.get(headIndex);
        headIndex++;
        // Each inserted notice shifts later items by one, so headIndex is stepped twice and size
        // grows by one, so every item of the page is checked.
        while (headIndex < size) {
            next = dbMessages.get(headIndex);
            if (needsTimeNotice(next, cur)) {
                NoticeChatMessage timeNoticeChatMessage = createTimeNotice(next.getCreatedTime());
                timeNoticeChatMessage.setServerTime(next.getServerTime());
                dbMessages.add(headIndex, timeNoticeChatMessage);
                headIndex++;
                size++;
            }
            cur = next;
            headIndex++;
        }
        // For every later page a new head notice is built from index 0 and stored as timeNotice.
        // This happens whichever way the page's last item compares with the previous head notice.
        if (!addAfterLoad) {
            ChatMessage insertNotice = dbMessages.get(dbMessages.size() - 1);
            if (needsTimeNotice(insertNotice, this.timeNotice)) {
                cur = dbMessages.get(0);
                timeNotice = createTimeNotice(cur.getCreatedTime());
                timeNotice.setServerTime(cur.getServerTime());
                dbMessages.add(0, timeNotice);
            } else {
                cur = dbMessages.get(0);
                timeNotice = createTimeNotice(cur.getCreatedTime());
                timeNotice.setServerTime(cur.getServerTime());
                dbMessages.add(0, timeNotice);
            }
        }
    }

    /**
     * Builds a system-notification entity at the given created time, sent from localSenderId, and
     * wraps it as a GroupNoticeMessage. Callers then copy the neighbouring message's server time
     * onto it.
     */
    private NoticeChatMessage createTimeNotice(long timeStamp) {
        GroupMessageEntity groupMessageEntity = new GroupMessageEntity();
        groupMessageEntity.setCreated(timeStamp);
        groupMessageEntity.setMsgType(MessageType.SYSNOTIFICATION.getValue());
        groupMessageEntity.setResendState(SendMode.FIRST_SEND);
        groupMessageEntity.setFromId(localSenderId);
        return new GroupNoticeMessage(groupMessageEntity, -3, localUserId);
    }

    /**
     * With forceCreate false this may return null. Creation is double-checked under the
     * presenter's lock so concurrent callers share one list.
     */
    private List<ChatMessage> getPendingList(boolean forceCreate) {
        if (pendingMessages == null && forceCreate) {
            synchronized (this) {
                if (pendingMessages == null) {
                    pendingMessages = new CopyOnWriteArrayList<ChatMessage>();
                }
            }
        }
        return pendingMessages;
    }

    /**
     * True when the two messages' getCreatedTime values differ by at least 300000, i.e. 5 min if they
     * are millisecond times (1000*60*5).
     */
    private boolean needsTimeNotice(ChatMessage b, ChatMessage a) {
        long BASIC = 1000 * 60 * 5;
        // Math.abs makes the order of the two messages irrelevant.
        return Math.abs(a.getCreatedTime() - b.getCreatedTime()) >= BASIC;
    }

    @Override
    public void onMessagesLoaded(List<ChatMessage> orderedMessages) {
        if (orderedMessages == null || orderedMessages.size() == 0) {
            return;
        }
        // Works on a copy so notices can be prepended without changing the caller's list.
        List<ChatMessage> tempList = new ArrayList<ChatMessage>(orderedMessages);
        for (ChatMessage chatMessage : tempList) {
            // The user's own messages get userInfoHolder as sender when none is set, and they are
            // never counted as unread.
            if (chatMessage.getSenderId() == localSenderId) {
                if (chatMessage.getSender() == null) {
                    chatMessage.setSender(userInfoHolder);
                }
                continue;
            }
            // Ids added here feed the unread badge that RefreshListTask shows when the list is not
            // at the bottom.
            if (chatMessage.getViewType() != 21 && chatMessage.getViewType() != 4) {
                pendingMessageIds.add(chatMessage.getMsgId());
            }
        }

        if (isResumed) {
            sendReadReceipts(tempList);
        } else {
            addPendingMessages(tempList);
        }

        ChatMessage head = tempList.get(0);

        // The first message shown on an empty screen always gets a head notice, which also becomes
        // timeNotice. Otherwise a notice is added only when the gap from the last shown message is
        // at least five minutes.
        if (messages.size() == 0) {
            timeNotice = createTimeNotice(head.getCreatedTime());
            timeNotice.setServerTime(head.getServerTime());
            tempList.add(0, timeNotice);
        } else {
            ChatMessage preTime = messages.get(messages.size() - 1);
            if (needsTimeNotice(preTime, head)) {
                NoticeChatMessage insertNotice = createTimeNotice(head.getCreatedTime());
                insertNotice.setServerTime(head.getServerTime());
                tempList.add(0, insertNotice);
            }
        }
        // Adapter changes are posted so they run on the main thread.
        ThreadHelper.getInstance().postToMain(new RefreshListTask(this, tempList));
    }

    /**
     * Other senders' messages wait in the lazily created queue, while the user's own are processed
     * at once.
     */
    private void addPendingMessages(List<ChatMessage> tempList) {
        long localUserId = LoginManager2.getInstance().getUserId();
        List<ChatMessage> pendingMessages = getPendingList(true);
        for (ChatMessage chatMessage : tempList) {
            if (chatMessage.getSenderId() != localUserId) {
                pendingMessages.add(chatMessage);
            } else {
                MessageHelper.processIncoming((MessageEntity)chatMessage);
            }
        }
    }

    /**
     * Every item must be a MessageEntity or the cast throws ClassCastException. Messages sent by
     * localUserId are skipped.
     */
    final void sendReadReceipts(List<ChatMessage> tempList) {
        for (ChatMessage chatMessage : tempList) {
            if (localUserId != chatMessage.getSenderId()) {
                MessageHelper.processIncoming((MessageEntity)chatMessage);
            }
        }
    }

    /**
     * New and resent-OK messages are queued to messageHandler after any pending dispatch is
     * cancelled. Sending, ack and failure states replace the existing row with a delay.
     */
    @Override
    public void onMessageReady(GroupMessageEvent event, ChatMessage groupMessage) {
        GroupMessageEvent.Type2 eventType2 = event.getType();
        switch (eventType2) {
            case CREATE_MESSAGE:
                messageHandler.cancelDispatch();
                messageHandler.queueMessage(groupMessage);
                break;
            case SENDING_MESSAGE:
                Logger3.debug(TAG, "msg sending " + groupMessage.getMsgId());
                replaceMessageDelayed(groupMessage);
                break;
            case ACK_SEND_MESSAGE_OK:
                Logger3.debug(TAG, "ack msg sending ok" + groupMessage.getMsgId());
                replaceMessageDelayed(groupMessage);
                break;
            case ACK_BULK_SINGLE_SEND_MESSAGE_OK:
                Logger3.debug(TAG, "ack bulk msg sending ok" + groupMessage.getMsgId());
                replaceMessageDelayed(groupMessage);
                break;
            case ACK_SEND_MESSAGE_FAILURE:
                Logger3.debug(TAG, "msg sending failure" + groupMessage.getMsgId());
                replaceMessageDelayed(groupMessage);
                break;
            case ACK_RESEND_MESSAGE_OK:
                Logger3.debug(TAG, "ack msg resend ok" + groupMessage.getMsgId());
                // Before the resent copy is queued, the row whose local time equals the ack id is
                // removed.
                removeMessageById(event.getAckId());
                messageHandler.cancelDispatch();
                messageHandler.queueMessage(groupMessage);
                break;
        }
    }

    /**
     * Scans newest first and posts removal of the first row whose getLocalTime equals ackId, using
     * its index in messages as the adapter position. Nothing happens when no row matches.
     */
    private void removeMessageById(long ackId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessage groupMessage = messages.get(i);
            if (groupMessage.getLocalTime() == ackId) {
                ThreadHelper.getInstance().postToMain(new ScrollToPositionTask(this, i));
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatStateManager.getInstance().clearNotifications();
        // Messages queued while paused are processed and the queue emptied by ReplaceAllTask
        // through EventHandler.
        if (!(pendingMessages == null || pendingMessages.size() <= 0)) {
            EventHandler.getInstance().post(new ReplaceAllTask(this));
        }

        // try to refresh input state
        refreshInputState();
    }

    /**
     * Unregisters from inputController, releases the tick manager that holds this presenter's
     * listener, drops queued messages, and releases the adapter.
     */
    @Override
    public void destroy() {
        super.destroy();
        this.inputController.removeListener(this);
        this.inputController.clear();
        TimeTickManager.getInstance().release();

        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        view.getAdapter().release();
        fileCallback = null;
    }

    /**
     * Shows the group header, leaves select mode, puts the current messages at the top, requests
     * the first history page, and only then registers with inputController.
     */
    @Override
    public void hideLoading() {
        this.view.onGroupUpdated(group);
        this.view.setSelectMode(false);
        this.view.getAdapter().insertItems(messages, 0);
        loadHistory(20);
        this.inputController.addListener(this);
        super.hideLoading();
    }

    /**
     * Input is enabled only when neither group flag is set. A null group leaves the input state as
     * it is.
     */
    private void refreshInputState() {
        if (group != null) {
            if (!group.isFlag8Set() && !group.isFlag1024Set()) {
                view.setInputEnabled(true);
            } else {
                view.setInputEnabled(false);
            }
        }
    }

    @Override
    protected String getChatId() {
        return null;
    }

    /**
     * After the base deletion, the session's last message is recomputed from the deleted row's db
     * id. A database init failure is only printed.
     */
    @Override
    public void onMessageDeleted(ChatMessage chatMessage) {
        super.onMessageDeleted(chatMessage);
        try {
            GroupMessageManager.getInstance().refreshSessionLastMessage(chatMessage.getDbId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessageDetail(MessageEntity messageEntity) {
        toggleSelectMode();
    }

    @Override
    public void openMenu() {
        view.openGroupSettings(group);
    }

    @Override
    public void onShareSelected(int which) {

    }

    @Override
    public void resendMessage(ChatMessage message) {
        messageCallback.resend(message);
    }

    /**
     * Reloads the group by id and recomputes input state. A null result keeps the current group.
     */
    @Override
    public void onResumeView() {

        // try update group info
        try {
            GroupEntity groupEntity1 = GroupManager.getInstance().getGroup(group.getId());
            if(groupEntity1 != null) {
                this.group = groupEntity1;
                refreshInputState();
            }
        } catch (DBInitialFailedException e) {
            Logger3.error(TAG, e.toString());
        }
    }

    @Override
    public void refreshList() {
        view.onGroupUpdated(group);
    }

    /**
     * EventBus delivers on the main thread. Every case acts only when event.getTimestamp() equals
     * this groupId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent event) {
        switch (event.getType()) {
            case GROUP_NOTIFICATION_GROUP_INFO_UPDATE:
                if (event.getTimestamp() == groupId) {
                    // update group info
                    try {
                        GroupEntity updatedGroup = GroupManager.getInstance().getGroup(groupId);
                        if (updatedGroup != null) {
                            this.group = updatedGroup;
                        }
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    // The header is refreshed even when reloading the group failed or returned
                    // null.
                    refreshList();
                }
                break;
            case GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP:
                if (event.getTimestamp() == groupId) {
                    view.setInputEnabled(true);
                }
                break;
            case GROUP_NOTIFICATION_YOUR_GROUP_HAS_BEEN_BANNED:
            case GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT:
                if (event.getTimestamp() == groupId) {
                    view.setInputEnabled(false);
                }
                break;
        }
    }

}
