/*
 * Shows the stored invitations in a list and forwards accept taps to the presenter. The presenter
 * reloads the list or shows a toast when an InviteEvent arrives over EventBus. The presenter field
 * must be set before the view is created, since onCreateView calls it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvozo.shanliao.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The relation notification page: the friend and role invitations received, each with its
 * accept button; its presenter is bound when the activity creates it.
 */
public class RelationNotificationFragment extends Fragment {

    RelationNotificationPresenter presenter;

    private final List<GroupInvite> notices = new ArrayList<GroupInvite>();
    private FriendRequestAdapter adapter;
    private View emptyView;

    public static RelationNotificationFragment newInstance() {
        return new RelationNotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_relation_notification, container, false);
        emptyView = root.findViewById(R.id.relation_notification_empty_tv);
        // The adapter shares the notices list, so showNotices refills that list in place and then
        // notifies. Replacing the list object would leave the adapter on the old one.
        adapter = new FriendRequestAdapter(inflater.getContext(), notices);
        adapter.setListener(new FriendRequestAdapter.OnRequestActionListener() {
            @Override
            public void onRequestAction(GroupInvite request) {
                presenter.accept(request);
            }
        });
        ((ListView) root.findViewById(R.id.relation_notification_list_lv)).setAdapter(adapter);
        // Registered with each new view and unregistered in onDestroyView, which keeps the pair
        // balanced; EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        // Must come after the adapter and emptyView are set, because start calls showNotices,
        // which uses both.
        presenter.start();
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void showNotices(List<GroupInvite> list) {
        notices.clear();
        notices.addAll(list);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void showMessage(String message) {
        ToastUtils2.showGrayToast(getActivity(), message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteEvent event) {
        presenter.onInviteEvent(event);
    }
}
