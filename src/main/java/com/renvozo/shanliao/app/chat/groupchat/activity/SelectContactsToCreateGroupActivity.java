/*
 * Shows the user's contacts for picking group members, with a strip of picked-contact chips and a
 * counter in the top bar. onCreate reads the start flag and preselected ids from the intent,
 * builds the views, registers on the EventBus and starts ContactsLoadThread behind a loading
 * dialog. Message 12 then builds the adapter and checks every candidate whose main name is in
 * selectedUserIds. Picks made here, or a list returned from the search screen under request code
 * 1050, update selectedContacts, selectedCount and the adapter's checked names together.
 * GroupEvent results close the dialog and either open the new group chat and finish, or show a
 * toast.
 */
package com.renvozo.shanliao.app.chat.groupchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.activity.ChatActivity;
import com.renvozo.shanliao.app.chat.activity.GroupChatActivity;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.Sidebar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.GroupEvent;
import unnamed.ChatSession;
import unnamed.StringUtils;
import unnamed.ContactSelectAdapter;
import unnamed.SelectToSearchContactClickListener;
import unnamed.SelectContactsItemClickListener;
import unnamed.SelectContactsFinishClickListener;
import unnamed.CreateGroupClickListener2;
import unnamed.MyGroupOpenClickListener;
import unnamed.ContactsLoadThread;
import unnamed.SelectedMemberRemoveListenerAlt;
import unnamed.OwnerFirstComparator;
import unnamed.SelectContactsReloadRunnable;
import unnamed.ReportSpamManager;
import unnamed.WeakMessageHandler;
import unnamed.UserManager;
import unnamed.PeerNames;
import unnamed.ToastUtils;
import unnamed.ListRefreshEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * recentContacts, candidates and selectedContacts all start empty and are shared with helper
 * classes through the public static getters below; the adapter is built over candidates itself.
 */
public class SelectContactsToCreateGroupActivity extends BaseAppCompatActivity{

    private TextView createButton;

    /* 发送的人员列表 */
    private LinearLayout    selectedContainer;

    private LinearLayout searchContainer;
    private RelativeLayout headerView;
    private ListView        contactListView;
    /* 最近联系人的10个联系人 */
    private List<UserEntity> recentContacts = new ArrayList<UserEntity>();
    /* 所有联系人 */
    private List<UserEntity> candidates   = new ArrayList<UserEntity>();
  /* 手动选择的联系人 */
    private List<UserEntity> selectedContacts = new ArrayList<UserEntity>();
    /**
     * Main names to check once the contacts have loaded; it holds only the UserManager user name
     * when the intent supplies none.
     */
    private List<String> selectedUserIds;

    private Context           context;
    private ContactSelectAdapter adapter;

    /**
     * When true, the header row is left off the list and the title uses the select-contact string.
     */
    private boolean fromMyGroup;
    /**
     * Must match selectedContacts.size(); updateSelection, preselectContacts and onActivityResult
     * each keep the two in step.
     */
    private int selectedCount = 0;

    // Accessors used by the listener and loader classes.
    public static Context getContext(SelectContactsToCreateGroupActivity activity) {
        return activity.context;
    }

    public static List removeSelf(SelectContactsToCreateGroupActivity activity, List list) {
        return activity.removeSelf(list);
    }

    /**
     * The inherited loading dialog receives the context that is passed in, which may be something
     * other than this activity.
     */
    public static void showLoading(SelectContactsToCreateGroupActivity activity, Context context, int resId) {
        activity.showLoadingDialog(context, resId);
    }

    public static void openChat(SelectContactsToCreateGroupActivity activity, UserEntity entity) {
        activity.openChat(entity);
    }

    public static void updateSelection(SelectContactsToCreateGroupActivity activity, UserEntity entity, boolean isChecked) {
        activity.updateSelection(entity, isChecked);
    }

    public static List getSelectedContacts(SelectContactsToCreateGroupActivity activity) {
        return activity.selectedContacts;
    }

    public static void loadRecentContacts(SelectContactsToCreateGroupActivity activity, List list) {
        activity.loadRecentContacts(list);
    }

    public static List getCandidates(SelectContactsToCreateGroupActivity activity) {
        return activity.candidates;
    }

    public static int getSelectedCount(SelectContactsToCreateGroupActivity activity) {
        return activity.selectedCount;
    }

    public static boolean isFromMyGroup(SelectContactsToCreateGroupActivity activity) {
        return activity.fromMyGroup;
    }

