/*
 * Shows the list of new My Circle messages in a TRecyclerView with a load-more footer, acting as
 * the view half of a presenter pair. The presenter must be assigned through setPresenter before
 * onActivityCreated whenever the activity shows all messages, because setup ends in loadData,
 * which then calls it. Rows live in one messages list that the adapter reads directly, so each
 * change here is followed by an adapter notification or a posted refresh task. EventBus delivers
 * moment events to the presenter on the main thread, and load results come back through
 * appendMoments, onLoadFailed and onLoadMoreDone.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.newmessage.activity.NewMessageActivity;
import com.renvozo.shanliao.widget.trecyclerview.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewMessageFragment extends BaseFragment implements NewMessageContract.NewMessageView {

    static final String TAG = NewMessageFragment.class.getSimpleName();

    NewMessageContract.NewMessagePresenter presenter;
    FooterContract.FooterPresenter footerPresenter;
    NewMessageListAdapter adapter;
    TRecyclerView recyclerView;
    /**
     * The same list instance is given to the adapter. It is mutated in place and never reassigned,
     * so the adapter keeps seeing it.
     */
    List<MomentMsgEntity> messages = new ArrayList<MomentMsgEntity>();
    boolean loading = false;
    private View footerView;
    private LinearLayoutManager layoutManager;
    private NewMessageActivity activity;
    private RelativeLayout emptyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mycircles_newmessage_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (NewMessageActivity) getActivity();
        // The order matters: views are found before initList uses recyclerView, and the adapter
        // exists before bindListeners sets its click listener. Loading starts last.
        initViews();
        initExtras();
        initList();
        bindListeners();
        loadData();
    }

    private void initViews() {
        recyclerView = (TRecyclerView) findViewByIdSafe(R.id.my_circles_new_message_rv);
        emptyLayout = (RelativeLayout) findViewByIdSafe(R.id.my_circles_new_message_empty_rl);
    }

    private void initExtras() {
    }

    private void initList() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // footer
        footerView = LayoutInflater.from(context).inflate(R.layout.mycircles_new_message_list_item_footer, recyclerView, false);
        recyclerView.addFooterView(footerView);

        // This local shadows the footerView field; it wraps the inflated view in the footer's view
        // object, and the presenter binds itself to that object.
        FooterViewImpl footerView = new FooterViewImpl(this.footerView);
        footerPresenter = new FooterPresenterImpl(footerView);

        // The footer starts in its load-more prompt state.
        footerPresenter.setFooterVisible(true);

        adapter = new NewMessageListAdapter(context, messages);
        recyclerView.setAdapter(adapter);

        // With everything shown and a clean count of 0, the empty view appears at once instead of
        // waiting for a load.
        if (activity.isShowingAll() && activity.getCleanCount() == 0) {
            showEmptyView();
        }
    }

    private void bindListeners() {
        // The check is needed because greenrobot EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView.setOnLoadMoreListener(new MomentLoadMoreScrollListener(this));
        // A tap on the footer and scrolling to the end are the two triggers for loading more.
        footerView.setOnClickListener(new MomentLoadMoreClickListener(this));
        adapter.setItemClickListener(new MomentItemClickListener2(this));
    }

    /**
     * MAIN mode delivers on the UI thread even when the event was posted from a background thread,
     * so the presenter may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MomentEvent2 event) {
        presenter.handleMomentEvent(event);
    }

    /**
     * Deletes all messages, then hides the footer and stops load-more so scrolling cannot fetch
     * again.
     */
    public void clearNewMessages() {
        presenter.deleteAllMessages();
        footerPresenter.setFooterVisible(false);
        recyclerView.setLoadMoreEnable(false);
        activity.resetTitle();
    }

    public void loadData() {
        // When logged in it fetches the previous page and marks all as read, and otherwise it
        // shows cached messages with load-more stopped.
        if (activity.isShowingAll()) {
            loadMore();
            presenter.markAllRead();
        } else {
            loadFromCache();
            recyclerView.setLoadMoreEnable(false);
        }
    }

    final void loadMore(){
        // The footer switches to its loading state before the previous-page task is posted.
        footerPresenter.onLoadMore();
        postTask(new LoadPreviousPageTask(this));
    }

    private void loadFromCache() {
        postTask(new ReloadTask2(this));
    }

    public void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy, matching the guarded register in bindListeners.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void showMoments(List incomming) {
        // Marks everything read on each delivery, even when incomming is null.
        presenter.markAllRead();
        if (incomming != null) {
            // Contents are replaced in place so the adapter's reference to messages stays valid.
            this.messages.clear();
            this.messages.addAll(incomming);
            if (adapter == null) {
                adapter = new NewMessageListAdapter(context, messages);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void appendMoments(List moments) {
        // Posted to the main thread so this can be called from a background load.
        postToMain(new ApplyLoadResultTask(this, moments));
    }

    @Override
    public void updateMoment(MomentMsgEntity message) {
        // The visible range is read before the swap and limits which rows get redrawn.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        int changesPos = -1;
        for (int i = 0, size = messages.size(); i < size; i++) {
            MomentMsgEntity msg = messages.get(i);
            // Matching is by moment message id, and the new object replaces the old one at the
            // same index, so positions do not shift.
            if (msg.getMomentMsgId() == message.getMomentMsgId()) {
                messages.remove(i);
                messages.add(i, message);
                changesPos = i;
                break;
            }
        }

        // Only a visible row is notified; with rows 3 to 8 on screen, a change at 10 updates the
        // list silently and redraws when scrolled in.
        if (adapter != null && (changesPos >= first && changesPos <= last)) {
            adapter.notifyItemChanged(changesPos);
        }
    }

    /** Drops the row of a moment that was deleted. */
    public void removeMessage(MomentMsgEntity message) {
        // indexOf compares with equals, so removal depends on how MomentMsgEntity defines
        // equality.
        int pos = messages.indexOf(message);
        if (pos >= 0) {
            messages.remove(pos);
            if (adapter != null) {
                adapter.notifyItemRemoved(pos);
            }
        }
    }

    @Override
    public void refreshList() {
        postToMain(new AttachAdapterTask(this));
    }

    @Override
    public void refreshUserMoments(long byUser, boolean refresh) {
        // 更新
        HashMap<Long, MomentMsgEntity> updates = new HashMap<Long, MomentMsgEntity>();
        // Fresh copies of this user's messages are indexed by message id, so each existing row is
        // matched in one lookup.
        List<MomentMsgEntity> userMoments = MomentMsgManager.getInstance().getMomentMsgsByUser(byUser);
        for (int i = 0, challenged = userMoments.size(); i < challenged; i++) {
            MomentMsgEntity moment = userMoments.get(i);
            updates.put(moment.getMomentMsgId(), moment);
        }
        // Replacements keep the list size constant, which keeps the cached size and index loop
        // valid.
        for (int i = 0, size = messages.size(); i < size; i++) {
            MomentMsgEntity message = messages.get(i);

            long id = message.getMomentMsgId();
            if (updates.containsKey(id)) {
                MomentMsgEntity updated = updates.get(id);
                messages.remove(i);
                messages.add(i, updated);
            }
        }

        // With refresh false the list changes without an adapter notification; the caller is
        // expected to refresh later.
        if (refresh) {
            refreshList();
        }
    }

    @Override
    public void onLoadFailed() {
        postToMain(new NoOpTask(this));
    }

    @Override
    public void onLoadMoreDone() {
        // Posted to the main thread, like the other load results.
        postToMain(new StartLoadTask(this));
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast assumes a NewMessagePresenter is passed; any other object throws
        // ClassCastException.
        this.presenter = (NewMessageContract.NewMessagePresenter) presenter;
    }
}
