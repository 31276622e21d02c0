/*
 * Lists the phone's contacts together with their friend status. When mobile contacts are enabled
 * for the current user, loadContacts shows a cached list from disk at once and starts
 * MobileContactLoadThread. Results come back as MobileContactsEvent on the EventBus, and a
 * successful one is handed to a MobileContactsSuccessThread. showContacts replaces the shared
 * contacts list under the activity's lock and posts message 10000, and handleMessage then rebinds
 * the adapter. Friend-request outcomes arrive as FriendRequestEvent and change the flag of the row
 * whose index was stored earlier with putPendingPosition. Search mode hides the top bar and
 * filters the same list through the adapter.
 */
package com.renvozo.shanliao.app.contact.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.ContactEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.widget.Sidebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FriendRequestEvent;
import unnamed.FileUtils;
import unnamed.KeyboardUtil;
import unnamed.MobileContactsEvent;
import unnamed.IdentityPrefs;
import unnamed.UserSession;
import unnamed.MobileContactLoadThread;
import unnamed.MobileContactFocusListener;
import unnamed.MobileContactCancelClickListener;
import unnamed.MobileContactsSuccessThread;
import unnamed.SearchRequestReceiver;
import unnamed.OpenMobileClickListener;
import unnamed.MobileContactEditorActionListener;
import unnamed.MobileContactTextWatcher;
import unnamed.SearchClearClickListener;
import unnamed.MobileContactItemClickListener;
import unnamed.ContactListTouchListener;
import unnamed.MobileContactAdapter;
import unnamed.MobileContactBackClickListener;
import unnamed.FilePaths;
import unnamed.ContactEvent;
import unnamed.UnreadCountEvent;
import unnamed.Logger;
import unnamed.Statistics;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MobileContactActivity extends BaseActivity {

    private LinearLayout mobileContactLayout;
    private LinearLayout initLayout;
    private LinearLayout noMobileLayout;
    private LinearLayout firstMobileLayout;
    private RelativeLayout contactListLayout;
    private RelativeLayout containerLayout;

    private TextView contactNumView;
    private TextView openMobileView;
    private TextView searchNoneView;
    private CheckBox openCheckBox;

    private RelativeLayout topBarLayout;
    private ListView contactListView;
    private Sidebar sidebar;
    private EditText searchEditText;
    private ImageButton clearButton;
    private TextView cancelSearchView;
    /**
     * The full list. The adapter is first built over this same list object; filterContacts hands
     * the adapter a separate list of matches, and resetSearchState hands this one back.
     */
    private List<ContactEntity> contacts = new ArrayList<ContactEntity>();
    private MobileContactAdapter contactAdapter;
    private boolean searching = false;
    /**
     * Holds whatever the cache file deserialized to; its items are copied into contacts, not shown
     * directly.
     */
    private List<ContactEntity> tempContacts = new ArrayList<ContactEntity>();

    /**
     * Set to true when a load reports no phones and back to false on success.
     */
    private boolean noneFlag = false;

    /**
     * Maps a user key to a row index in contacts. The key is the main name for ALREADY_FRIEND and
     * the user id for the other results. The stored index points into contacts, so it stays valid
     * only as long as that list is not refilled.
     */
    private HashMap<String, Integer> pendingPositions = new HashMap<String, Integer>();

    /**
     * Listens for "action_request" broadcasts; it is registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver searchReceiver = new SearchRequestReceiver(MobileContactActivity.this);


    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Message 10000 is posted by showContacts. The first time, it builds the adapter over
            // contacts; after that, it passes contacts to updateData. The refreshContactList call
            // that follows then finds an adapter and notifies it.
            case 10000:
                if (contactAdapter == null) {
                    contactAdapter = new MobileContactAdapter(MobileContactActivity.this,
                            R.layout.row_mobile_contact, contacts);
                    contactListView.setAdapter(contactAdapter);
                } else {
                    contactAdapter.updateData(contacts);
                }
                refreshContactList();
                break;
        }
    }

    /**
     * Chooses the layout from the list size. A null or empty list shows the first-use layout and
     * sets the list to INVISIBLE, which keeps its space; otherwise the list is shown. In both
     * cases it posts CLEAR_COUNT and UnreadCountEvent.create(1). It shares the activity's monitor
     * with showContacts, so the size check cannot run in the middle of that method's clear and
     * refill.
     */
    private synchronized void refreshContactList() {
        if (contacts == null || contacts.size() == 0) {
            noMobileLayout.setVisibility(View.GONE);
            firstMobileLayout.setVisibility(View.VISIBLE);
            contactListLayout.setVisibility(View.INVISIBLE);
        } else {
            if (contactAdapter == null) {
                contactAdapter = new MobileContactAdapter(MobileContactActivity.this,
                        R.layout.row_mobile_contact, contacts);
                contactListView.setAdapter(contactAdapter);
            } else {
                contactAdapter.notifyDataSetChanged();
            }
            noMobileLayout.setVisibility(View.GONE);
            firstMobileLayout.setVisibility(View.GONE);
            contactListLayout.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().post(ContactEvent.CLEAR_COUNT);

        UnreadCountEvent aEvent = UnreadCountEvent.create(1);
        EventBus.getDefault().post(aEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_contact);
        // EventBus throws when an object that is already registered registers again, so the
        // isRegistered check guards the call.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        registerSearchReceiver();
        initViews();// 控件初始化
        // Runs after initViews because it sets the visibility of the layouts that initViews looks
        // up.
        loadContacts();// 加载联系人
        bindListeners();// 绑定点击事件
    }

    private void initViews() {
        this.initTopBar();
        this.setTopBarTitle(R.string.mobile_title);
        this.setTopBarLeftVisible(true);
        this.setTopBarRightVisible(false);

        mobileContactLayout = (LinearLayout) findViewById(R.id.contact_mobile_contact_mobile_ll);
        initLayout = (LinearLayout) findViewById(R.id.contact_mobile_contact_init_ll);
        noMobileLayout = (LinearLayout) findViewById(R.id.contact_no_mobile_contact_ll);
        firstMobileLayout = (LinearLayout) findViewById(R.id.contact_mobile_contact_first_mobile_ll);
        contactListLayout = (RelativeLayout) findViewById(R.id.contact_mobile_contact_list_rl);
        containerLayout = (RelativeLayout) findViewById(R.id.mobile_contact_container);

        contactNumView = (TextView) findViewById(R.id.contact_mobile_contact_num_tv);
        openMobileView = (TextView) findViewById(R.id.contact_mobile_contact_open_mobile_tv);
        searchNoneView = (TextView) findViewById(R.id.contact_mobile_search_none_tv);
        openCheckBox = (CheckBox) findViewById(R.id.contact_mobile_contact_open_cb);
        topBarLayout = (RelativeLayout) findViewById(R.id.contact_mobile_contact_top_bar_il);
        contactListView = (ListView) findViewById(R.id.contact_mobile_contact_lv);
        sidebar = (Sidebar) findViewById(R.id.contact_mobile_contact_sidebar);
        sidebar.setContainHeader(true);
        sidebar.setListView(contactListView);

        searchEditText = (EditText) findViewById(R.id.contact_mobile_contact_search_et);
        searchEditText.setHint(R.string.search_mobile_contact);
        clearButton = (ImageButton) findViewById(R.id.contact_mobile_contact_search_clear);

        cancelSearchView = (TextView) findViewById(R.id.contact_mobile_contact_search_cancel_tv);
    }

    private void loadContacts() {
        int whereFrom = getIntent().getIntExtra("add_friend_where_from", 0);
        Statistics.onMobileContactOpened(whereFrom);
        // Enabled: shows the contact layout and a loading dialog, fills contacts from the per-user
        // cache file and starts a background reload. Disabled: shows the setup layout with the
        // user's phone number and the checkbox already ticked.
        if (IdentityPrefs.isMobileContactEnabled(UserSession.getInstance().getUsername())) {
            mobileContactLayout.setVisibility(View.VISIBLE);
            initLayout.setVisibility(View.GONE);
            showLoadingDialog(this, R.string.password_reset_loading);
            tempContacts = (List<ContactEntity>) FileUtils.deserialize(FilePaths.getRootPath()
                    + UserSession.getInstance().getUsername() + "/mobile.txt");
            // A null from deserialize leaves contacts as it was, and refreshContactList then shows
            // the empty layout until the background load reports back.
            if (tempContacts != null) {
                contacts.addAll(tempContacts);
            }
            refreshContactList();
            // The loading dialog shown above stays up until a MobileContactsEvent arrives, since
            // onEventMainThread dismisses it first thing.
            new MobileContactLoadThread(this).start();
        } else {
            mobileContactLayout.setVisibility(View.GONE);
            initLayout.setVisibility(View.VISIBLE);
            contactNumView.setText(UserSession.getInstance().getPhone());
            openCheckBox.setChecked(true);
        }
    }

    /**
     * Starts the same worker as the GET_MOBILE_SUCCESS branch, but skips that branch's isFinishing
     * check and does not reset noneFlag.
     */
    public synchronized void onMobileContactsLoaded(MobileContactsEvent aEvent) {
        new MobileContactsSuccessThread(MobileContactActivity.this, aEvent).start();
    }

    private void bindListeners() {
        this.topBarLeftLayout.setOnClickListener(new MobileContactBackClickListener(MobileContactActivity.this));
        openMobileView.setOnClickListener(new OpenMobileClickListener(this));
        searchEditText.setOnEditorActionListener(new MobileContactEditorActionListener(this));
        searchEditText.addTextChangedListener(new MobileContactTextWatcher(this));
        clearButton.setOnClickListener(new SearchClearClickListener(this));
        contactListView.setOnItemClickListener(new MobileContactItemClickListener(this));
        contactListView.setOnTouchListener(new ContactListTouchListener(this));
        // Both the list and the outer layout get the same kind of touch listener, so touches on
        // either area are handled alike.
        mobileContactLayout.setOnTouchListener(new ContactListTouchListener(this));
        searchEditText.setOnFocusChangeListener(new MobileContactFocusListener(this));
        cancelSearchView.setOnClickListener(new MobileContactCancelClickListener(this));
        // 绑定上下文菜单
        registerForContextMenu(contactListView);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MobileContactsEvent aEvent) {
        // Runs before the isFinishing check, so the dialog closes even when the event itself is
        // ignored.
        dismissLoadingDialog();
        // Events are ignored once the screen is finishing.
        if (!isFinishing()) {
            switch (aEvent) {
                case GET_MOBILE_NONE_PHONES:
                    // No phones: the list is emptied and the adapter notified, and the no-contacts
                    // layout replaces the list.
                    noneFlag = true;
                    contacts.clear();
                    if (contactAdapter != null) {
                        contactAdapter.notifyDataSetChanged();
                    }
                    noMobileLayout.setVisibility(View.VISIBLE);
                    firstMobileLayout.setVisibility(View.GONE);
                    contactListLayout.setVisibility(View.INVISIBLE);
                    break;
                case GET_MOBILE_SUCCESS:
                    noneFlag = false;
                    // The success event is processed on a new worker thread, not on the main
                    // thread.
                    new MobileContactsSuccessThread(MobileContactActivity.this, aEvent).start();
                    break;
                case GET_MOBILE_FAIL:
                    // On failure only a toast appears; whatever the list showed before, such as
                    // the cached contacts, stays on screen.
                    ToastUtils.show(MobileContactActivity.this, aEvent.getErrorMessage());
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRequestEvent aEvent) {
        dismissLoadingDialog();
        switch (aEvent) {
            case INVITATION_SENT:
                dismissLoadingDialog();
                markInvitationSent(aEvent);
                Statistics.onFriendRequestSent(4);
                ToastUtils.show(this, R.string.send_successful);
                break;
            case ALREADY_FRIEND:
                dismissLoadingDialog();
                UserEntity aEntity = aEvent.getUserEntity();
                // This case looks the row up by getMainName, while the others use getUserId, so
                // the row is found only if putPendingPosition stored it under the main name.
                if (aEntity != null && pendingPositions.get(aEntity.getMainName()) != null) {
                    contacts.get(pendingPositions.get(aEntity.getMainName())).setContactFlags(1);
                    contactAdapter.notifyDataSetChanged();
                    pendingPositions.remove(aEntity.getMainName());
                }
                break;
            case DATA_ERROR:
            case NET_ERROR:
                // Only a user with a pending row changes it; other users' results change nothing.
                if (pendingPositions.get(aEvent.getUserId()) != null) {
                    contacts.get(pendingPositions.get(aEvent.getUserId())).setContactFlags(0);
                    contactAdapter.notifyDataSetChanged();
                    pendingPositions.remove(aEvent.getUserId());
                }
                break;
            case INVITATION_SENT_FAIL:
                dismissLoadingDialog();
                // Uses the event's own error text when it has one; otherwise it shows the generic
                // add-friend failure string.
                ToastUtils.show(
                        this,
                        TextUtils.isEmpty(aEvent.getErrorMessage()) ? getString(R.string.request_add_buddy_failure)
                                : aEvent.getErrorMessage());
                break;
            case DELETE_FAILED:
                // A failed delete is only logged; the row's flag and its pending entry stay as
                // they were.
                Logger.d("MobileContactActivity", "mobile contact delete friend failed");
                break;
            case DELETE_SUCCESS:
                String muId = aEvent.getUserId();
                // TextUtils.isEmpty covers both a null and an empty id before the map lookup.
                if (!TextUtils.isEmpty(muId) && pendingPositions.get(muId) != null) {
                    contacts.get(pendingPositions.get(muId)).setContactFlags(0);
                    contactAdapter.notifyDataSetChanged();
                    pendingPositions.remove(aEvent.getUserId());
                }
                break;
        }
    }

    /**
     * Sets the row flag to 2 but leaves the entry in pendingPositions, so a later result for the
     * same user can still find the row.
     */
    public void markInvitationSent(FriendRequestEvent aEvent) {
        if (pendingPositions.get(aEvent.getUserId()) != null) {
            contacts.get(pendingPositions.get(aEvent.getUserId()))
                    .setContactFlags(2);
            contactAdapter.notifyDataSetChanged();
        }
    }

    public void registerSearchReceiver() {
        IntentFilter aFilter = new IntentFilter();
        aFilter.addAction("action_request");
        registerReceiver(searchReceiver, aFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (searchReceiver != null) {
            unregisterReceiver(searchReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean aResult = false;
        // A hidden top bar means search mode, since enterSearchMode hides it; back then leaves
        // search instead of closing the screen. isShown is also false if any parent of the bar is
        // hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK && !topBarLayout.isShown()) {
            resetSearchState();
            aResult = true;
        } else {
            aResult = super.onKeyDown(keyCode, event);
        }
        return aResult;
    }

    /**
     * Moves focus onto the sidebar so the search field loses it, then clears the text, which fires
     * the TextWatcher added in bindListeners. Finally it brings back the top bar and hands the
     * full contacts list back to the adapter, building the adapter if none exists yet.
     */
    private void resetSearchState() {
        searching = true;
        KeyboardUtil.hideKeyboard(MobileContactActivity.this);
        sidebar.setFocusable(true);
        sidebar.setFocusableInTouchMode(true);
        sidebar.requestFocus();
        sidebar.requestFocusFromTouch();
        KeyboardUtil.hideKeyboard(MobileContactActivity.this);
        searchEditText.getText().clear();
        cancelSearchView.setVisibility(View.GONE);
        topBarLayout.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        if (contactAdapter == null) {
            contactAdapter = new MobileContactAdapter(MobileContactActivity.this,
                    R.layout.row_mobile_contact, contacts);
            contactListView.setAdapter(contactAdapter);
        } else {
            contactAdapter.setData(contacts);
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A second call with the same key overwrites the stored row index.
     */
    public void putPendingPosition(String flag, int position) {
        pendingPositions.put(flag, position);
    }

    /**
     * These static helpers give access to private fields and methods from outside the class.
     */
    public static EditText getSearchEditText(MobileContactActivity activity) {
        return activity.searchEditText;
    }

    public static ImageButton getClearButton(MobileContactActivity activity) {
        return activity.clearButton;
    }

    public static void reload(MobileContactActivity activity) {
        activity.loadContacts();
    }

    public static void resetSearch(MobileContactActivity activity) {
        activity.resetSearchState();
    }

    /**
     * Search mode hides the top bar; back or cancel leaves it through resetSearchState.
     */
    public static void enterSearchMode(MobileContactActivity activity) {
        activity.topBarLayout.setVisibility(View.GONE);
        activity.cancelSearchView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the contacts whose name or number holds the keyword; an empty keyword shows them all.
     */
    public static void filterContacts(MobileContactActivity activity, CharSequence keyword) {
        // The keyword is trimmed and lowercased, the alias is lowercased and the phone is compared
        // as is, with null values treated as "". For example, " Li " becomes "li" and matches the
        // alias "Lily", and "138" matches the phone "13800001111". An empty key is contained in
        // every string, so every contact matches.
        List<ContactEntity> matches = new ArrayList<ContactEntity>();
        String key = keyword.toString().trim().toLowerCase();
        for (ContactEntity contact : activity.contacts) {
            String name = contact.getAlias() == null ? "" : contact.getAlias().toLowerCase();
            String phone = contact.getPhone() == null ? "" : contact.getPhone();
            if (name.contains(key) || phone.contains(key)) {
                matches.add(contact);
            }
        }
        // With no adapter yet, only the no-results label is updated.
        if (activity.contactAdapter != null) {
            activity.contactAdapter.setData(matches);
        }
        // The no-results label appears only when a non-empty key matched nothing, so an empty
        // search never shows it.
        activity.searchNoneView.setVisibility(matches.isEmpty() && key.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the list from any thread; message 10000 rebinds it on the main thread.
     */
    public static void showContacts(MobileContactActivity activity, List<ContactEntity> contacts) {
        // Refills the existing list object instead of swapping in a new one, so an adapter built
        // over contacts sees the new items. The lock is the same monitor that the synchronized
        // methods use.
        synchronized (activity) {
            activity.contacts.clear();
            activity.contacts.addAll(contacts);
        }
        activity.statusBarHelper.sendEmptyMessage(10000);
    }
}
