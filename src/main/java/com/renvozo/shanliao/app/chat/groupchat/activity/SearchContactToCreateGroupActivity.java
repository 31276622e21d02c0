/*
 * Lets the user search contacts and tick extra members, then hands the chosen list back to the
 * calling activity. onCreate reads the current picks and any existing group members from the
 * intent and works out how many more members fit. It then builds the views and listeners and
 * starts SearchContactsLoadThread behind a loading dialog. The contact adapter is only built once
 * message 12 reaches onMessage. From then on every pick or un-pick must change selectedContacts,
 * selectedCount and the adapter's checked names together, with the adapter keyed by main name. The
 * confirm path returns the list under "selected_member" with RESULT_OK and finishes.
 */
package com.renvozo.shanliao.app.chat.groupchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.DetectSizeChangeRelativeLayout;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChatSession;
import unnamed.StringUtils;
import unnamed.ScreenUtils;
import unnamed.ContactSelectAdapter;
import unnamed.SearchLayoutSizeListener;
import unnamed.SearchContactsLoadThread;
import unnamed.SearchFilterResultListener;
import unnamed.SelectedMemberRemoveListener;
import unnamed.HideKeyboardOnEditorActionListener;
import unnamed.SearchTextWatcher2;
import unnamed.ClearSearchTextListener;
import unnamed.SearchContactConfirmListener;
import unnamed.SearchContactConfirmListenerAlt;
import unnamed.SearchContactItemClickListener;
import unnamed.KeyboardHideTouchListener;
import unnamed.SearchContactViewClickListener;
import unnamed.ReportSpamManager;
import unnamed.WeakMessageHandler;
import unnamed.PeerNames;

/**
 * candidates starts empty and is the same list object the adapter is built over in setupAdapter;
 * recentContacts is filled by loadRecentContacts. Both are shared with helper classes through the
 * public static getters below.
 */
public class SearchContactToCreateGroupActivity extends BaseAppCompatActivity {

    /** 所有联系人 */
    private List<UserEntity> candidates = new ArrayList<UserEntity>();
    /** 最近聊天的10个联系人 */
    private List<UserEntity> recentContacts = new ArrayList<UserEntity>();
    /** 已经选择的contacts */
    private List<UserEntity> selectedContacts;
    /** 现有组员 */
    private List<UserEntity> groupMembers;

    /**
     * Kept equal to selectedContacts.size() by updateSelection; it drives the OK button's colour,
     * clickability and counter.
     */
    private int selectedCount;
    /**
     * Remaining member capacity, never below zero; it appears in the OK label and is exposed
     * through getMaxCount.
     */
    private int maxCount;

    private RelativeLayout searchLayout;
    private TextView        cancelButton;
    private EditText        searchEditText;
    private ImageButton     clearButton;
    private LinearLayout    selectedContainer;
    private ListView        resultListView;
    private TextView        noResultView;
    private TextView        okButton;
    private DetectSizeChangeRelativeLayout rootLayout;

    private Context           context;
    private ContactSelectAdapter adapter;

    // Accessors used by the listener and loader classes.
    public static List removeSelf(SearchContactToCreateGroupActivity activity, List list) {
        return activity.removeSelf(list);
    }

    public static void refreshSelectedViews(SearchContactToCreateGroupActivity activity) {
        activity.refreshSelectedViews();
    }

    public static void updateSelection(SearchContactToCreateGroupActivity activity, UserEntity entity, boolean isChecked) {
        activity.updateSelection(entity, isChecked);
    }

    public static void filterContacts(SearchContactToCreateGroupActivity activity, CharSequence constraint) {
        activity.filterContacts(constraint);
    }

    public static DetectSizeChangeRelativeLayout getRootLayout(SearchContactToCreateGroupActivity activity) {
        return activity.rootLayout;
    }

    public static void loadRecentContacts(SearchContactToCreateGroupActivity activity, List list) {
        activity.loadRecentContacts(list);
    }

    public static Context getContext(SearchContactToCreateGroupActivity activity) {
        return activity.context;
    }

    public static ImageButton getClearButton(SearchContactToCreateGroupActivity activity) {
        return activity.clearButton;
    }

    public static EditText getSearchEditText(SearchContactToCreateGroupActivity activity) {
        return activity.searchEditText;
    }

    public static void submitSelection(SearchContactToCreateGroupActivity activity) {
        activity.submitSelection();
    }

    public static List getCandidates(SearchContactToCreateGroupActivity activity) {
        return activity.candidates;
    }

    public static List getGroupMembers(SearchContactToCreateGroupActivity activity) {
        return activity.groupMembers;
    }

    public static int getSelectedCount(SearchContactToCreateGroupActivity activity) {
        return activity.selectedCount;
    }

    public static int getMaxCount(SearchContactToCreateGroupActivity activity) {
        return activity.maxCount;
    }

    public static List getRecentContacts(SearchContactToCreateGroupActivity activity) {
        return activity.recentContacts;
    }

    public static WeakMessageHandler getPresenter(SearchContactToCreateGroupActivity activity) {
        return activity.activityHelper;
    }

