/*
 * Shows the user's moments in a two-column staggered grid, with a top bar, an unread-message badge
 * and a timed publish popup. The presenter calls the view methods, which may run on any thread.
 * Each one wraps the moments and posts a small Runnable task that updates the adapter, footer and
 * empty layout on the main thread. The listener and task classes reach back into package-private
 * fields such as adapter, footerView, loadingBar and presenter. EventBus events keep rows, likes
 * and the badge in step with other screens; the fragment registers in onViewCreated and
 * unregisters in onDestroy.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.widget.recyclerview.ComprehensiveRecyclerView;
import com.renvozo.shanliao.app.mycircles.widget.recyclerview.LoadMoreFooterView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCirclesMomentFragment extends BaseFragment implements MomentsContract.MomentsView {
    /**
     * Used as the log tag when a removal event carries a bad position.
     */
    public static final String TAG = MyCirclesMomentFragment.class.getSimpleName();

    private RelativeLayout topBarRl;
    private TextView titleTv, topBarLeftTv;
    private RelativeLayout topBarLeftRl;
    private RelativeLayout topBarRightRl;
    TextView topBarRightTv;

    TextView newMsgTv;
    ProgressBar loadingBar;
    private LinearLayout emptyLayout;
    ComprehensiveRecyclerView recyclerView;
    MomentsAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Taken from the recycler view in findViews. Its status (LOADING, THE_END, ERROR or GONE) is
     * set by the listener and task classes.
     */
    LoadMoreFooterView footerView;

    /**
     * Set only through setPresenter or bindPresenter. onViewCreated calls it, so it must be bound
     * before the view is created.
     */
    MomentsPresenterImpl presenter;

    /**
     * Read from MomentMsgManager at view setup, on resume and on message events. It drives
     * updateNewMsgBadge and the badge click.
     */
    int newMsgCount = 0;        // 新消息数

    /**
     * Non-null only while the publish popup exists. showPublishPopup creates it only when it is
     * null, and dismissPopup clears it.
     */
    private PopupWindow popupWindow;

    @Override
    public void setPresenter(MomentsContract.MomentsPresenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * Takes no arguments, so the presenter must still be bound through setPresenter before
     * onViewCreated runs.
     */
    public static MyCirclesMomentFragment newInstance() {
        MyCirclesMomentFragment fragment = new MyCirclesMomentFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mycircles_moments, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters. findViews fills the fields the later steps read, initRecyclerView
        // builds the adapter that initTopBar attaches, and bindListeners sets listeners on that
        // adapter.
        findViews();
        initRecyclerView();
        initTopBar();
        bindListeners();

        presenter.hideLoading();

        // The isRegistered check stops the same instance from being registered twice when its view
        // is created again; EventBus rejects a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void findViews() {
        topBarRl = (RelativeLayout) findViewByIdSafe(R.id.top_bar_rl);
        topBarLeftRl = (RelativeLayout) findViewByIdSafe(R.id.top_bar_left_rl);
        topBarRightRl = (RelativeLayout) findViewByIdSafe(R.id.top_bar_right_rl);
        loadingBar = (ProgressBar) findViewByIdSafe(R.id.refresh_loading_pb);
        topBarLeftTv = (TextView) findViewByIdSafe(R.id.top_bar_left_tv);
        topBarRightTv = (TextView) findViewByIdSafe(R.id.top_bar_right_tv);
        titleTv = (TextView) findViewByIdSafe(R.id.top_bar_title_tv);
        newMsgTv = (TextView) findViewByIdSafe(R.id.top_bar_new_msg_tv);
        recyclerView = (ComprehensiveRecyclerView) findViewByIdSafe(R.id.mycircles_moment_rv);
        emptyLayout = (LinearLayout) findViewByIdSafe(R.id.mycircles_moment_empty_rl);

        // The footer belongs to the recycler view, so findViews must run before any code sets the
        // footer's status.
        footerView = recyclerView.getLoadMoreFooterView();
    }

    private void initRecyclerView() {
        // List
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The unread count is read here so that initTopBar can draw the badge straight away.
        newMsgCount = MomentMsgManager.getInstance().getUnreadBubbleCount();
        // The adapter starts empty; the first presenter result fills it through setMoments or
        // showMoments.
        adapter = new MomentsAdapter(context, new ArrayList<MomentEntityWrapper>(0));
        // The adapter is told how many header rows the recycler view adds. The like event handler
        // likewise adds getHeaderCount to adapter positions.
        adapter.setHeaderCount(recyclerView.getHeaderCount());
    }

    private void initTopBar() {
        titleTv.setTextColor(getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.drawable.top_bar_back_white);
        // If the drawable is found, it is bounded to its own size and drawn to the left of the
        // text. Otherwise the resource becomes the view's background.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            topBarLeftTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            topBarLeftTv.setBackgroundResource(R.drawable.top_bar_back_white);
        }
        topBarRightTv.setBackgroundResource(R.drawable.mycircles_publish_moment);
        topBarRl.setBackgroundColor(context.getResources().getColor(R.color.common_topbar_bg_color));
        newMsgTv.setTextColor(context.getResources().getColor(R.color.common_topbar_bg_color));
        ThemeUtils.setThemeSolidColor(topBarRl);

        // view set
        recyclerView.setScrollToDefaultStatus();
        // The loading bar stays visible until a result task, a pull-to-refresh or a load-more
        // hides it.
        loadingBar.setVisibility(View.VISIBLE);
        
        // RecyclerView
        recyclerView.setAdapter(adapter);
        
        // new message badge
        updateNewMsgBadge();
    }

    private void bindListeners() {
        // One listener instance serves both the badge and the title, so a tap on either opens the
        // new messages.
        NewMessageClickListener newMessageClickListener = new NewMessageClickListener(this);
        newMsgTv.setOnClickListener(newMessageClickListener);
        
        titleTv.setOnClickListener(newMessageClickListener);
        // back
        topBarLeftRl.setOnClickListener(new BackClickListener3(this));
        // publish
        topBarRightRl.setOnClickListener(new PublishClickListener(this));
        // item click
        adapter.setOnItemClickListener(new MomentItemClickListener(this));
        // MomentRecyclerView 滚动
        recyclerView.setOnRefreshListener(new PullRefreshListener(this));
        recyclerView.setOnLoadMoreListener(new LoadMoreTriggerListener(this));
        recyclerView.addOnScrollListener(new ImageScrollListener(ImageLoader.getInstance(), true, true));
    }

    @Override
    public void setMoments(List<MomentEntity> moments) {
        // Wrapping happens on the calling thread, and only the adapter update is posted to the
        // main thread. The raw list is kept for the empty-state check.
        List<MomentEntityWrapper> items = MomentEntityWrapper.wrapList(moments);
        SetMomentsTask task = new SetMomentsTask(this, items, moments);
        postToMain(task);
    }

    @Override
    public List<MomentEntity> getMoments() {
        // Returns null before onViewCreated has built the adapter.
        return adapter == null ? null : (List<MomentEntity>) adapter.getItems();
    }

    @Override
    public void showMoments(List<MomentEntity> moments, boolean loading) {
        List<MomentEntityWrapper> items = MomentEntityWrapper.wrapList(moments);
        // Unlike setMoments, this task also stops both loading indicators and sets the footer from
        // the page size.
        RefreshMomentsTask task = new RefreshMomentsTask(this, items, moments);
        postToMain(task);
    }

    @Override
    public void hideLoadingBar() {
        postToMain(new HideLoadingTask3(this));
    }

    @Override
    public void showNoNetwork() {
        postToMain(new NoNetworkRefreshTask(this));
    }

    @Override
    public void showError() {
        postToMain(new NetworkChurnRefreshTask(this));
    }

    @Override
    public void appendMoments(List<MomentEntity> moments) {
        List<MomentEntityWrapper> items = MomentEntityWrapper.wrapList(moments);
        AppendMomentsTask task = new AppendMomentsTask(this, items, moments);
        postToMain(task);
    }

    @Override
    public void showTheEnd() {
        postToMain(new ShowTheEndTask(this));
    }

    @Override
    public void showLoadMoreError() {
        postToMain(new ShowFooterErrorTask(this));
    }

    /**
     * Exactly one of the two views is visible: true shows the empty layout, false shows the list.
     */
    void setEmptyState(boolean flag) {
        emptyLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MomentEvent3 momentEvent) {
        MomentEntity moment = momentEvent.getMoment();
        // Looked up by local id; a negative result means the moment is not in the list.
        int pos = adapter.findPositionByLocalId(moment.getLocalId());
        switch (momentEvent.getIndex()) {
            case 1: // like count changed
                if (pos < 0) break;
                // Layout positions include header rows. For example, adapter index 3 with one
                // header is found at layout position 4.
                int position = pos + recyclerView.getHeaderCount();
                View itemView = layoutManager.findViewByPosition(position);
                // A row that is off screen has no attached view, so the on-screen update is
                // skipped.
                if (null == itemView) break;
                BaseMomentViewHolder vh = (BaseMomentViewHolder) recyclerView.getChildViewHolder(itemView);
                vh.showCount(moment.getLikeCount());
                vh.setLiked(true);
                break;
            case 2:
            case 3: // moment content changed, replace the item
                if (pos >= 0) {
                    adapter.replaceItem(pos, MomentEntityWrapper.wrap(moment));
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MomentItemState mie) {
        switch (mie.getPosition()) {
            case 0: // moment removed from the list
                final List items = adapter.getItems();
                // If the list is already empty, the empty layout is shown and the event is
                // ignored.
                if (items == null || items.size() == 0) {
                    setEmptyState(true);
                    break;
                }
                final MomentEntity moment = mie.getMoment();
                final int position = mie.getCount();
                // The event's count is used as an index hint. A hint past the end only shows a
                // debug toast and writes a log entry; nothing is removed.
                if (position >= items.size()) {
                    String msg = "momentOpEvent position error!!! pos" + position + " data.size(): " + items.size();
                    DebugHelper.showToast(context, msg);
                    Logger3.errorAndSave(TAG, msg);
                } else {
                    MomentEntity item = (MomentEntity) items.get(position);
                    long id = moment.getMomentId();
                    // The fast path applies when the hinted index holds the same moment id.
                    // Otherwise a scan removes the first item with that id, or nothing if none
                    // matches. For example, with a hint of 2 but the moment at index 0, the scan
                    // removes index 0.
                    if (item != null && item.getMomentId() == id) {
                        adapter.removeItem(position);
                    } else {
                        final int size = items.size();
                        for(int i = 0; i < size; i++) {
                            if (id == ((MomentEntity) items.get(i)).getMomentId()) {
                                adapter.removeItem(i);
                                break;
                            }
                        }
                    }
                }
                // The items are read again after removal, so removing the last row switches to the
                // empty layout.
                List tmp = adapter.getItems();
                if (tmp == null || tmp.size() == 0) {
                    setEmptyState(true);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MomentListItem mle) {
        switch (mle.getIndex()) {
            case 1: { // add
                MomentEntity moment = mle.getMoment();
                if (moment != null) {
                    // The list is made visible before the new moment is prepended, and scrolling
                    // to 0 brings it into view.
                    setEmptyState(false);
                    adapter.prependItem(MomentEntityWrapper.wrap(moment));
                    recyclerView.scrollToPosition(0);
                }
                break;
            }

            case 2: { // update
                MomentEntity moment = mle.getMoment();
                long id = mle.getMomentId();

                final List items = adapter.getItems();
                if (moment == null || items == null) {
                    break;
                }

                final int size = items.size();
                for(int i = 0; i < size; i++) {
                    MomentEntity item = (MomentEntity)items.get(i);
                    // Items here are matched by getId against the event's moment id, while the
                    // removal handler compares getMomentId.
                    if(item.getId() == id) {
                        adapter.replaceItem(i, MomentEntityWrapper.wrap(moment));
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(MomentEvent2 event) {
        switch (event.getType()) {
            case MOMENT_LIKE: {
                MomentMsgEntity msg = event.getMsg();
                // A deleted like message is ignored entirely, including the badge refresh below.
                if (msg.getIsMsgDeleted() == 1) {
                    return;
                }
                CircleUserEntity user = MomentEntityConverter.toCircleUserEntity(msg);
                long momentId = msg.getMomentId();
                MomentEntity moment = MyCirclesDbManager.getInstance().getMomentById(momentId);
                if (moment != null) {
                    if (user != null) {
                        // The like is recorded on the stored moment and saved back, and the liking
                        // user is saved if absent. Without a user, the list is still searched for
                        // the moment.
                        moment.updateLikeStatus(true, user.getId());
                        MyCirclesDbManager.getInstance().insertOrReplaceMoment(moment);
                        CircleUserConverter.saveCircleUserIfAbsent(user);
                    }

                    List items = adapter.getItems();
                    if (items != null && items.size() > 0) {
                        int size = items.size();
                        for(int i = 0; i < size; i++) {
                            MomentEntity item = (MomentEntity) items.get(i);
                            // Only the first row with this moment id is updated, and the update is
                            // posted to the main thread.
                            if(item.getMomentId() == momentId) {
                                UpdateMomentItemTask task = new UpdateMomentItemTask(this, i, moment);
                                postToMain(task);
                                break;
                            }
                        }
                    }
                }
                // falls through to refresh the badge
            }
            case MOMENT_COMMENT:
            case MOMENT_LIST_REFRESH: {
                // The count is read on the event thread and stored in the shared field before
                // RefreshBadgeTask draws it.
                newMsgCount = MomentMsgManager.getInstance().getUnreadBubbleCount();
                RefreshBadgeTask task = new RefreshBadgeTask(this);
                postToMain(task);
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearEvent clearEvent) {
        switch (clearEvent.getType()) {
            case CLEAR_MYCIRCLE_MSG_BUBBLE: {
                newMsgCount = MomentMsgManager.getInstance().getUnreadBubbleCount();
                updateNewMsgBadge();
                break;
            }
        }
    }

    final void updateNewMsgBadge() {
        // A count above 99 shows the capped string resource. A count from 1 to 99 shows the
        // number, so 5 shows "5". Zero or less hides the badge.
        if (newMsgCount > 99) {
            newMsgTv.setText(R.string.count_more_than_one_hundred);
            newMsgTv.setVisibility(View.VISIBLE);
        } else if (newMsgCount > 0) {
            newMsgTv.setText(String.valueOf(newMsgCount));
            newMsgTv.setVisibility(View.VISIBLE);
        } else {
            newMsgTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is re-read on every resume, so messages read on other screens are reflected
        // here.
        newMsgCount = MomentMsgManager.getInstance().getUnreadBubbleCount();
        updateNewMsgBadge();
        // popup
        topBarRightTv.post(new ShowPublishPopupTask(this));
    }

    void showPublishPopup(View view) {
        // The popup is shown only when the AppSettings flag is set and no popup exists. Resetting
        // the flag afterwards limits it to one showing per set flag.
        if (AppSettings.isUserOptionC() && popupWindow == null) {
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflate.inflate(R.layout.popupwindow_publish_moment, null);
            popupWindow = new PopupWindow(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置popupWindow在X轴的偏移；
            int baseY = -topBarRightTv.getWidth() / 2;
            popupWindow.showAsDropDown(view, baseY, 0);
            ObjectAnimator objectAnimator = AnimationUtils2.createVerticalBounce(popupWindow.getContentView(), baseY / 4, 1000);
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            // A repeat count of 3 with REVERSE plays the animation four times in all, with every
            // other run going backwards.
            objectAnimator.setRepeatCount(3);
            objectAnimator.start();
            // dismiss the popup after 5 seconds
            presenterHelper.sendEmptyMessageDelayed(4096, 5000);
            AppSettings.resetUserOptionC();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The browse count is reported from the adapter's item count before the fragment leaves
        // the event bus.
        StatisticsReporter.reportDailyBrowseCount(adapter.getItemCount());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean handleBackPressed() {
        // Always returns true once exitPage has run.
        exitPage();
        return true;
    }

    final void exitPage() {
        // The popup is dismissed first, which also cancels its pending timed message, before the
        // activity finishes.
        dismissPopup();
        getActivity().finish();
    }

    public void bindPresenter(MomentsContract.MomentsPresenter presenter) {
        // Throws ClassCastException if the presenter passed in is not a MomentsPresenterImpl.
        this.presenter = (MomentsPresenterImpl)presenter;
    }

    @Override
    public void onMessage(Message msg) {
        // Only code 4096 is handled; it is the message showPublishPopup schedules 5000 ms ahead.
        switch (msg.what) {
            case 4096: { // popup dismiss
                dismissPopup();
                break;
            }
        }
    }

    public void dismissPopup() {
        // Does nothing unless the popup is showing. It removes the pending message so it cannot
        // fire later, and clears the field so showPublishPopup may create a new popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            presenterHelper.removeMessages(4096);
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