    public static void refreshSelectedViews(SelectContactsToCreateGroupActivity activity) {
        activity.refreshSelectedViews();
    }

    public static List getRecentContacts(SelectContactsToCreateGroupActivity activity) {
        return activity.recentContacts;
    }

    public static WeakMessageHandler getHandler(SelectContactsToCreateGroupActivity activity) {
        return activity.activityHelper;
    }

    public static LinearLayout getSelectedContainer(SelectContactsToCreateGroupActivity activity) {
        return activity.selectedContainer;
    }

    public static void refreshAll(SelectContactsToCreateGroupActivity activity) {
        activity.refreshAll();
    }

    /**
     * Event bus registration happens in initListeners and must be matched by the unregister in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts_to_create_group);
        // initData must run first so that fromMyGroup is set when initViews decides whether to add
        // the header.
        initData();
        initViews();
        initListeners();
        loadData();
    }

    private void initData() {
        context = this;
        Intent intent = getIntent();
        // Defaults to false, so without the extra the header row is shown.
        fromMyGroup = intent.getBooleanExtra("intent_from_my_group", false);
        selectedUserIds = intent.getStringArrayListExtra("intent_selected_contacts");
        // With no ids supplied, only the user name from UserManager is preselected.
        if (selectedUserIds == null) {
            selectedUserIds = new ArrayList<String>();
            selectedUserIds.add(UserManager.getInstance().getUserName());
        } else{
            removeWheeTalk();
        }
    }

    private void removeWheeTalk() {
        // The break right after remove is needed because the list shrinks while size does not, so
        // carrying on could index past the end; it also means only the first match is removed.
        int size = selectedUserIds.size();
        for (int i = 0; i < size; i++) {
            if (selectedUserIds.get(i).equals("WheeTalk")) {
                selectedUserIds.remove(i);
                break;
            }
        }
     }

    private void initViews() {
        initTopBarViews();
        createButton = (TextView)findViewById(R.id.create_group_tv);
        selectedContainer = (LinearLayout)findViewById(R.id.to_send_list_ll);
        searchContainer = (LinearLayout)findViewById(R.id.search_contact_ll);
        contactListView = (ListView)findViewById(R.id.choose_contact_lv);
        Sidebar sidebar = (Sidebar)findViewById(R.id.sidebar);
        // The header is inflated even when it is not added, so initListeners always has a view to
        // give the click listener.
        headerView = (RelativeLayout)View.inflate(context,R.layout.row_create_group_go_my_group,null);
        if(!fromMyGroup) {
            contactListView.addHeaderView(headerView);
            // The sidebar is flagged as containing a header only when the header row is actually
            // added.
            sidebar.setContainHeader(true);
        }
        sidebar.setListView(contactListView);

        createButton.setText(R.string.create_group_do_commit);
    }

    private void initListeners() {
        // register with the event bus
        EventBus.getDefault().register(this);
        searchContainer.setOnClickListener(new SelectToSearchContactClickListener(this));
        // Images keep loading during ordinary scrolling and pause only during flings, as set by
        // the false and true arguments.
        contactListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        contactListView.setOnItemClickListener(new SelectContactsItemClickListener(this));
        topBarLeftLayout.setOnClickListener(new SelectContactsFinishClickListener(this));
        createButton.setOnClickListener(new CreateGroupClickListener2(this));
        headerView.setOnClickListener(new MyGroupOpenClickListener(this));
    }

    private void openChat(UserEntity contact) {
        // open a single chat with the contact
        Intent intent = new Intent(context, ChatActivity.class);
        // The chat is addressed by the contact's session key and peer id.
        intent.putExtra("sessionKey", contact.getSessionKey());
        intent.putExtra("fromId",contact.getPeerId());
        startActivityClearTop(intent,true);
        // A ListRefreshEvent built with 1 is posted after the chat opens.
        ListRefreshEvent event = ListRefreshEvent.create(1);
        // post the refresh event on the event bus
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent event) {
        switch (event.getType()) {
            case GROUP_CREATE_SUCCESS:
                GroupEntity group = event.getGroup();
                Intent intent = new Intent(context, GroupChatActivity.class);
                intent.putExtra("fromId", group.getPeerId());
                intent.putExtra("sessionKey",group.getSessionKey());
                dismissLoadingDialog();
                startActivity(intent);
                finish();
                break;
            case GROUP_CREATE_FAILED:
                dismissLoadingDialog();
                String resultMsg = event.getDescription();
                // An empty description falls back to the generic create-group-failed string.
                if(TextUtils.isEmpty(resultMsg)){
                    resultMsg = getString(R.string.create_group_failed);
                }
                ToastUtils.showGrayToast(context, resultMsg);
                break;
            case GROUP_CREATE_FAILED_NOT_ENOUGH_MEMBERS_NOT_FRIEND:
                dismissLoadingDialog();
                String resultMsg1 = event.getDescription();
                if(TextUtils.isEmpty(resultMsg1)){
                    // This case falls back to a literal string rather than a resource.
                    resultMsg1 = "失败2";
                }
                ToastUtils.showGrayToast(context, resultMsg1);
                break;
        }
    }

    private void loadData() {
        // The dialog stays up until onMessage receives message 12.
        showLoadingDialog(this , R.string.is_loading);
        new ContactsLoadThread(this).start();
    }


    private void loadRecentContacts(List<ChatSession> recentChatList) {
        if (recentChatList!= null && recentChatList.size() != 0) {
            // This uses the same ten-session cap as the search screen: 3 sessions read 3, and 25
            // sessions read 10.
            int len = recentChatList.size() >= 10 ? 10 : recentChatList.size();
            for (int i = 0; i < len; i++) {
                // copy() is called on the peer before the null test, so each of the first len
                // sessions must have a UserEntity peer; the test that follows only checks the
                // copy.
                UserEntity u = ((UserEntity) recentChatList.get(i).getPeer()).copy();
                if(u != null && u.getPeerId() != 10000) {
                    u.setSectionOverride(getString(R.string.choose_recent));
                    recentContacts.add(u);
                }
            }
            // One call adds at most ten entries, so the trim matters only when earlier calls
            // already filled the list.
            if (recentContacts.size() > 10)
                recentContacts = recentContacts.subList(0, 10);
        }
    }

    /**
     * Changes and returns the same list; null or empty input is returned as is.
     */
    private List<UserEntity> removeSelf(List<UserEntity> contacts) {
        if (contacts == null || contacts.size() == 0) {
            return contacts;
        } else {
            int selfPosition = -1;
            /** remove the last entry with peer id 10000 from the contacts list */
            for (int i = contacts.size() - 1; i >= 0; i--) {
                if (contacts.get(i).getPeerId() == 10000) {
                    selfPosition = i;
                    break;
                }
            }
            if (-1 != selfPosition) {
                // This is remove(int index), because selfPosition is an int.
                contacts.remove(selfPosition);
            }
            return contacts;
        }
    }

