/*
 * Drives a one-to-one chat screen. It pages history from the MessageSource, inserts time-tip
 * notices between distant messages, binds self or peer speaker info, and hands each result to the
 * view on the main thread through small Runnable classes. Send and like results arrive through
 * onMessageReady and onLikeCountChanged, and EventBus handlers react to peer typing, role updates
 * and friend or role invite outcomes. State set while the chat is paused (needsReload,
 * pendingRefresh, cachedMessages) is acted on in onResume. lastMessageTime and timeTipMessage
 * carry the paging boundary from one page to the next.
 */
package unnamed;

import android.os.CountDownTimer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.data.single.SingleNoticeMessage;
import com.renvozo.shanliao.app.profile.ProfileActivity;
import com.renvozo.shanliao.app.report.ReportActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleChatPresenter extends BaseChatPresenter implements MessageSender.MessageCallback<MomentEvent>, ChatContract.ChatViewActions, BaseShareDialog.ShareCallback {
	private static final String TAG = SingleChatPresenter.class.getSimpleName();
	/**
	 * Leading time tip of the newest loaded page; addTimeTips compares against it, and its server
	 * time becomes the next paging boundary. It stays null until the first page or the first batch
	 * in an empty chat sets it.
	 */
	NoticeChatMessage timeTipMessage;
	UserEntity peerUser;
	/**
	 * Incoming messages that arrived while the chat was not resumed; getCachedMessages creates it
	 * lazily and FlushCachedMessagesTask drains it on resume.
	 */
	List<ChatMessage> cachedMessages;
	ChatContract.ChatPresenter view;
	private RoleEntity peerRole;
	private long peerId;
	private UserEntity selfUser;
	private RoleEntity selfRole;
	/**
	 * Set last in the constructor; onLikeCountChanged shows the like guide only once this is true.
	 */
	boolean initialized;
	private RefreshTimer refreshTimer;
	private ChatMessageSender sendHelper;
	/**
	 * Set when a like arrives while paused, or by hideLoading when the session's first flag is
	 * set; onResume clears it and posts RestoreSessionTask.
	 */
	private boolean needsReload;
	/**
	 * Set by hideLoading; the next onResume clears it and checks the peer's role name once.
	 */
	private boolean pendingRefresh;
	private boolean showStats;
	private String roleCode;
	/**
	 * Paging boundary: 0 means start from the session's last message; otherwise it holds the
	 * server time of the previous page's leading tip.
	 */
	long lastMessageTime;
	/**
	 * Speaker info bound to messages that have no sender yet; peerItemInfo is rebuilt when the
	 * peer's role changes, and that affects only messages bound afterwards.
	 */
	private SpeakerInfo peerItemInfo;
	private SpeakerInfo selfItemInfo;
	/**
	 * Queues created, resent and scene messages for display; each queue call is preceded by
	 * cancelDispatch.
	 */
	private BaseChatPresenter.MessageDispatchHandler messageLoader;

	public SingleChatPresenter(Context context, long peerId, ChatContract.ChatPresenter chatView, MessageSource chatSession, UserEntity peerUser, UserEntity selfUser, ChatMessageSender chatChatMessageSender, boolean showStats, String roleCode) {
		super(context, chatView, chatSession);
		this.view = chatView;
		view.attachView(this);
		this.chatSession = chatSession;
		// Wrapped so that single calls from background tasks and from the main thread are
		// synchronized.
		messages = Collections.synchronizedList(new ArrayList(20));
		this.peerId = peerId;
		this.peerUser = peerUser;
		this.peerRole = peerUser.getRole();
		this.selfUser = selfUser;
		this.selfRole = selfUser.getRole();
		// Every tick reaches openMediaMessage through PresenterListenerAdapter; destroy stops the
		// manager.
		TimeTickManager.getInstance().addListener(new PresenterListenerAdapter(this));
		messageLoader = new BaseChatPresenter.MessageDispatchHandler(this);
		this.inputController = new ChatMessageHandler(this.peerUser.getSessionKey());
		sendHelper = chatChatMessageSender;
		this.showStats = showStats;
		this.roleCode = roleCode;
		peerItemInfo = new SpeakerInfo(this.peerUser);
		selfItemInfo = new SpeakerInfo(this.selfUser);
		initialized = true;
	}

	@Override
	public void loadHistory(int page) {
		// The flag is also set after the last page, so it doubles as the end-of-history stop.
		if (isLoadingHistory) {
			return;
		}

		ChatSession session = chatSession.getStore();
		// Without a session, or without a last message, there is nothing to page, so the flag
		// stops later calls.
		if (session == null) {
			isLoadingHistory = true;
			Logger2.debug(TAG, "session entity is null");
			return;
		}
		MessageEntity msg = session.getLastMessage();
		if (msg == null) {
			isLoadingHistory = true;
			return;
		}

		// The first page starts at the session's last message. Each later page steps one below the
		// previous boundary, so the next query does not start at the same time again; for example,
		// 5000 becomes 4999.
		if (lastMessageTime == 0L) {
			lastMessageTime = msg.getServerTime();
		} else {
			lastMessageTime = lastMessageTime - 1L;
		}

		// Shows the loading row and turns off further loading until HistoryLoadedTask turns it
		// back on.
		view.setLoadingItem(true);
		view.setMoreLoadable(false);
		// 加载历史数据
		long userId = AccountManager.getInstance().getUserId();
		// Runs the query off the main thread; the callback chain ends in HistoryLoadedTask.
		ThreadHelper.getInstance().execute(new LoadHistoryTask2(this, userId));
	}

	/**
	 * Inserts time tips into a loaded page, in place. Creation times come from getCreatedTime and
	 * server times from getServerTime. The page's leading tip becomes timeTipMessage, which the
	 * next page uses as its boundary.
	 */
	void addTimeTips(List<ChatMessage> msgs) {
		if (msgs == null) {
			return;
		}

		boolean first = false;
		int index = 0;

		// On the first page the tip goes before message 0, so the scan starts at index 1, just
		// past it.
		if (timeTipMessage == null && msgs.size() > 0) {
			first = true;
			ChatMessage msg = msgs.get(0);
			timeTipMessage = createTimeTip(msg.getCreatedTime());
			timeTipMessage.setServerTime(msg.getServerTime());
			msgs.add(0, timeTipMessage);
		}

		int size = msgs.size();
		if (size == 0) {
			return;
		}

		index = first ? 1 : 0;
		ChatMessage msgFirst;
		// Walks adjacent pairs. Whenever a tip is inserted, the index moves past it so the next
		// pair is the real message and its successor, and the size grows by one, so every pair of
		// the page is compared.
		while (true) {
			msgFirst = msgs.get(index++);
			if (index >= size) {
				break;
			}
			ChatMessage msgSecond = msgs.get(index);
			// For example, created times 0 and 300000 are exactly five minutes apart, so a tip is
			// added carrying the second message's times.
			if (needTimeTip(msgSecond, msgFirst)) {
				NoticeChatMessage timeTipMsg = createTimeTip(msgSecond.getCreatedTime());
				timeTipMsg.setServerTime(msgSecond.getServerTime());
				msgs.add(index++, timeTipMsg);
				size++;
			}
		}

		// On later pages both branches insert a leading tip for message 0, so a tip is added
		// whatever needTimeTip returns.
		if (!first) {
			msgFirst = msgs.get(msgs.size() - 1);
			if (needTimeTip(msgFirst, this.timeTipMessage)) {
				ChatMessage msgFirstOriginal = msgs.get(0);
				timeTipMessage = createTimeTip(msgFirstOriginal.getCreatedTime());
				timeTipMessage.setServerTime(msgFirstOriginal.getServerTime());
				msgs.add(0, timeTipMessage);
			} else {
				ChatMessage msgFirstOriginal = msgs.get(0);
				timeTipMessage = createTimeTip(msgFirstOriginal.getCreatedTime());
				timeTipMessage.setServerTime(msgFirstOriginal.getServerTime());
				msgs.add(0, timeTipMessage);
			}
		}
	}

	/**
	 * Builds a system-notification entity with the given created time, marked first-send and from
	 * the current user, and wraps it as a SingleNoticeMessage with -3.
	 */
	private NoticeChatMessage createTimeTip(long time) {
		MessageEntity msg = new MessageEntity();
		msg.setCreated(time);
		msg.setMsgType(MessageType.SYSNOTIFICATION.getValue());
		msg.setResendState(SendMode.FIRST_SEND);
		msg.setFromId(userId);
		return new SingleNoticeMessage(msg, -3);
	}

	/**
	 * With create true it creates the cache once, using double-checked locking; with false it can
	 * return null. The copy-on-write list lets a thread iterate while others add to it.
	 */
	private List<ChatMessage> getCachedMessages(boolean create) {
		if (cachedMessages == null && create) {
			synchronized (this) {
				if (cachedMessages == null) {
					cachedMessages = new CopyOnWriteArrayList();
				}
			}
		}

		return cachedMessages;
	}

	/**
	 * Binds speaker info only to messages that still lack a sender, so messages already bound keep
	 * theirs; null or empty input does nothing.
	 */
	void fillSenderInfo(List<ChatMessage> msgs) {
		if (msgs != null && msgs.size() != 0) {
			Iterator it = msgs.iterator();

			while (it.hasNext()) {
				ChatMessage msg = (ChatMessage) it.next();
				if (msg.getSender() == null) {
					bindSenderInfo(msg);
				}
			}
		}
	}

	/**
	 * Matches getSenderId against the current user id to choose between the self and peer
	 * display info.
	 */
	private void bindSenderInfo(ChatMessage msg) {
		if (msg.getSenderId() == userId) {
			msg.setSender(selfItemInfo);
		} else {
			msg.setSender(peerItemInfo);
		}
	}

	// a time tip separates messages that are at least five minutes apart
	private boolean needTimeTip(ChatMessage first, ChatMessage second) {
		return Math.abs(second.getCreatedTime() - first.getCreatedTime()) >= 300000L;
	}

	/**
	 * Handles a batch of new messages. It records the ids of incoming messages in
	 * pendingMessageIds, then processes or caches them depending on whether the chat is resumed.
	 * It binds senders, adds a leading time tip when one is needed and posts ShowMessagesTask.
	 * Null or empty input is ignored.
	 */
	@Override
	public void onMessagesLoaded(List<ChatMessage> msgs) {
		if (msgs == null || msgs.size() == 0) {
			return;
		}

		// Works on a copy so that inserting a tip does not change the caller's list.
		List<ChatMessage> msgsCopy = new ArrayList(msgs);
		Iterator it = msgsCopy.iterator();
		while (true) {
			while (true) {
				ChatMessage msg;
				do {
					if (!it.hasNext()) {
						// When resumed, incoming messages are processed at once. When not,
						// incoming messages are cached for onResume while the user's own messages
						// are processed at once.
						if (isResumed) {
							markMessagesRead(msgsCopy);
						} else {
							addMessages(msgsCopy);
						}

						fillSenderInfo(msgsCopy);
						ChatMessage firstMsg = msgsCopy.get(0);
						NoticeChatMessage timeTipMsg;
						// An empty chat gets a leading tip, which also becomes timeTipMessage for
						// paging. Otherwise a tip is added only when the first new message is five
						// minutes or more from the last shown one.
						if (messages.size() == 0) {
							timeTipMessage = createTimeTip(firstMsg.getCreatedTime());
							timeTipMessage.setServerTime(firstMsg.getServerTime());
							msgsCopy.add(0, timeTipMessage);
						} else {
							ChatMessage lastMsg = (ChatMessage) messages.get(messages.size() - 1);
							if (this.needTimeTip(lastMsg, firstMsg)) {
								timeTipMsg = createTimeTip(firstMsg.getCreatedTime());
								timeTipMsg.setServerTime(firstMsg.getServerTime());
								msgsCopy.add(0, timeTipMsg);
							}
						}

						ThreadHelper.getInstance().postToMain(new ShowMessagesTask(this, msgsCopy));
						return;
					}

					msg = (ChatMessage) it.next();
				} while (msg.getSenderId() == userId || msg.getViewType() == 21 || msg.getViewType() == 4);

				// Only messages from others whose view type is neither 21 nor 4 are recorded here;
				// the do-while skips the rest.
				pendingMessageIds.add(msg.getMsgId());
			}
		}
	}

	/**
	 * Caches messages from others for later and sends the user's own messages straight to
	 * MessageHelper.processIncoming.
	 */
	private void addMessages(List<ChatMessage> msgs) {
		long user = AccountManager.getInstance().getUserId();
		List<ChatMessage> noLoginUserMsgList = getCachedMessages(true);
		Iterator it = msgs.iterator();

		while (it.hasNext()) {
			ChatMessage msg = (ChatMessage) it.next();
			if (msg.getSenderId() != user) {
				noLoginUserMsgList.add(msg);
			} else {
				MessageHelper.processIncoming((MessageEntity) msg);
			}
		}

	}

	/**
	 * Passes every message not sent by the current user to MessageHelper.processIncoming; the
	 * user's own messages are skipped.
	 */
	final void markMessagesRead(List<ChatMessage> msgs) {
		long user = AccountManager.getInstance().getUserId();
		Iterator msg = msgs.iterator();

		while (msg.hasNext()) {
			ChatMessage msgEntity = (ChatMessage) msg.next();
			if (user != msgEntity.getSenderId()) {
				MessageHelper.processIncoming((MessageEntity) msgEntity);
			}
		}

	}

	/**
	 * Routes send-pipeline events. New, resent and scene messages are queued for display after any
	 * pending dispatch is cancelled; state changes go through replaceMessageDelayed.
	 */
	@Override
	public void onMessageReady(MomentEvent event, ChatMessage msg) {
		MomentEvent.EventType2 eventType = event.getType();
		switch(eventType) {
		case CREATE_MESSAGE:
			Logger2.debug(TAG, "msg creating " + msg.getMsgId());
			messageLoader.cancelDispatch();
			messageLoader.queueMessage(msg);
			break;
		case SENDING_MESSAGE:
			Logger2.debug(TAG, "msg sending " + msg.getMsgId());
			replaceMessageDelayed(msg);
			break;
		case ACK_SEND_MESSAGE_OK:
			Logger2.debug(TAG, "ack msg sending ok" + msg.getMsgId());
			replaceMessageDelayed(msg);
			break;
		case ACK_BULK_SINGLE_SEND_MESSAGE_OK:
			Logger2.debug(TAG, "ack bulk msg sending ok" + msg.getMsgId());
			replaceMessageDelayed(msg);
			break;
		case ACK_SEND_MESSAGE_FAILURE:
			Logger2.debug(TAG, "msg sending failure" + msg.getMsgId());
			replaceMessageDelayed(msg);
			break;
		case ACK_RESEND_MESSAGE_OK:
			Logger2.debug(TAG, "ack msg resend ok" + msg.getMsgId());
			// The old row is found by a local time equal to the event's source id and removed
			// before the resent copy is queued.
			removeMessage(event.getSourceId());
			messageLoader.cancelDispatch();
			messageLoader.queueMessage(msg);
			break;
		case RPSCENE_MSG_SUCCESS:
			Logger2.debug(TAG, "RPSCENE_MSG_SUCCESS " + msg.getMsgId());
			messageLoader.cancelDispatch();
			messageLoader.queueMessage(msg);
			break;
		case LIKE_SUCCESS:
			DebugHelper.showToast(context, "Like Success");
			// Sets extraB to 1 on success before the row is replaced.
			msg.setExtraB(1);
			replaceMessageDelayed(msg);
			break;
		case LIKE_FAILED:
			ThreadHelper.getInstance().postToMain(new ShowLikeFailedTask(this, event));
			replaceMessageDelayed(msg);
			break;
		}
	}

	/**
	 * While input is enabled, it refreshes the like tip at once when resumed, or defers that
	 * through needsReload, and shows the like guide at most once a day. Then every loaded message
	 * with that id gets the new count in extraB and its row updated.
	 */
	@Override
	public void onLikeCountChanged(long msgId, int count) {
		DebugHelper.showToast(context, "received like");
		if (isInputEnabled) {
			if (isResumed) {
				ThreadHelper.getInstance().postToMain(new RefreshLikeTipTask(this));
			} else {
				needsReload = true;
			}

			if (messages == null) {
				return;
			}

			if (messages.size() > 0 && initialized) {
				// The value -1 means the guide was never shown; it appears again when the stored
				// time is not today.
				long lastTime = AppSettings.getItemValueA(this.userId, -1L);
				if (lastTime == -1L || !TimeUtils.isToday(lastTime)) {
					ThreadHelper.getInstance().postToMain(new ShowLikeGuideTask(this));
					AppSettings.setItemValueA(this.userId, System.currentTimeMillis());
				}
			}
		}

		for (int index = messages.size() - 1; index >= 0; --index) {
			ChatMessage msg = (ChatMessage) messages.get(index);
			if (msg.getMsgId() == msgId) {
				msg.setExtraB(count);
				ThreadHelper.getInstance().postToMain(new UpdateLikeCountTask(this, index));
			}
		}
	}

	/**
	 * Clears the session's first flag and saves the session; it does nothing without a session.
	 */
	final void refreshSession() {
		ChatSession session = chatSession.getStore();
		if (session != null) {
			session.setFlagOne(false);
			SessionManager.getInstance().saveSession(session);
		}

	}

	/**
	 * Scans from the newest row and removes only the first match by local time.
	 */
	private void removeMessage(long iid) {
		for (int index = messages.size() - 1; index >= 0; --index) {
			ChatMessage msg = (ChatMessage) messages.get(index);
			if (msg.getLocalTime() == iid) {
				ThreadHelper.getInstance().postToMain(new RemoveMessageTask(this, index));
				break;
			}
		}

	}

	/**
	 * Acts, in this order, on state set while paused: it flushes cached messages, restores the
	 * session if a reload is pending, and checks the peer name once after hideLoading.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ChatStateManager.getInstance().reset();
		if (cachedMessages != null && cachedMessages.size() > 0) {
			EventHandler.getInstance().post(new FlushCachedMessagesTask(this));
		}

		if (needsReload) {
			needsReload = false;
			ThreadHelper.getInstance().postToMain(new RestoreSessionTask(this));
		}

		if (pendingRefresh) {
			pendingRefresh = false;
			ThreadHelper.getInstance().postToMain(new RefreshPeerNameTask(this));
		}

	}

	/**
	 * Stops ticks, empties the cache and the adapter items, and detaches from the input
	 * controller.
	 */
	@Override
	public void destroy() {
		super.destroy();
		TimeTickManager.getInstance().stop();
		if (cachedMessages != null) {
			cachedMessages.clear();
		}
		view.getAdapter().getItems().clear();
		fileCallback = null;
		inputController.removeListener(this);
		inputController.clear();
	}

	/**
	 * Shows the typing title and restarts the 8-second timer on each call, so the peer title
	 * returns 8 seconds after the last typing event.
	 */
	public void showInputting() {
		if (refreshTimer == null) {
			refreshTimer = new RefreshTimer(this);
		}

		refreshTimer.cancel();
		refreshTimer.start();
		view.setTitle(context.getString(R.string.is_inputing));
	}

	/**
	 * Compares the role name on the session message returned for the current user with the user's
	 * own role name, and shows a role change tip when they differ. It returns quietly when the
	 * sender or its role is missing.
	 */
	final void refreshPeerName() {
		ChatSession session = chatSession.getStore();
		if (session != null) {
			String sessionKey = session.getKey();
			MessageEntity lastMessage = SessionManager.getInstance().getMessage(sessionKey, userId);
			if (lastMessage != null) {
				if (lastMessage.getFromUser() == null || lastMessage.getFromUser().getRole() == null) {
					return;
				}

				String name = lastMessage.getFromUser().getRole().getRoleName();
				if (!name.equals(selfRole.getRoleName())) {
					view.showRoleChangeTip(name, selfRole.getRoleName());
				}
			}
		}

	}

	/**
	 * Runs once the view is ready: it sets the title, enables input, shows the messages held so
	 * far, starts paging and arms the deferred checks for onResume.
	 */
	@Override
	public void hideLoading() {
		refreshPeerTitle();
		view.setInputEnabled(true);
		view.getAdapter().insertItems(messages, 0);
		// Starts the first history page. The argument 20 is not read by loadHistory.
		loadHistory(20);
		// The input controller listener is added here and removed in destroy.
		inputController.addListener(this);
		pendingRefresh = true;
		ChatSession session = chatSession.getStore();
		if (session != null && session.isFlagOne()) {
			needsReload = true;
		}

		super.hideLoading();
	}

	/**
	 * Chooses the title in this order: the peer's role name, then the friend record's shown name,
	 * then the name from peerUser. For example, a friend with no role shows the friend list name.
	 */
	private void refreshPeerTitle() {
		long userId = this.peerUser.getUserId();
		UserEntity contact = FriendManager.getInstance().getUser(userId);
		if (contact != null) {
			if (peerRole != null) {
				view.setTitle(peerRole.getRoleName());
			} else {
				view.setTitle(PeerNames.getUserShownName(contact));
			}
		} else if (peerRole != null) {
			view.setTitle(peerRole.getRoleName());
		} else {
			view.setTitle(PeerNames.getUserShownName(peerUser));
		}
	}

	@Override
	protected String getChatId() {
		return this.context.getString(R.string.generate_long_img_footer_single_name);
	}

	/**
	 * Ignored while the view is loading. With no nickname, only the loading state is shown and
	 * nothing is sent; when offline, the network error is shown.
	 */
	public void sendFriendRequest() {
		if (view.isLoading()) {
			return;
		}

		if (TextUtils.isEmpty(AccountManager2.getInstance().getNickName())) {
			view.showLoading();
		} else if (NetworkUtils.isNetworkConnected(context)) {
			String title = context.getResources().getString(R.string.chat_add_friend_request_sending);
			view.showLoading(title);
			sendHelper.sendCpRoleMessage(AccountManager2.getInstance().getAccessToken());
		} else {
			view.showNetworkDisabledError();
		}
	}

	/**
	 * Needs a network connection and does nothing without a peer role.
	 */
	@Override
	public void acceptRoleInvite() {
		if (NetworkUtils.isNetworkConnected(context) == false) {
			view.showNetworkDisabledError();
		} else if (peerRole != null) {
			String accessToken = AccountManager2.getInstance().getAccessToken();
			int selfRoleId = AccountManager2.getInstance().getRoleId();
			int peerRoleId = peerRole.getRoleId();
			FriendManager.getInstance().acceptRoleInvite(accessToken, this.peerId, selfRoleId, peerRoleId, "role_cp", this.roleCode, this.peerRole, this.selfUser);
		}
	}

	/**
	 * Reloads the open chat: clears the list and loads its newest page again, as the first load
	 * does.
	 */
	public void refreshMessages() {
		clearMessages();
		// Resetting to 0 makes loadHistory restart from the session's last message, and clearing
		// the flag lets it run again.
		lastMessageTime = 0L;
		isLoadingHistory = false;
		loadHistory(20);
	}

	@Override
	public void rejectRoleInvite() {
		if (NetworkUtils.isNetworkConnected(context) == false) {
			view.showNetworkDisabledError();
		} else if (peerRole != null) {
			String accessToken = AccountManager2.getInstance().getAccessToken();
			int selfRoleId = AccountManager2.getInstance().getRoleId();
			int peerRoleId = peerRole.getRoleId();
			FriendManager.getInstance().rejectRoleInvite(accessToken, peerId, selfRoleId, peerRoleId, roleCode);
		}
	}

	/**
	 * After the base removal, the database entry is updated by its id; a failed database
	 * initialization is only printed.
	 */
	@Override
	public void onMessageDeleted(ChatMessage msg) {
		super.onMessageDeleted(msg);
		try {
			IMMessageManager.getInstance().handleMessageDeleted(msg.getDbId().longValue());
		} catch (DBInitialFailedException dbe) {
			dbe.printStackTrace();
		}

	}

	/**
	 * Does not use the message: it enters selection mode and hides the audio tip.
	 */
	@Override
	public void showMessageDetail(MessageEntity msg) {
		toggleSelectMode();
		view.hideAudioTip();
	}

	/**
	 * Only events from this peer that carry a type are handled: typing shows the typing title, and
	 * stop or quit restores the peer title.
	 */
	@Subscribe(
		threadMode = ThreadMode.MAIN
	)
	public void onEventMainThread(ReceivedEvent event) {
		if (event == null || event.getEntity() == null || event.getEntity().getEventType() == null || event.getEntity().getFromId() != peerId) {
			return;
		}
		Logger2.debug(SingleChatPresenter.TAG, "receive type:" + event.getEntity().getEventType());
		switch (event.getEntity().getEventType()) {
		case INPUTING:
			showInputting();
			break;
		case STOPINPUT:
		case QUITSESSION:
			refreshPeerTitle();
			break;
		}
	}

	/**
	 * Index 1 hides the audio tip, 5 and 6 set message status 1003 and 1004 in the background, and
	 * 4 takes a new role from the peer's message and updates the title and speaker info.
	 */
	@Subscribe(
		threadMode = ThreadMode.MAIN
	)
	public void onEventMainThread(ChatMessageItem event) {
		if (event == null) {
			return;
		}

		switch (event.getIndex()) {
		case 1:
			view.hideAudioTip();
			break;
		case 5:
			ThreadHelper.getInstance().execute(new ShowMsgStatus1003Task(this));
			break;
		case 6:
			ThreadHelper.getInstance().execute(new ShowMsgStatus1004Task(this));
			break;
		case 4:
			MessageEntity entity = event.getMessage();
			if (entity.getFromId() == peerId && entity.getFromUser().getRole() != null) {
				peerRole = entity.getFromUser().getRole();
				peerItemInfo = new SpeakerInfo(entity.getFromUser());
				refreshPeerTitle();
			}
			break;
		}
	}

	/**
	 * Walks from the newest row and sets the status on rows of view type 23, stopping at the first
	 * one already at 1001 or 1002, so that row and older ones keep theirs. For example, flags [0,
	 * 1001, 0] with status 1003 become [0, 1001, 1003]. Any change notifies every row on the main
	 * thread.
	 */
	void updateMessageStatus(int status) {
		if (messages == null || messages.size() <= 0) {
			return;
		}

		boolean refresh = false;
		for (int index = messages.size() - 1; index >= 0; --index) {
			ChatMessage msg = (ChatMessage) messages.get(index);
			if (msg.getViewType() == 23) {
				if (msg.getFlags() == 1002 || msg.getFlags() == 1001) {
					break;
				}

				if (msg.getFlags() != status) {
					msg.setFlags(status);
					refresh = true;
				}
			}
		}

		if (refresh) {
			ThreadHelper.getInstance().postToMain(new NotifyItemsChangedTask(this));
		}

	}

	@Subscribe(
		threadMode = ThreadMode.MAIN
	)
	public void onEventMainThread(InviteEvent event) {
		// Types 16 and 55 pass whatever getTime holds; every other type needs getTime to equal
		// peerId.
		if (event == null || event.getTime() != peerId && event.getType() != 55 && event.getType() != 16) {
			return;
		}

		UserEntity user;
		switch (event.getType()) {
		case 16:
			// Acts only when the tag equals this chat's roleCode.
			if (roleCode.equals(event.getTag())) {
				ThreadHelper.getInstance().execute(new ShowMsgStatus1001SearchTask(this));
			}
			break;
		case 37:
			// Toasts only while resumed, and only for changes made by this peer.
			if (isResumed) {
				user = event.getOperator();
				if (user != null && user.getUserId() == peerUser.getUserId()) {
					ToastUtils2.showGrayToast(context, context.getResources().getString(R.string.settings_change_fail));
				}
			}
			break;
		case 38:
			if (isResumed) {
				user = event.getOperator();
				if (user != null && user.getUserId() == peerUser.getUserId()) {
					ToastUtils2.showGrayToast(context, context.getResources().getString(R.string.settings_change_success));
				}
			}
			break;
		case 55:
			if (roleCode.equals(event.getTag())) {
				ThreadHelper.getInstance().execute(new ShowMsgStatus1002SearchTask(this));
			}
			break;
		// Types 512 to 516 end the loading dialog opened by sendFriendRequest, each with a toast.
		case 512:
			ToastUtils2.showGrayToast(context, context.getResources().getString(R.string.chat_add_friend_request_sent_success));
			view.dismissDialog();
			break;
		case 513:
			DebugHelper.showToast(context.getApplicationContext(), context.getResources().getString(R.string.this_user_is_already_your_friend));
			refreshPeerTitle();
			view.dismissDialog();
			break;
		case 515:
			ToastUtils2.showGrayToast(context, event.getContent());
			view.dismissDialog();
			break;
		case 514:
		case 516:
			ToastUtils2.showGrayToast(context, context.getResources().getString(R.string.chat_add_friend_request_failed));
			view.dismissDialog();
			break;
		case 517:
			ThreadHelper.getInstance().execute(new ShowMsgStatus1001Task(this));
			refreshPeerTitle();
			break;
		// Shows the event content, or a fallback text when it is empty, then resets statuses to 0.
		case 518:
			String errorMessage = event.getContent();
			if (TextUtils.isEmpty(errorMessage)) {
				errorMessage = context.getResources().getString(R.string.chat_add_friend_accept_reject_failed);
			}
			ToastUtils2.showGrayToast(context, errorMessage);
			ThreadHelper.getInstance().execute(new ClearMsgStatusTask(this));
			break;
		case 519:
			ThreadHelper.getInstance().execute(new ShowMsgStatus1002Task(this));
			break;
		case 520:
			String errorMessageRetry = event.getContent();
			if (TextUtils.isEmpty(errorMessageRetry)) {
				errorMessageRetry = context.getResources().getString(R.string.chat_add_friend_accept_reject_failed);
			}
			ToastUtils2.showGrayToast(context, errorMessageRetry);
			ThreadHelper.getInstance().execute(new ClearMsgStatusRetryTask(this));
			break;
		}
	}

	/**
	 * Builds the menu arguments: friend and blocked state come from the friend list, or from the
	 * session's eighth flag when the peer is not listed. is_self_or_official is added only when it
	 * is true.
	 */
	@Override
	public void openMenu() {
		menuDialog = new SingleChatMenuDialog();

		UserEntity user = FriendManager.getInstance().getUser(peerUser.getUserId());
		Bundle params = new Bundle(2);
		if (user != null) {
			params.putBoolean("is_friend", user.isFriend());
			params.putBoolean("is_blocked", user.isBlocked());
		} else {
			params.putBoolean("is_friend", false);
			params.putBoolean("is_blocked", SessionManager.getInstance().getSession(peerUser.getSessionKey()).isFlagEight());
		}

		if (peerId == userId || SystemAccountHelper.isSystemAccount(peerId)) {
			params.putBoolean("is_self_or_official", true);
		}

		menuDialog.setArguments(params);
		menuDialog.setCallback(this);
		view.showDialog(menuDialog);
	}

	/**
	 * Handles choices 0 to 7, and most of them report a statistic first; other values do nothing.
	 */
	@Override
	public void onShareSelected(int which) {
		switch (which) {
		case 0:
			StatisticsReporter.reportCpChatMenu(this.showStats, "添加朋友");
			sendFriendRequest();
			break;
		case 1:
			Intent intent = new Intent(context, ProfileActivity.class);
			intent.putExtra("intent_userentity", (Parcelable) peerUser);
			intent.putExtra("is_from_chat", true);
			context.startActivity(intent);
			break;
		case 2:
			StatisticsReporter.reportCpChatMenu(this.showStats, "屏蔽此人");
			FriendManager.getInstance().setFriendMute(AccountManager2.getInstance().getAccessToken(), this.peerUser, true);
			break;
		case 3:
			FriendManager.getInstance().setFriendMute(AccountManager2.getInstance().getAccessToken(), this.peerUser, false);
			break;
		case 4:
			StatisticsReporter.reportCpChatMenu(this.showStats, "举报");
			String name = peerUser.getMainName();
			Intent intent2 = new Intent(context, ReportActivity.class);
			if (!TextUtils.isEmpty(name)) {
				intent2.putExtra("report_type", 1);
				intent2.putExtra("intent_report_user_name", peerUser.getMainName());
			} else {
				intent2.putExtra("report_type", 6);
				intent2.putExtra("intent_report_user_id", peerUser.getUserId());
				intent2.putExtra("intent_report_role_info", (Parcelable) peerUser.getRole());
			}
			context.startActivity(intent2);
			break;
		case 5:
			StatisticsReporter.reportCpChatMenu(this.showStats, "清空聊天记录");
			// Stops ticks and audio before asking; the clearing itself runs in
			// CleanRecordClickListener once the user confirms.
			TimeTickManager.getInstance().reset();
			AudioPlayManager.getInstance().stop();
			AudioPlayManager.getInstance().release();
			this.view.showActionTip(this.context.getString(R.string.prompt), R.string.chat_slide_bar_clean_record_confirm, new CleanRecordClickListener(this));
			break;
		case 6:
			StatisticsReporter.reportCpChatMenu(this.showStats, "分享消息");
			this.toggleSelectMode();
			break;
		case 7:
			StatisticsReporter.reportCpChatMenu(this.showStats, "取消");
		}

	}

	@Override
	public void resendMessage(ChatMessage msg) {
		sendHelper.resend(msg);
	}

	@Override
	public void likeMessage(MessageEntity msg) {
		// The like hint is shown at most once per calendar day. The value -1 means it has never
		// been shown.
		long time = AppSettings.getItemValueB(userId, -1L);
		if (time == -1L || !TimeUtils.isToday(time)) {
			view.showLikeGuide();
			AppSettings.setItemValueB(userId, System.currentTimeMillis());
		}

		// When the peer is not in the friend list, the session's draft text is passed as the third
		// argument; otherwise null is passed.
		String hugePhotoUrl = null;
		UserEntity user = FriendManager.getInstance().getUser(peerId);
		if (user == null && chatSession.getStore() != null) {
			hugePhotoUrl = chatSession.getStore().getDraftText();
		}

		IMMessageManager.getInstance().requestLikeMessage(this.selfRole.getRoleId(), msg, hugePhotoUrl);
	}

	/**
	 * One-shot 8-second countdown whose interval equals its total; onTick is left empty and only
	 * onFinish acts. The weak reference lets a destroyed presenter be collected while the timer is
	 * still running.
	 */
	static final class RefreshTimer extends CountDownTimer {
		private WeakReference<SingleChatPresenter> presenterRef;

		RefreshTimer(SingleChatPresenter chatPresenter) {
			super(8000L, 8000L);
			presenterRef = new WeakReference(chatPresenter);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			if (presenterRef != null) {
				SingleChatPresenter chatPresenter = (SingleChatPresenter) presenterRef.get();
				if (chatPresenter != null) {
					chatPresenter.refreshPeerTitle();
				}
			}

		}
	}
}
