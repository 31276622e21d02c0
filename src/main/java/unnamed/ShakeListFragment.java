/*
 * Shows the shake message session as a list over one shared message list: pushed messages go to
 * its front, and history pages go to its end. loadHistory posts LoadHistoryTask3, the presenter
 * answers with showMessages, and each result reaches the list through a task given to postToMain.
 * EventBus events arrive on the main thread and go to the presenter, which calls showMessage or
 * showMessageUpdated.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.XListView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShakeListFragment extends BaseFragment implements NewShakeContract.View2 {

    XListView listView;
    private ImageView emptyImage;              // 无数据页占位图
    /**
     * Set through setPresenter, which ShakePresenter's constructor calls; it must be set before
     * onActivityCreated runs.
     */
    NewShakeContract.Presenter presenter;
    ShakeSessionAdapter adapter;

    /**
     * Wrapped by Collections.synchronizedList, so each single call such as add or addAll holds the
     * list lock.
     */
    List<MessageEntity> messages = Collections.synchronizedList(new LinkedList<MessageEntity>());
    /**
     * Set by ShakeRefreshListener before a load; finishLoad clears it.
     */
    boolean loading = false;

    /**
     * Holds a server time: LoadHistoryTask3 sets it one below the last entry's time, and 0 makes
     * the presenter start at the session's last message.
     */
    long lastMessageId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_new_shake_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: initViews finds listView, which initAdapter and initListeners use,
        // and loadHistory and markSessionRead need the presenter.
        super.onActivityCreated(savedInstanceState);
        initViews();
        initPlaceholder();
        initAdapter();
        initListeners();
        loadHistory();
        presenter.markSessionRead();
    }

    private void initViews() {
        listView = (XListView) findViewByIdSafe(R.id.session_new_shake_list_lv);
        emptyImage = (ImageView) findViewByIdSafe(R.id.session_new_shake_empty_iv);
    }

    private void initPlaceholder() {
    }

    private void initAdapter() {
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        adapter = new ShakeSessionAdapter(context);
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(false);
    }

    private void initListeners() {
        // EventBus rejects a second register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        listView.setXListViewListener(new ShakeRefreshListener(this));

        listView.setOnItemClickListener(new ShakeItemClickListener2(this));
    }

    final void loadHistory() {
        postTask(new LoadHistoryTask3(this));
    }

    @Override
    public void showMessage(final MessageEntity entity) {
        postToMain(new AddMessageTask(this, entity));
    }

    @Override
    public void showMessages(final List entities) {
        postToMain(new AppendMessagesTask2(this, entities));
    }

    @Override
    public void showMessageUpdated(MessageEntity entity) {
        // Swaps the entry with the same message id for the new entity and moves it to the front;
        // with several matches the last one found is removed, and with none only the adapter is
        // refreshed.
        if (messages != null) {
            MessageEntity find = null;
            for (MessageEntity _entity : messages) {
                if (_entity.getMsgId() == entity.getMsgId()) {
                    find = _entity;
                }
            }

            if (find != null) {
                messages.remove(find);
                messages.add(0, entity);
            }
            adapter.setMessages(messages);
        }
    }

    final void finishLoad() {
        if (listView != null) {
            listView.stopLoading();
        }
        loading = false;
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (NewShakeContract.Presenter) presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReceivedMsg msg) {
        presenter.onMessageReceived(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
