/*
 * Shows a pick list of contacts for forwarding one message and hands the chosen peer, plus that
 * message, to the hosting activity. After the activity is created it posts message 1 through
 * presenterHelper, and onMessage answers it by starting LoadContactsThread2 behind a loading
 * dialog. That thread fills allPeers, recentPeers and friendsAndGroups on this fragment, then
 * posts back to the UI thread to build the adapter. The search row opens a SearchFriendFragment
 * over friendsAndGroups and switches to search mode, which handleBackPress undoes. The host
 * activity must implement ContactSelectListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.Sidebar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ForwardContactFragment extends BaseFragment {

    public static final String TAG = ForwardContactFragment.class.getSimpleName();

    // 标签
    private RelativeLayout createGroupLayout;
    private TextView createGroupText;

    private LinearLayout toSendListLayout;
    private LinearLayout searchContactLayout;
    private ListView contactListView;
    private Sidebar sidebar;

    // 搜索相关
    private static int MODE_NORMAL = 0;
    /**
     * The mode is either MODE_NORMAL or MODE_SEARCH. SearchClickListener sets search mode and
     * handleBackPress resets it.
     */
    static int MODE_SEARCH = 1;
    int mode;
    SearchFriendFragment searchFragment;
    /**
     * Set by the loader thread once allPeers holds both the contacts and the recent peers. Back
     * presses close search only after this is true.
     */
    boolean contactsLoaded;

    /**
     * Created anew by refreshContactList, so it stays null until loading finishes.
     */
    PeerSelectAdapter contactAdapter;

    List<PeerEntity> allPeers = new ArrayList<>(); // 联系人 + 最近转发的（最多10个）

    List<PeerEntity> recentPeers = new ArrayList<>();// 最近转发的 -- 一般最多10个
    /**
     * The loader thread fills this with relabelled friend copies first, then group copies, and it
     * is handed to SearchFriendFragment.
     */
    List<PeerEntity> friendsAndGroups = new ArrayList<>();// 搜索用到

    private List<UserEntity> userEntities = new ArrayList<>();

    // 消息
    MessageEntity messageEntity;
    // 私有成员
    private int initialCount = 0;

    private RelativeLayout rootView;
    private RelativeLayout topBarLeftLayout;
    private TextView topBarTitle;

    /*
        选中某个联系人的回调监听
     */
    ContactSelectListener listener;

    /**
     * Turns sessions into copies labelled with the recent-forward section, so the original
     * entities keep their own sections. A single-type peer becomes a UserEntity copy with a
     * section override. A group peer becomes a GroupEntity copy whose introduction carries the
     * label. Other types and null peers are skipped. Results are appended to recentPeers. Null or
     * empty input leaves it unchanged.
     */
    void addRecentSessions(List<ChatSession> session) {
        if (session != null && session.size() != 0) {
            // At most 11 sessions are read. With 15 sessions, indexes 0 to 10 are copied, and the
            // trim below keeps the first 10 copies.
            final int size = session.size() >= 11 ? 11 : session.size();
            for (int i = 0; i < size; i++) {
                PeerEntity peerEntity = session.get(i).getPeer();
                if (null != peerEntity) {
                    if (peerEntity.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getCode()) {
                        UserEntity copyOfPeer;
                        copyOfPeer = ((UserEntity) peerEntity).copy();
                        copyOfPeer.setSectionOverride(getString(R.string.choose_recent));
                        recentPeers.add(copyOfPeer);
                    } else if (peerEntity.getSessionType() == SessionType.SESSION_TYPE_GROUP.getCode()) {
                        GroupEntity copyOfPeer = ((GroupEntity) peerEntity).copyAsGroup();
                        copyOfPeer.setIntroduction(getString(R.string.choose_recent));
                        recentPeers.add(copyOfPeer);
                    }
                }
            }
            // subList returns a view backed by the list built above, so recentPeers becomes a
            // 10-item view of it.
            if (recentPeers.size() > 10) {
                recentPeers = recentPeers.subList(0, 10);
            }
        }
    }

    /**
     * Stores the message under message_entity, which onCreate reads back.
     */
    public static ForwardContactFragment newInstance(MessageEntity messageEntity) {
        ForwardContactFragment fragment = new ForwardContactFragment();
        Bundle args = new Bundle();
        args.putParcelable("message_entity", messageEntity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a new instance under TAG into containerId. When a fragment with that tag already
     * exists, it is shown instead, so the messageEntity argument only matters on the first add.
     * The fragment is returned either way.
     */
    public static ForwardContactFragment showInContainer(FragmentActivity activity, int containerId, MessageEntity messageEntity) {
        ForwardContactFragment fragment;
        fragment = (ForwardContactFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            fragment = ForwardContactFragment.newInstance(messageEntity);
            ft.add(containerId, fragment, TAG);
        } else {
            // In the reuse branch, any other ForwardContactFragment occupying the container is
            // removed before the tagged one is shown.
            final Fragment existFragment = activity.getSupportFragmentManager().findFragmentById(containerId);
            if (existFragment != null && existFragment instanceof ForwardContactFragment
                    && existFragment != fragment) {
                ft.remove(existFragment);
            }
            ft.show(fragment);
        }
        // This commit form lets the transaction go through even after the activity has saved its
        // state.
        ft.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Reads the message from the arguments. If the argument is absent, messageEntity stays null
     * and is passed on as is to the selection listener and the search screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            MessageEntity parcelable = getArguments().getParcelable("message_entity");
            if (parcelable != null) {
                this.messageEntity = parcelable;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(
                R.layout.fragment_choose_contact, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initListeners();

        // Contact loading is deferred to onMessage, where what 1 is the only case handled.
        presenterHelper.sendEmptyMessage(1);
    }

    @Override
    public void initTopBarViews() {
        topBarLeftLayout = (RelativeLayout) rootView.findViewById(R.id.top_bar_left_rl);
        topBarTitle = (TextView) rootView.findViewById(R.id.top_bar_title_tv);

        topBarTitle.setText(R.string.forward_to_friend);
    }

    private void initViews() {
        initTopBarViews();
        createGroupLayout = (RelativeLayout) rootView.findViewById(R.id.create_group_rl);
        createGroupText = (TextView) rootView.findViewById(R.id.create_group_tv);

        toSendListLayout = (LinearLayout) rootView.findViewById(R.id.to_send_list_ll);
        searchContactLayout = (LinearLayout) rootView.findViewById(R.id.search_contact_ll);
        contactListView = (ListView) rootView.findViewById(R.id.choose_contact_lv);
        sidebar = (Sidebar) rootView.findViewById(R.id.sidebar);

        // The sidebar indexes contactListView with no header. It stays invisible until
        // refreshContactList has set an adapter for it to index.
        sidebar.setContainHeader(false);
        sidebar.setListView(contactListView);
        sidebar.setVisibility(View.INVISIBLE);

        createGroupText.setText(R.string.create_group_do_commit);
        // The create-group row is hidden on this screen even though its text gets a click
        // listener.
        createGroupLayout.setVisibility(View.GONE);
    }

    private void initListeners() {
        searchContactLayout.setOnClickListener(new SearchClickListener(this));
        new ContactScrollListener(this);
        contactListView.setOnItemClickListener(new ContactItemClickListener2(this));
        topBarLeftLayout.setOnClickListener(new TopBarBackClickListener(this));

        createGroupText.setOnClickListener(new CreateGroupClickListener(this));
    }

    /**
     * Shows the loading dialog, then starts the loader thread. ContactsRefreshTask dismisses the
     * dialog on the UI thread when loading ends.
     */
    private void loadContacts() {
        showLoadingDialogCancelable(getActivity(), R.string.is_loading, false);
        LoadContactsThread2 loadContactsThread = new LoadContactsThread2(this);
        loadContactsThread.start();
    }

    /**
     * Builds a new adapter over allPeers on each call. It marks as selected the main name of every
     * entry in userEntities and hides checkboxes, since a tap hands the peer over at once. Only
     * then does it reveal the sidebar.
     */
    final void refreshContactList() {
        contactAdapter = new PeerSelectAdapter(getActivity(),
                R.layout.group_chat_select_contact_to_create_group_item,
                allPeers);
        Set<String> selectedKeys = new HashSet<String>();
        for (int i = 0, n = userEntities.size(); i < n; i++) {
            UserEntity user = userEntities.get(i);
            selectedKeys.add(user.getMainName());
        }
        contactAdapter.addSelectedKeys(selectedKeys);
        contactAdapter.setShowCheckbox(false);

        contactListView.setAdapter(contactAdapter);
        sidebar.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when it consumed the press by hiding a visible search fragment, which also
     * needs contacts to have finished loading. Otherwise it returns false and changes nothing.
     */
    public boolean handleBackPress() {
        boolean res = false;
        if (mode == MODE_SEARCH && searchFragment != null
                && searchFragment.isVisible() && contactsLoaded) {
            SearchFriendFragment.hide(searchFragment);
            searchFragment = null;
            mode = MODE_NORMAL;
            res = true;
        }
        return res;
    }

    public interface ContactSelectListener {
        void onContactSelected(PeerEntity user, MessageEntity messageEntity);
    }

    /**
     * Stores the activity as the selection listener. An activity that does not implement
     * ContactSelectListener makes attaching throw a RuntimeException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ContactSelectListener) {
            listener = (ContactSelectListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the shared group avatar loader to cancel its pending loads when the fragment is
        // destroyed.
        GroupAvatarLoader.getInstance().cancelAll();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. ContactItemClickListener2 checks it for null, so later taps skip the
        // callback.
        listener = null;
    }

    // 为当前可见的条目加载头像
    public void refreshVisibleItems() {
        // Loads avatars for the rows between the first and last visible positions. Starting i at
        // -1 also visits the position just above the first visible one, except at the very top.
        // With start 0 and end 4, i jumps to 0, and positions 0 to 4 map to child offsets 0 to 4
        // plus the header count. With start 3 and end 7, positions 2 to 7 map to offsets -1 to 4
        // plus the header count.
        int start = contactListView.getFirstVisiblePosition();
        int end = contactListView.getLastVisiblePosition();
        int headerViews = contactListView.getHeaderViewsCount();
        int i = -1;
        while (i < end - start + 1) {
            if (start < 1 && i == -1) {
                i++;
            }
            int position = start + i;
            // Positions past the adapter's count are skipped.
            if (position < contactAdapter.getCount()) {
                int offset = i + headerViews;
                View convertView = contactListView.getChildAt(offset);
                PeerEntity peerEntity = contactAdapter.getPeer(position);
                contactAdapter.loadAvatar(convertView, peerEntity);
            }
            i++;
        }
    }

    @Override
    public void onMessage(Message message) {
        // Only what 1, posted from onActivityCreated, is handled; other messages are ignored.
        switch (message.what) {

            case 1:
                loadContacts();
                break;

        }
    }
}