    public static ListView getResultListView(SearchContactToCreateGroupActivity activity) {
        return activity.resultListView;
    }

    public static TextView getNoResultView(SearchContactToCreateGroupActivity activity) {
        return activity.noResultView;
    }

    public static LinearLayout getSelectedContainer(SearchContactToCreateGroupActivity activity) {
        return activity.selectedContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact_to_create);
        // Order matters here: initData must set selectedContacts and maxCount before initViews
        // draws the chips and OK label, and the views must exist before initListeners attaches to
        // them.
        initData();
        initViews();
        initListeners();
        startLoading();
    }

    private void initData() {
        context = this;
        // The intent must carry this list, because its size is read at the end of this method
        // without a null check.
        selectedContacts = (List<UserEntity>)getIntent().getSerializableExtra("intent_selected_contacts");
        groupMembers= (List<UserEntity>)getIntent().getSerializableExtra("intent_group_member");
        if(groupMembers != null){
            // Example: with a limit of 100 and 30 current members, maxCount is 70; with 105
            // members the difference is -5, which is clamped to 0.
            maxCount = ReportSpamManager.getInstance().getMaxMemberCount() - groupMembers.size();
            if(maxCount < 0 ){
                maxCount = 0;
            }
        }else{
            maxCount = ReportSpamManager.getInstance().getMaxMemberCount();
        }
        // The count starts from the contacts that were already picked before this screen opened.
        selectedCount = selectedContacts.size();
    }

    private void initViews() {
        rootLayout = (DetectSizeChangeRelativeLayout)findViewById(R.id.group_chat_search_contact_root_rl);
        resultListView = (ListView)findViewById(R.id.add_contact_lv);
        resultListView.setVisibility(View.GONE);
        selectedContainer = (LinearLayout)findViewById(R.id.to_send_list_ll);
        searchLayout = (RelativeLayout)findViewById(R.id.add_search_ll);
        cancelButton = (TextView)findViewById(R.id.add_search_cancel);
        clearButton = (ImageButton)findViewById(R.id.contact_mobile_contact_search_clear);
        searchEditText = (EditText)findViewById(R.id.add_contact_et);
        searchEditText.setHint(R.string.search_friend_by_nick);
        Drawable searchEditTextIcon = getResources().getDrawable(R.drawable.search_bar_icon_normal);
        if (searchEditTextIcon != null){
            // setCompoundDrawables draws nothing without bounds, unlike
            // setCompoundDrawablesWithIntrinsicBounds, so the icon is forced here to a 15 dp
            // square converted to pixels.
            searchEditTextIcon.setBounds( 0 , 0 , ScreenUtils.dipToPx(15f), ScreenUtils.dipToPx(15f));
            searchEditText.setCompoundDrawables(searchEditTextIcon, null , null , null );
        }
        noResultView = (TextView)findViewById(R.id.add_contact_search_none);
        okButton = (TextView)findViewById(R.id.create_group_ok_tv);

        // Draws chips and the counter for the intent's selection before the adapter exists, so
        // neither call may touch the adapter.
        refreshSelectedViews();
        updateOkButton();
    }

    private void initListeners() {
        rootLayout.setOnSizeListener(new SearchLayoutSizeListener(this));
        searchEditText.setOnEditorActionListener(new HideKeyboardOnEditorActionListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher2(this));
        clearButton.setOnClickListener(new ClearSearchTextListener(this));
        cancelButton.setOnClickListener(new SearchContactConfirmListener(this));
        searchLayout.setOnClickListener(new SearchContactConfirmListenerAlt(this));
        resultListView.setOnItemClickListener(new SearchContactItemClickListener(this));
        resultListView.setOnTouchListener(new KeyboardHideTouchListener(this));
        okButton.setOnClickListener(new SearchContactViewClickListener(this));
    }

    private void startLoading() {
        // The dialog stays up until onMessage receives message 12.
        showLoadingDialog(this , R.string.is_loading);
        new SearchContactsLoadThread(this).start();
    }


    private void loadRecentContacts(List<ChatSession> recentChatList) {
        if (recentChatList!= null && recentChatList.size() != 0) {
            // At most the first ten sessions are read: 14 sessions give len 10, and 4 sessions
            // give len 4.
            int len = recentChatList.size() >= 10 ? 10 : recentChatList.size();
            for (int i = 0; i < len; i++) {
                // The cast requires every one of the first len session peers to be a UserEntity.
                UserEntity contact = (UserEntity) recentChatList.get(i).getPeer();
                // Null peers and the entry with peer id 10000 are skipped, so fewer than ten
                // contacts may be added.
                if(contact != null && contact.getPeerId() != 10000) {
                    UserEntity u = contact.copy();
                    // The section override files these entries under the recent-chats heading
                    // string instead of their usual section.
                    u.setSectionOverride(getString(R.string.choose_recent));
                    recentContacts.add(u);
                }
            }
            // One call adds at most ten entries, so this trim only takes effect when the list
            // already held entries from an earlier call.
            if (recentContacts.size() > 10)
                recentContacts = recentContacts.subList(0, 10);
        }
    }


    /**
     * Changes and returns the same list; null or empty input comes back unchanged.
     */
    private List<UserEntity> removeSelf(List<UserEntity> contacts) {
        if (contacts == null || contacts.size() == 0) {
            return contacts;
        } else {
            int selfPosition = -1;
            /** remove the last entry with peer id 10000 from the contacts list */
            for (int i = contacts.size()-1; i >=0; i--) {
                if (contacts.get(i).getPeerId() == 10000) {
                    selfPosition = i;
                    break;
                }
            }
            // selectedPosition is an int, so this calls List.remove(int index), not
            // remove(Object); with matches at indexes 2 and 5, only index 5 goes.
            if(-1 != selfPosition){
                contacts.remove(selfPosition);
            }
            return contacts;
        }
    }

    private void submitSelection() {
        Intent intent = new Intent();
        // The cast requires the list to be Serializable; the key matches the one
        // SelectContactsToCreateGroupActivity reads in onActivityResult.
        intent.putExtra("selected_member", (Serializable)selectedContacts);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void filterContacts(CharSequence constraint) {
        // adapter is null until setupAdapter runs, so this must not be reached before message 12;
        // the result goes to SearchFilterResultListener along with the constraint that produced
        // it.
        adapter.getFilter().filter(constraint, new SearchFilterResultListener(this,constraint));
    }

    //将所有选中的用户展示
    private void refreshSelectedViews() {
        // The strip is always cleared first, so an empty or null selection leaves it blank.
        selectedContainer.removeAllViews();
        LinearLayout.LayoutParams layoutParams = null;
        if(selectedContacts == null || selectedContacts.size() == 0)return;
        // Walking backwards puts the most recently added contact first in the strip.
        for (int i = selectedContacts.size()-1; i >=0; i--) {
            final UserEntity el = selectedContacts.get(i);
            View view;
            EmojiconTextView alt = new EmojiconTextView(context);
            // The label is the remark if one is set, otherwise the name from PeerNames, and the
            // main name only when both of those are empty.
            alt.setText((TextUtils.isEmpty(el.getRemark()))?(
                            (TextUtils.isEmpty(PeerNames.getUserShownName(el)))?
                                    el.getMainName():PeerNames.getUserShownName(el)):
                    el.getRemark());
            // Size 15 is in sp, while the padding and right margin below are raw pixels.
            alt.setTextSize(15);
            alt.setTextColor(getResources().getColor(R.color.white));
            alt.setPadding(8, 3, 8, 3);
            alt.setBackgroundResource(R.drawable.send_multi_choosen_contact_bg);
            // Each chip holds its own contact so that the remove listener can deselect that exact
            // entry.
            alt.setOnClickListener(new SelectedMemberRemoveListener(this, alt,el));
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = 8;
            view = alt;
            selectedContainer.addView(view, layoutParams);
        }
    }

    private void updateSelection(UserEntity contact, boolean isChecked) {
        // The adapter tracks main names while the list holds entities, so both are updated; the
        // adapter must already exist here.
        updateAdapterSelection(contact.getMainName(), isChecked);
        if (isChecked) {
            selectedCount++;
            selectedContacts.add(contact);
        } else {
            selectedCount--;
            // List.remove(Object) finds the contact through UserEntity.equals.
            selectedContacts.remove(contact);
        }
        // Only the button is refreshed here; chip views are redrawn separately by
        // refreshSelectedViews.
        updateOkButton();
    }

    private void updateAdapterSelection(String contactId, boolean isChecked) {
        if (isChecked) {
            adapter.getCheckedNames().add(contactId);
        } else {
            adapter.getCheckedNames().remove(contactId);
        }
        adapter.notifyDataSetChanged();
    }

    private void updateOkButton() {

        // With nothing picked, the button turns grey and ignores clicks.
        if (selectedCount == 0) {
            okButton.setTextColor(getResources().getColor(R.color.grey));
            okButton.setClickable(false);
        } else {
            okButton.setTextColor(getResources().getColor(R.color.pink_for_text));
            okButton.setClickable(true);
        }
        // The label is the OK string followed by StringUtils.formatFraction of the pick count over
        // maxCount.
        String okString = getString(R.string.ok) + StringUtils.formatFraction(selectedCount, maxCount);
        okButton.setText(okString);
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
        // Rows come from candidates as it stands when the message arrives.
        adapter = new ContactSelectAdapter(context , R.layout.row_invite_contact_to_create_group , candidates);
        if(groupMembers != null) {
            // The disabled set is cleared and then filled with the main name of every current
            // group member.
            adapter.resetDisabled();
            int groupMembersLen = groupMembers.size();
            for (int j = 0; j < groupMembersLen; j++) {
                adapter.getDisabledNames().add(groupMembers.get(j).getMainName());
            }
        }

        int slen = selectedContacts.size();
        for(int i = 0 ; i < slen ; i++){
            // Marks the intent's picks as checked by main name so that the list rows match the
            // chips already drawn.
            adapter.getCheckedNames().add(selectedContacts.get(i).getMainName());
        }

        resultListView.setAdapter(adapter);
    }
}
