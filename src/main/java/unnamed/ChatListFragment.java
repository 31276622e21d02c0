/*
 * Shows the chat session list and keeps it in step with SessionManager. onActivityCreated binds
 * the views and sets up the list with a swipe delete menu and an adapter over the shared sessions
 * list. It then registers for EventBus events and posts ChatListLoadTask. The main-thread event
 * handlers rebuild sessions from SessionManager.getAllSessions in buildSessionList, which filters
 * by session type and sorts the result. After a rebuild, applySessionUpdate either redraws only
 * the top row or notifies the adapter, toggles the empty view and posts the unread total.
 * Pull-to-refresh posts SessionSyncTask. The helper listener classes keep an owner reference and
 * read the package-private fields listView, sessions, adapter and itemClickBusy directly.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.pulltorefresh.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会话列表Fragment
 */
public class ChatListFragment extends BaseFragment implements PullToRefreshSwipeMenuListView.XListViewListener {
    public static final String TAG = ChatListFragment.class.getSimpleName();

    private RelativeLayout leftLayout;
    private TextView titleText;
    private RelativeLayout rightLayout;
    private TextView rightText;

    private LinearLayout socketErrorLayout;
    private TextView socketErrorText;

    private LinearLayout netErrorLayout;
    private TextView netErrorText;

    /**
     * Package-private, like sessions, adapter and itemClickBusy, because SessionItemClickListener
     * and SwipeMenuItemClickListener read them through their owner reference.
     */
    PullToRefreshSwipeMenuListView listView;

    private LinearLayout emptyLayout;

    private RelativeLayout popupLayout;
    private boolean resumed = false;
    /**
     * Set when a rebuild keeps a function session of subtype 3. updateEmptyState consumes it by
     * clearing it and calling callback.onLoaded at most once per setting. The single-row redraw
     * path does not reach updateEmptyState, so the callback waits for the next full update.
     */
    private boolean pendingCallback = false;
    private Callback callback;