    /**
     * Rows are marked by main name; notifyDataSetChanged redraws the list with the new marks.
     */
    private void updateAdapterSelection(String contactId, boolean isChecked) {
        if (isChecked) {
            adapter.getCheckedNames().add(contactId);
        } else {
            adapter.getCheckedNames().remove(contactId);
        }
        adapter.notifyDataSetChanged();
    }

    private void updateSelection(UserEntity contact, boolean isChecked) {
        // The adapter must exist here, which holds only after message 12 has been handled.
        updateAdapterSelection(contact.getMainName(), isChecked);
        if (isChecked) {
            selectedCount++;
            selectedContacts.add(contact);
        } else {
            selectedCount--;
            selectedContacts.remove(contact);
        }
        updateOkButton();
    }

    /**
     * Writes straight into the adapter's checked names, so it may run only after setupAdapter has
     * created the adapter.
     */
    private void preselectContacts() {
        if (candidates == null || candidates.size() == 0) {
            return;
        }
        int size = selectedUserIds.size();
        // Example: ids [a, b] and candidates [a, c, b]. Index 2 matches b (count 1), index 1
        // matches nothing, index 0 matches a (count 2), and the labeled break ends both loops.
        all:
        for (int i = candidates.size() - 1; i >= 0; i--) {
            UserEntity contact = candidates.get(i);
            for (int j = 0; j < size; j++) {
                if (contact.getMainName().equals(selectedUserIds.get(j))) {
                    adapter.getCheckedNames().add(contact.getMainName());
                    selectedContacts.add(contact);
                    selectedCount++;
                    // The scan stops once selectedCount reaches the number of ids; if some ids
                    // match no candidate, it runs down to index 0.
                    if (selectedCount == size)
                        break all;
                } else {
                    continue;
                }
            }
            if (selectedCount == size)
                break;
        }
        // Picks are reordered by OwnerFirstComparator before the chips and title are redrawn.
        sortContacts(selectedContacts);
        refreshAll();
    }


