/*
 * Screen listing circle notifications, with paged loading of older entries and accept, reject and
 * profile actions. onViewCreated binds the views and tells the presenter to clear the unread
 * count. It then creates the adapter, requests a first page of 20, and attaches the back,
 * load-more and adapter listeners. The loading flag, shared with NotificationRefreshListener, is
 * set before each request and cleared in finishLoading when appendMessages or setMessages runs. A
 * page shorter than 20 turns pull-to-load off.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.XListView;

import java.util.List;

public class RpCircleNotificationFragment extends BaseFragment implements MessageContract.MessagePresenter {

    private RelativeLayout topBarLeftLayout;
    private TextView topBarLeftText4;
    private TextView titleText;
    private TextView rightText;

    private XListView listView;
    RpCircleNotificationAdapter adapter;

    /**
     * Must be set through setPresenter before onViewCreated, which calls clearUnreadCount and
     * loadOlderMessages on it at once; onDestroy uses it again.
     */
    MessageContract.MessageView notificationPresenter;
    /**
     * 是否正在加载数据
     */
    boolean loading = false;

    @Override
    public void setPresenter(Object presenter) {
        setNotificationPresenter((MessageContract.MessageView) presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_session_rpcircle_notification_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // The unread count is cleared as soon as the views are bound, before any message has
        // loaded.
        notificationPresenter.clearUnreadCount();
        setupList();
        initEmptyState();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Events are unregistered in onDestroy, not onDestroyView, so they stay registered for the
        // life of the fragment instance.
        notificationPresenter.unregisterEvents();
    }

    private void bindViews() {
        topBarLeftLayout = (RelativeLayout) findViewByIdSafe(R.id.top_bar_left_rl);
        topBarLeftText4 = (TextView) findViewByIdSafe(R.id.top_bar_left_tv);

        titleText = (TextView) findViewByIdSafe(R.id.top_bar_title_tv);
        rightText = (TextView) findViewByIdSafe(R.id.top_bar_right_tv);

        titleText.setText(getString(R.string.rp_circle_notification_title));
        listView = (XListView) findViewByIdSafe(R.id.rpcircle_notification_list_lv);
    }

    private void initEmptyState() {
    }

    private void setupList() {
        rightText.setVisibility(View.GONE);

        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        // Created with a null list, so getLastId below is taken from an adapter that holds no
        // entries.
        adapter = new RpCircleNotificationAdapter(null, context);
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(false);
        // Set before the first request, so a load-more pull made while the request runs cannot
        // start a second one.
        loading = true;
        long id = adapter.getLastId();
        notificationPresenter.loadOlderMessages(id, 20);
    }

    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(createBackListener());

        listView.setXListViewListener(new NotificationRefreshListener(this));

        adapter.setOnAcceptListener(new NotificationUserClickListener(this));
        adapter.setOnRejectListener(new NotificationReplyClickListener(this));
        adapter.setOnInviteListener(new NotificationAvatarClickListener(this));
    }

    @Override
    public void appendMessages(List<MessageEntity> t) {
        // A null or empty page turns pull-to-load off. With a page size of 20, a page of 20 keeps
        // it on, while a page of 13 turns it off because the end is reached.
        if (null != t && 0 < t.size()) {
            adapter.addEntities(t);
            if (t.size() >= 20) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(false);
        }
        // Runs in every branch, so the loading flag is released even for an empty page.
        finishLoading();
    }

    private void finishLoading() {
        // The null check lets a result that arrives before bindViews still reset loading.
        if (null != listView) {
            listView.stopLoading();
        }
        loading = false;
    }

    private View.OnClickListener createBackListener() {
        return new NotificationBackListener(this);
    }

    @Override
    public void addMessage(RpCircleMessageEntity messageEntity) {
        // Uses the adapter with no null check, so it must not be called before setupList.
        adapter.addEntity(messageEntity);
    }

    @Override
    public void updateStatus(long id, int status) {
        // Ignored until setupList has created the adapter.
        if (null != adapter) {
            adapter.updateEntityState(id, status);
        }
    }

    @Override
    public void setMessages(List<MessageEntity> notification) {
        // Set here and cleared by finishLoading in the same call. setEntities replaces the list
        // instead of appending, and the same rule of 20 decides whether more can load.
        loading = true;
        if (null != notification && 0 < notification.size()) {
            adapter.setEntities(notification);
            if (notification.size() >= 20) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(false);
        }
        finishLoading();
    }

    @Override
    public void showAcceptingDialog() {
        // Accept and reject show the same loading text; dismissLoadingDialog closes either one.
        showLoadingDialog(context, R.string.rp_circle_edit_loading);
    }

    @Override
    public void showRejectingDialog() {
        showLoadingDialog(context, R.string.rp_circle_edit_loading);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissDialog();
    }

    @Override
    public void showAcceptNetworkError() {
        ToastUtils.showGrayToastRes(context, R.string.rp_circle_network_error);
    }

    @Override
    public void showAcceptError(String message) {
        // The given message text is shown as it is, unlike the network error, which comes from a
        // string resource.
        ToastUtils.showGrayToast(context, message);
    }

    @Override
    public void showRejectNetworkError() {
        ToastUtils.showGrayToastRes(context, R.string.rp_circle_network_error);
    }

    @Override
    public void showRejectError(String message) {
        ToastUtils.showGrayToast(context, message);
    }

    public void setNotificationPresenter(MessageContract.MessageView notificationPresenter) {
        this.notificationPresenter = notificationPresenter;
    }
}