    SessionListAdapter adapter;
    /**
     * Mutated in place by buildSessionList and removeSession and read by the adapter and click
     * listeners; the field is never reassigned after its declaration.
     */
    List<ChatSession> sessions = Collections.synchronizedList(new ArrayList<ChatSession>());
    /**
     * Lock against handling two row clicks at once. SessionItemClickListener sets it while it
     * dispatches a click and clears it at the end of each handled type; onResume clears it as
     * well.
     */
    boolean itemClickBusy = false;
    private boolean loading = false;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static ChatListFragment newInstance() {
        ChatListFragment fragment = new ChatListFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_chat_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initState();
        initListView();
        initClickListeners();

        // EventBus rejects a second registration of the same subscriber, so the check lets
        // onActivityCreated run again without failing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The list stays empty until one of the SessionEvent handlers below rebuilds it from
        // SessionManager.
        postTask(new ChatListLoadTask(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger3.warn(TAG, "onHiddenChanged " + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger3.warn(TAG, "onPause");
        StatisticsReporter.ignoreEvent("chat_list_pg");

        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isHidden())
            StatisticsReporter.ignoreTabEvent("chat_list_pg");

        Logger3.warn(TAG, "onResume");
        // A refresh left in state 0 or 1 while the fragment was away is stopped on return, so the
        // header does not keep spinning.
        if (listView.getRefreshState() == 0 || listView.getRefreshState() == 1) {
            listView.stopRefresh();
        }

        // Clears a click lock that may still be set from the click that opened another screen.
        itemClickBusy = false;
        resumed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onActivityCreated, so no handler runs on a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        titleText = (TextView) findViewByIdSafe(R.id.top_bar_title_tv);
        rightText = (TextView) findViewByIdSafe(R.id.top_bar_right_tv);
        leftLayout = (RelativeLayout) findViewByIdSafe(R.id.top_bar_left_rl);
        rightLayout = (RelativeLayout) findViewByIdSafe(R.id.top_bar_right_rl);

        socketErrorLayout = (LinearLayout) findViewByIdSafe(R.id.home_chat_socket_error_ll);
        netErrorLayout = (LinearLayout) findViewByIdSafe(R.id.home_chat_net_error_ll);

        socketErrorText = (TextView) findViewByIdSafe(R.id.home_chat_socket_error_tv);
        netErrorText = (TextView) findViewByIdSafe(R.id.home_chat_net_error_tv);

        listView = (PullToRefreshSwipeMenuListView) findViewByIdSafe(R.id.home_chat_list_lv);
        emptyLayout = (LinearLayout) findViewByIdSafe(R.id.home_chat_list_empty_ll);
    }

    private void initState() {
    }

    private void initListView() {
        titleText.setText(R.string.chat_header_title);

        rightText.setTextColor(0xffffffff);
        rightText.setText(R.string.chat_list_create_circle);

        leftLayout.setVisibility(View.GONE);

        // Only pull-down refresh is active; it calls onRefresh on this fragment. Loading more at
        // the bottom is disabled, which is why onLoadMore is empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setHeaderImageVisible(true);

        DeleteMenuCreator creator = new DeleteMenuCreator(this);
        // Stops child views inside a row from taking focus, so taps reach the list's item click
        // listener.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listView.setMenuCreator(creator);

        // The adapter is built over the sessions list, which buildSessionList later clears and
        // refills in place.
        adapter = new SessionListAdapter(context, sessions);
        listView.setAdapter(adapter);

        listView.setFooterDividersEnabled(false);
    }

    private void initClickListeners() {
        rightLayout.setOnClickListener(new CreateCircleClickListener(this));
        listView.setOnMenuItemClickListener(new SwipeMenuItemClickListener(this));
        listView.setOnItemClickListener(new SessionItemClickListener(this));
    }

    public void refreshList() {
        listView.setToRefresh();
    }

    /**
     * Full rebuild that leaves any running pull-to-refresh alone. It is synchronized on the
     * fragment together with refreshSessions, so two rebuilds never interleave.
     */
    public synchronized void reloadSessions() {
        buildSessionList(null);
    }

    /**
     * sessionKey names the session that changed, or is null to force a full redraw. The
     * pull-to-refresh is stopped after the rebuild.
     */
    public synchronized void refreshSessions(String sessionKey) {
        buildSessionList(sessionKey);
        finishRefresh();
    }

    private void buildSessionList(String sessionKey) {
        // otherUpdated stays true unless the current first row's key equals sessionKey. Example:
        // rows [A, B] with key "A" give false, so a row-only redraw may be possible. A null key
        // never matches, so the update is full.
        boolean noSessions = (sessions == null || sessions.size() == 0);
        boolean otherUpdated = true;
        if (!noSessions) {
            ChatSession oldFirstSession = sessions.get(0);
            if (oldFirstSession != null && oldFirstSession.getKey().equals(sessionKey)) otherUpdated = false;
            sessions.clear();
        }

        // Only some session types are kept: every single session; group sessions whose peer is a
        // GroupEntity; function sessions of subtype 3 or 4; and every circle session. Any other
        // type, including anonymous, is left out of the list.
        List<ChatSession> rpSessions = SessionManager.getInstance().getAllSessions();
        if (rpSessions != null) {
            for (ChatSession session : rpSessions) {
                SessionType sessionType = session.getSessionType();
                PeerEntity peerEntity = session.getPeer();
                if (sessionType == SessionType.SESSION_TYPE_SINGLE) {
                    sessions.add(session);
                } else if (sessionType == SessionType.SESSION_TYPE_GROUP) {
                    if (session.getPeer() instanceof GroupEntity) {
                        GroupEntity groupEntity = (GroupEntity) peerEntity;
                        if (groupEntity != null) sessions.add(session);
                    }
                } else if (sessionType == SessionType.SESSION_TYPE_FUNCTION) {
                    int subType = session.getSubType();
                    if (subType == 3) {
                        pendingCallback = true;
                        sessions.add(session);
                    } else if (subType == 4) {
                        sessions.add(session);
                    }
                } else if (sessionType == SessionType.SESSION_TYPE_CIRCLE) {
                    sessions.add(session);
                }
            }
        }
        // Sorting comes before applySessionUpdate, because that method inspects index 0 as the top
        // row.
        ContactSorter.sortSessions(sessions);
        applySessionUpdate(otherUpdated, sessionKey);
    }

    @Override
    public void onRefresh() {
        syncSessions();
    }

    private void syncSessions() {
        postTask(new SessionSyncTask(this));
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Posts the total unread count from SessionManager as an UnreadCountEvent of type 3 on the
     * default EventBus.
     */
    public void notifyUnread() {
        final int totalUnread = SessionManager.getInstance().getTotalUnreadCount();
        UnreadCountEvent event = UnreadCountEvent.create(3);
        event.setCount(totalUnread);
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionEvent event) {
        Logger3.info(TAG, "SessionEvent# " + event);
        // Failure and update events pass the event's message as the changed session key.
        // UPDATE_ALL and DELETE_SUCCESS pass null to force a full redraw. Local load success uses
        // reloadSessions, which leaves the refresh spinner untouched.
        switch (event) {
            case RECENT_SESSION_LIST_FAILURE:
            case RECENT_SESSION_LIST_UPDATE:
                refreshSessions(event.getMessage());
                break;
            case RECENT_SESSION_LIST_UPDATE_ALL:
                refreshSessions(null);
                break;
            case DELETE_SUCCESS:
                refreshSessions(null);
                break;
            case LOAD_LOCAL_SESSION_LIST_SUCCESS: {
                reloadSessions();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent event) {
        // The group id is read from the event's getTimestamp value; only the all-info-loaded type
        // triggers a row refresh.
        long groupId = event.getTimestamp();
        switch (event.getType()) {
            case GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS: {
                updateGroupSession(groupId);
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RpCircleState msgEvent) {
        // Type 30 carries the circle entity itself, 201 and 202 reload it from the database by id,
        // and 203 only resets the circle's session state without redrawing a row.
        switch (msgEvent.getType()) {
            case 30: {
                RpCircleEntity circleEntity = msgEvent.getEntity();
                updateCircleEntry(circleEntity);
            }
            break;

            case 201:
            case 202: {
                long circleId = msgEvent.getCircleId();
                refreshCircleSession(circleId);
                break;
            }

            case 203:
                long circleId = msgEvent.getCircleId();
                RpCircleEntity entity = CircleManager.getInstance().getCircleById(circleId);
                if (entity != null)
                    SessionManager.getInstance().resetCircleState(entity.getSessionKey());
                break;
        }
    }

    private void updateGroupSession(long groupId) {
        // Non-positive ids are ignored. On a database init failure the stack trace is printed and
        // no row is redrawn.
        if (groupId > 0) {
            try {
                GroupEntity group = GroupManager.getInstance().getGroup(groupId);
                if (group != null) {
                    String sessionKey = group.getSessionKey();
                    ChatSession session = SessionManager.getInstance().getSession(sessionKey);
                    if (session != null) {
                        session.setPeer(group);
                        refreshSessionView(session.getKey());
                    }
                }
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshCircleSession(long circleId) {
        CircleManager circleManager = CircleManager.getInstance();
        RpCircleEntity entity = circleManager.loadCircleFromDb(circleId);
        updateCircleEntry(entity);
    }

    /**
     * Swaps the fresh entity into the matching session as its peer, then redraws that row if it is
     * on screen; a null entity or unknown session does nothing.
     */
    private void updateCircleEntry(RpCircleEntity entity) {
        if (entity != null) {
            String sessionKey = entity.getSessionKey();
            ChatSession session = SessionManager.getInstance().getSession(sessionKey);
            if (session != null) {
                session.setPeer(entity);
                refreshSessionView(session.getKey());
            }
        }
    }

    @Override
    public void onMessage(Message message) {

    }

    /**
     * Removes the session from SessionManager's local store first, then from the in-memory list,
     * which also refreshes the empty view and the unread count.
     */
    void deleteSession(ChatSession session) {
        SessionManager.getInstance().removeLocalSession(session.getKey());
        removeSession(session);
    }

    public void removeSession(ChatSession session) {
        sessions.remove(session);
        if (sessions.size() == 0) emptyLayout.setVisibility(View.VISIBLE);
        updateEmptyState();
    }

    public void finishRefresh() {
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        }
    }

    /**
     * The null check covers calls made before initViews has bound the views. Hiding the banner
     * resets its text to the connecting message.
     */
    public void setSocketErrorVisible(boolean visible) {
        if (socketErrorText != null) {
            if (visible) {
                socketErrorText.setText(R.string.can_not_connect_server);
            } else {
                socketErrorText.setText(R.string.connecting_server);
            }
            socketErrorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showConnecting() {
        if (socketErrorLayout != null) {
            socketErrorLayout.setVisibility(View.VISIBLE);
            socketErrorText.setText(R.string.connecting_server);
        }
    }

    /**
     * When the network banner is hidden while the socket banner is still shown, the socket text
     * falls back to the connecting message.
     */
    public void setNetErrorVisible(boolean visible) {
        if (netErrorLayout != null) {
            if (visible) {
                netErrorLayout.setVisibility(View.VISIBLE);
            } else {
                netErrorLayout.setVisibility(View.GONE);
                if (socketErrorLayout != null && socketErrorLayout.getVisibility() == View.VISIBLE) {
                    socketErrorText.setText(R.string.connecting_server);
                }
            }
        }
    }

    /**
     * Chooses between a single-row redraw and a full one. Example: the event key is "A" and A was
     * first before the rebuild. If A is still first afterwards, only its row is redrawn; if
     * another session now leads, a full update runs. An empty list after a row-only candidate
     * returns without touching the views.
     */
    private void applySessionUpdate(boolean otherUpdated, String sessionKey) {
        if (otherUpdated || adapter == null) {
            updateEmptyState();
        } else {
            if (sessions.size() == 0) return;
            ChatSession firstSession = sessions.get(0);
            if (firstSession != null && firstSession.getKey().equals(sessionKey)) {
                refreshItemView(firstSession);
            } else {
                updateEmptyState();
            }
        }
    }

    /**
     * Swaps the list and the empty layout by list size, then notifies the adapter, posts the
     * unread total and fires a pending onLoaded callback.
     */
    private void updateEmptyState() {
        if (sessions.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        notifyUnread();
        if (pendingCallback) {
            pendingCallback = false;
            if (callback != null)
                callback.onLoaded();
        }
    }

    /**
     * Redraws one visible row in place without notifying the adapter. The list positions from
     * first to last visible are turned into adapter indexes by subtracting the header count.
     * Example: 1 header, visible positions 0 to 5: indexes run from -1 to 4, and -1 is skipped. A
     * match at index 2 gives list position 3 and child view 3 - 0 = 3.
     */
    public void refreshSessionView(String sessionKey) {
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        int count = firstVisible - listView.getHeaderViewsCount();

        int lastPosition = -1;
        ChatSession chatSession = null;

        while (count < lastVisible) {
            if (adapter != null) {
                if (count >= 0 && count < adapter.getCount()) {
                    chatSession = (ChatSession) adapter.getItem(count);
                    if (chatSession.getKey().equals(sessionKey)) {
                        lastPosition = count + listView.getHeaderViewsCount();
                        break;
                    }
                }
            }
            count++;
        }

        if (lastPosition - firstVisible >= 0 && chatSession != null) {
            View view = listView.getChildAt(lastPosition - firstVisible);
            adapter.refreshItem(view, chatSession);
        }
    }

    /**
     * Redraws adapter index 0 only when it is on screen, meaning the first visible position is at
     * or before the headers and more than two child views exist. Example: 1 header and first
     * visible 0 use child 1.
     */
    public void refreshItemView(ChatSession session) {
        int firstVisible = listView.getFirstVisiblePosition();
        int padding = listView.getHeaderViewsCount();
        if (firstVisible <= padding && listView.getChildCount() > 2) {
            View itemView = listView.getChildAt(padding - firstVisible);
            if (itemView != null) adapter.refreshItem(itemView, session);
        }
        // The unread post is skipped when AppForegroundTracker.getLastUpdateTime equals this
        // session's peer entity id.
        long activePeerId = AppForegroundTracker.getLastUpdateTime();
        if (activePeerId != session.getPeerEntityId()) {
            notifyUnread();
        }
    }

    public void scrollToTop() {
        listView.smoothScrollToPosition(0);
    }

    /**
     * Zeroes the session's unread count in memory, then redraws its row and posts the new total.
     */
    public void markSessionRead(ChatSession session) {
        if (session != null) {
            session.setUnreadCount(0);
            refreshSessionView(session.getKey());
            notifyUnread();
        }
    }

    public void refreshSession(ChatSession session) {
        if (session != null) {
            refreshSessionView(session.getKey());
            notifyUnread();
        }
    }

    /**
     * Returns true only when the popup was showing and has just been hidden.
     */
    public boolean hidePopup() {
        boolean hidden = false;
        if (popupLayout != null && popupLayout.isShown()) {
            popupLayout.setVisibility(View.GONE);
            hidden = true;
        }
        return hidden;
    }

    /**
     * Returns true to consume the back press only when it closed the popup.
     */
    public boolean handleBackPressed() {
        if (hidePopup()) return true;

        return false;
    }

    /**
     * Implemented by the host and called from updateEmptyState after a rebuild that kept a subtype
     * 3 function session.
     */
    public interface Callback {
        void onLoaded();
    }
}