    private void refreshSelectedViews() {
        selectedContainer.removeAllViews();
        LinearLayout.LayoutParams layoutParams = null;
        if(selectedContacts == null || selectedContacts.size() == 0)return;
        // Walking backwards draws the last entry of the sorted list first; the label again prefers
        // the remark, then the PeerNames name, then the main name.
        for (int i = selectedContacts.size()-1; i >=0; i--) {
            final UserEntity el = selectedContacts.get(i);
            View view;
            EmojiconTextView alt = new EmojiconTextView(this);
            alt.setText((TextUtils.isEmpty(el.getRemark()))?(
                            (TextUtils.isEmpty(PeerNames.getUserShownName(el)))?
                                            el.getMainName():PeerNames.getUserShownName(el)):
                    el.getRemark());
            alt.setTextSize(15);
            alt.setGravity(Gravity.CENTER);
            alt.setTextColor(getResources().getColor(R.color.white));
            alt.setPadding(8, 3, 8, 3);
            alt.setBackgroundResource(R.drawable.send_multi_choosen_contact_bg);
            // Each chip carries its contact so that the remove listener can deselect that exact
            // entry.
            alt.setOnClickListener(new SelectedMemberRemoveListenerAlt(this,alt,el));
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = 8;
            view = alt;
            selectedContainer.addView(view, layoutParams);
        }
    }

    /**
     * Sorts the list in place with an OwnerFirstComparator built from the UserManager user name.
     */
    public static void sortContacts(List<UserEntity> contacts) {
        String visitor = UserManager.getInstance().getUserName();
        Collections.sort(contacts, new OwnerFirstComparator(visitor));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1050 is handled; any other return leaves the selection
        // untouched.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1050:
                    // This is the list that SearchContactToCreateGroupActivity.submitSelection
                    // puts under the same key; the adapter must already exist for the steps below.
                    List<UserEntity> selectedMember=(List<UserEntity>) data.getSerializableExtra("selected_member");
                    // The returned list replaces the selection outright, and the count and checked
                    // names are rebuilt from it rather than adjusted.
                    selectedContacts.clear();
                    selectedContacts.addAll(selectedMember);
                    selectedCount = selectedContacts.size();
                    adapter.getCheckedNames().clear();
                    for(int i = 0 ;i < selectedCount ; i++){
                        adapter.getCheckedNames().add(selectedContacts.get(i).getMainName());
                    }
                    adapter.notifyDataSetChanged();
                    // Chips and title are not redrawn here; instead a SelectContactsReloadRunnable
                    // is posted on the strip to run after 50 ms.
                    selectedContainer.postDelayed(new SelectContactsReloadRunnable(this), 50);
                    break;
            }
        }
    }

    private void refreshAll() {
        // Redraws the chips, then the create button and title from selectedCount.
        refreshSelectedViews();
        updateOkButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregister from the event bus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Only message 12 is handled; any other code is ignored.
            case 12:
                dismissLoadingDialog();
                setupAdapter();
                break;
        }
    }

    private void setupAdapter() {
        adapter = new ContactSelectAdapter(this , R.layout.group_chat_select_contact_to_create_group_item , candidates);

        // Any picks already in selectedContacts are handed to the adapter as checked names before
        // preselectContacts adds the intent's ids.
        Set<String> newSet = new HashSet<String>();
        int size = selectedContacts.size();
        for(int i = 0 ; i < size ; i ++){
            UserEntity entity = selectedContacts.get(i);
            newSet.add(entity.getMainName());
        }

        adapter.addChecked(newSet);
        contactListView.setAdapter(adapter);
        // Must come after the adapter is created, because it writes into the adapter's checked
        // names.
        preselectContacts();
    }

    private void updateOkButton() {
        if (selectedCount == 0) {
            // With nothing picked, the create button turns grey and ignores clicks.
            createButton.setTextColor(getResources().getColor(R.color.grey));
            createButton.setClickable(false);
        } else {
            createButton.setTextColor(getResources().getColor(R.color.pink_for_text));
            createButton.setClickable(true);
        }
        // The title shows the pick count over the full limit from ReportSpamManager, not a
        // remaining capacity as on the search screen.
        setTopBarTitle((fromMyGroup? getString(R.string.create_group_name_select_contact) : getString(R.string.create_group_name)) + StringUtils.formatFraction(selectedCount, ReportSpamManager.getInstance().getMaxMemberCount()));
    }
}
