/*
 * Shows the friend list with a header holding add-friend, circles and groups rows and a footer
 * holding a count, and keeps it current from EventBus events. Loading runs as a ContactsLoadTask
 * handed to postTask. Its fetchContacts sorts the friends, packs them into a Message with what 5
 * and sends it through presenterHelper, and onMessage unpacks that into the adapter and toggles
 * the group row. Small listener classes handle row taps, header taps and touches by reaching back
 * into the package-visible fields listView, adapter and inputMethodManager. The views exist only
 * after onActivityCreated has run.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.Sidebar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactsFragment extends BaseFragment {

    public static final String TAG = ContactsFragment.class.getSimpleName();

    private TextView titleTv;
    private TextView rightTv;

    private RelativeLayout topBarLeftLayout;
    ListView listView;
    private View headerView;
    private View footerView;
    private TextView footerTv;

    private LinearLayout addFriendLayout;
    private LinearLayout myRpCirclesLayout;
    private LinearLayout myGroupLayout;
    private TextView unreadNumberTv;
    /**
     * Pending new-friend count, written by refreshUnreadCount and read by updateUnreadView.
     */
    private int unreadCount = 0;
    ContactListAdapter adapter;
    private Sidebar sidebar;
    private LinearLayout searchLayout;
    private RelativeLayout topBarRightLayout;
    /**
     * Set by fetchContacts and read by updateMyGroupVisibility when the load message arrives.
     */
    private boolean hasGroups = false;
    InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before bindListeners attaches ContactTouchListener, which uses it.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Order matters: initViews finds the views the later steps configure, and initViewContents
        // creates the adapter that bindListeners and onMessage rely on.
        initViews();
        initData();
        initViewContents();
        bindListeners();

        // EventBus throws if the same subscriber is registered twice, so this check keeps a
        // repeated onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // StatisticsReporter is called with "friends_list_pg" through ignoreTabEvent when the
        // fragment becomes visible, and through ignoreEvent when it is hidden or paused.
        if (!hidden) {
            StatisticsReporter.ignoreTabEvent("friends_list_pg");
        } else {
            StatisticsReporter.ignoreEvent("friends_list_pg");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsReporter.ignoreEvent("friends_list_pg");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while this fragment is hidden, so only a visible fragment reports.
        if (!isHidden()) {
            StatisticsReporter.ignoreTabEvent("friends_list_pg");
        }
    }

    private void initViews() {
        titleTv = (TextView) findViewByIdSafe(R.id.top_bar_title_tv);
        rightTv = (TextView) findViewByIdSafe(R.id.top_bar_right_tv);

        topBarLeftLayout = (RelativeLayout) findViewByIdSafe(R.id.top_bar_left_rl);

        listView = (ListView) findViewByIdSafe(R.id.contact_lv);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.row_contact_header, null);
        addFriendLayout = (LinearLayout) headerView.findViewById(R.id.contact_add_friend_ll);
        myRpCirclesLayout = (LinearLayout) headerView.findViewById(R.id.contact_my_rp_circles_rl);
        myGroupLayout = (LinearLayout) headerView.findViewById(R.id.contact_my_group_rl);
        unreadNumberTv = (TextView) headerView.findViewById(R.id.unread_contact_number);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.row_contact_footer, null);
        footerTv = (TextView) footerView.findViewById(R.id.contact_row_contact_footer);

        sidebar = (Sidebar) findViewByIdSafe(R.id.sidebar);
        searchLayout = (LinearLayout) findViewByIdSafe(R.id.contacts_search_tv_ll);

        topBarRightLayout = (RelativeLayout) findViewByIdSafe(R.id.top_bar_right_rl);

    }

    private void initData() {
        loadContacts();
    }

    private void initViewContents() {
        titleTv.setText(R.string.contacts);
        rightTv.setVisibility(View.GONE);

        // Passing false for isSelectable makes the header and footer non-selectable, but they
        // still count in list positions, which ContactItemClickListener3 offsets.
        listView.addHeaderView(headerView, null, false);
        // The footer stays invisible until updateContacts has more than one contact to count.
        footerView.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView, null, false);

        sidebar.setContainHeader(true);
        // The adapter starts empty, and each load result replaces its users through
        // updateContacts.
        adapter = new ContactListAdapter(context, new ArrayList<UserEntity>(0));
        listView.setAdapter(adapter);
        // The Sidebar is told the list has a header before it is bound to the list.
        sidebar.setListView(listView);


        // The group row stays hidden until a load finds at least one group.
        myGroupLayout.setVisibility(View.GONE);
    }

    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(new ContactsBackClickListener(this));
        addFriendLayout.setOnClickListener(new AddFriendClickListener(this));
        myRpCirclesLayout.setOnClickListener(new MyRpCirclesClickListener(this));
        myGroupLayout.setOnClickListener(new MyGroupClickListener(this));
        listView.setOnItemClickListener(new ContactItemClickListener3(this));
        listView.setOnTouchListener(new ContactTouchListener(this));
        // Universal Image Loader pauses image loading during flings but not during plain scrolls.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        searchLayout.setOnClickListener(new SearchContactClickListener(this));

    }

    /**
     * The listed event types reload the friend list, types 15 and 21 recompute and broadcast the
     * unread count, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final InviteEvent event) {
        switch (event.getType()) {
            case 7:
            case 13:
            case 16:
            case 17:
            case 32:
            case 34:
            case 36:
                loadContacts();
                break;
            case 15:
                postUnreadEvent();
                break;
            case 21:
                postUnreadEvent();
                break;
            default:
                break;
        }
    }

    public void loadContacts() {
        postTask(new ContactsLoadTask(this));
    }

    /**
     * Builds the sorted list and the group flag, then hands them to onMessage. If getFriends
     * returns null, the Message carries no bundle, so updateContacts later receives null and
     * leaves the list as it was, while group visibility is still updated.
     */
    final synchronized void fetchContacts() {
        List<UserEntity> list = FriendManager.getInstance().getFriends();

        Message msg = Message.obtain();

        if (list != null) {
            ContactSorter.sortUsers(list);
            ArrayList<UserEntity> res = new ArrayList<UserEntity>(list);

            // Users filed under "#" are moved to the end of the list
            for (UserEntity userEntity : list) {
                // Iterating the sorted original while editing the copy keeps the moved users in
                // their sorted order. Example: a sorted list [#x, #y, A, B] becomes [A, B, #x,
                // #y].
                if (userEntity.getSectionTag().equals("#")) {
                    res.remove(userEntity);
                    res.add(userEntity);
                }
            }

            final Bundle b = new Bundle();
            b.putSerializable("contacts_data", res);
            msg.setData(b);
        }

        List<GroupEntity> groupEntities = GroupManager.getInstance().getGroups();
        hasGroups = (groupEntities != null && groupEntities.size() > 0);

        // onMessage matches this code, 5, to recognise a load result.
        msg.what = 5;
        presenterHelper.sendMessage(msg);

    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 5: {
                // Both steps run for each load result, and the unchecked cast matches the
                // ArrayList stored under "contacts_data".
                updateContacts((ArrayList<UserEntity>) msg.getData().getSerializable("contacts_data"));
                updateMyGroupVisibility();

            }
            break;
            default: {
                break;
            }
        }
    }

    private void updateMyGroupVisibility() {
        if (hasGroups) {
            myGroupLayout.setVisibility(View.VISIBLE);
        } else {
            myGroupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the new-friend count in unreadCount as a side effect and returns that same value, and
     * updateUnreadView depends on the stored copy.
     */
    public int refreshUnreadCount() {
        int unread = 0;
        unreadCount = FriendManager.getInstance().getNewFriendsCount();
        unread += unreadCount;
        return unread;
    }

    private synchronized void updateContacts(List<UserEntity> res) {
        if (res != null) {
            adapter.replaceUsers(res);
            final int size = res.size();

            // The footer counts size minus one. Example: 5 contacts show 4, while with 0 or 1
            // contact the footer keeps whatever state it had.
            if (size > 1) {
                footerView.setVisibility(View.VISIBLE);

                footerTv.setText(String.format(context.getResources().getString(R.string.contact_contact_list_size), size - 1));

            }
        }
    }

    /**
     * Broadcasts the new count as an UnreadCountEvent of type 2 and then redraws the badge.
     * refreshUnreadCount must run first, because the badge reads the field it sets.
     */
    public void postUnreadEvent() {
        final int unread = refreshUnreadCount();
        final UnreadCountEvent event = UnreadCountEvent.create(2);
        event.setCount(unread);
        EventBus.getDefault().post(event);

        updateUnreadView();
    }

    private void updateUnreadView() {
        // The badge shows the number only for a positive count, and zero hides it.
        if (unreadCount > 0) {
            unreadNumberTv.setVisibility(View.VISIBLE);
            unreadNumberTv.setText(String.valueOf(unreadCount));
        } else {
            unreadNumberTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onActivityCreated so that events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
