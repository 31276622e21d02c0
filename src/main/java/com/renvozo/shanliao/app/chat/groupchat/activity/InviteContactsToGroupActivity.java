/*
 * Lets the user pick contacts to invite into an existing group, whose id comes from the
 * "intent_group_id" extra. initData reads the group and its current members and works out how many
 * more may join. onCreate ends by showing a loading dialog and starting InviteContactsLoadThread;
 * a message with what 12 then closes the dialog, builds the contact adapter and disables contacts
 * that are already members. Selection is kept in three places that must change together:
 * selectedUsers, selectedCount and the adapter's checked names, drawn as chips and in the title
 * count. Invite results arrive as GroupEvent posts on the main thread.
 */
package com.renvozo.shanliao.app.chat.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.Sidebar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ChatSession;
import unnamed.ContactSelectAdapter;
import org.greenrobot.eventbus.EventBus;
import unnamed.GroupEvent;
import unnamed.GroupManager;
import unnamed.InviteContactItemClickListener;
import unnamed.InviteContactsBackClickHandler;
import unnamed.InviteContactsClickHandler;
import unnamed.InviteContactsLoadThread;
import unnamed.InviteContactsRefreshRunnable;
import unnamed.InviteGroupNameClickHandler;
import unnamed.Logger3;
import unnamed.PeerNames;
import unnamed.ReportSpamManager;
import unnamed.SelectedContactChipClickListener;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;

public class InviteContactsToGroupActivity
  extends BaseAppCompatActivity
{
  private static final String TAG = InviteContactsToGroupActivity.class.getSimpleName();
  /**
   * Recent chat peers, capped at 10 and marked with the recent-contacts section label.
   */
  private List<UserEntity> recentUsers = new ArrayList<>();
  /**
   * The list shown in the picker; the adapter is built over this same list.
   */
  private List<UserEntity> contacts = new ArrayList<>();
  private List<UserEntity> selectedUsers = new ArrayList<>();
  /**
   * Kept equal to selectedUsers.size() by onSelectionChanged and the request-1050 result; the
   * commit button and title read it.
   */
  private int selectedCount = 0;
  private List<GroupMemberEntity> members;
  private GroupEntity group;
  /**
   * Remaining room in the group, worked out once in initData and never below 0.
   */
  private int maxInviteCount;
  private Context context;
  private LinearLayout selectedListLl;
  private LinearLayout searchLl;
  private TextView createTv;
  private ContactSelectAdapter contactAdapter;
  private ListView chooseListView;

  // Accessors for the listener and thread classes in package unnamed. The shown list is
  // contacts; the recent users are the rows placed at its front.
  public static Context getContext(InviteContactsToGroupActivity a) { return a.context; }
  public static GroupEntity getGroup(InviteContactsToGroupActivity a) { return a.group; }
  public static List<UserEntity> getSelectedUsers(InviteContactsToGroupActivity a) { return a.selectedUsers; }
  public static int getSelectedCount(InviteContactsToGroupActivity a) { return a.selectedCount; }
  public static int getMaxCount(InviteContactsToGroupActivity a) { return a.maxInviteCount; }
  public static List<GroupMemberEntity> getGroupMembers(InviteContactsToGroupActivity a) { return a.members; }
  public static LinearLayout getSelectedContainer(InviteContactsToGroupActivity a) { return a.selectedListLl; }
  public static List<UserEntity> getContacts(InviteContactsToGroupActivity a) { return a.contacts; }
  public static List<UserEntity> getRecentUsers(InviteContactsToGroupActivity a) { return a.recentUsers; }
  /**
   * Returns activityHelper as the Handler whose messages reach onMessage.
   */
  public static android.os.Handler getHandler(InviteContactsToGroupActivity a) { return a.activityHelper; }
  public static List<UserEntity> filterContacts(InviteContactsToGroupActivity a, List<UserEntity> users) { return a.removeSelf(users); }
  public static void loadRecentUsers(InviteContactsToGroupActivity a, List<ChatSession> sessions) { a.loadRecentUsers(sessions); }
  public static void onSelectionChanged(InviteContactsToGroupActivity a, UserEntity user, boolean checked) { a.onSelectionChanged(user, checked); }
  public static void notifySelectionChanged(InviteContactsToGroupActivity a) { a.renderSelectedChips(); }
  public static void refreshSelection(InviteContactsToGroupActivity a) { a.refreshSelection(); }
  public static void showLoadingDialog(InviteContactsToGroupActivity a, Context context, int resId) { a.showLoadingDialog(context, resId); }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_select_contacts_to_create_group);
    findViews();
    initData();
    initViews();
    initListeners();
    showLoading();
  }
  
  private void findViews()
  {
    createTv = ((TextView)findViewById(R.id.create_group_tv));
    selectedListLl = ((LinearLayout)findViewById(R.id.to_send_list_ll));
    searchLl = ((LinearLayout)findViewById(R.id.search_contact_ll));
    chooseListView = ((ListView)findViewById(R.id.choose_contact_lv));
    
  }
  
  private void initData()
  {
    context = this;
    Intent intent = getIntent();
    // A missing extra gives -1, which is then used for both database reads.
    long groupId = intent.getLongExtra("intent_group_id", -1L);
    
    try {
      group = GroupManager.getInstance().getGroup(groupId);
      members = GroupManager.getInstance().getGroupMembers(groupId);
    } catch(DBInitialFailedException e) {
      Logger3.error(TAG, e.toString());
      // On a read failure the group may still be null and members becomes an empty list, so the
      // size below is 0.
      members = new ArrayList<>();
    }
    
    // Remaining capacity is the maximum member count minus the current members, clamped at 0. For
    // example, with a maximum of 100 and 98 members, 2 more can be invited. A failed member read
    // leaves members empty.
    maxInviteCount = ReportSpamManager.getInstance().getMaxMemberCount() - members.size();
    if(maxInviteCount < 0) maxInviteCount = 0;
    
  }
  
  private void initViews()
  {
    initTopBarViews();
    Sidebar sidebar = (Sidebar)findViewById(R.id.sidebar);
    // The index sidebar scrolls the contact list.
    sidebar.setListView(chooseListView);
    createTv.setText(R.string.invite_group_do_commit);
  }
  
  private void initListeners()
  {
    EventBus.getDefault().register(this);
    searchLl.setOnClickListener(new InviteContactsClickHandler(this));
    // With these flags, image loading pauses during flings but not during normal scrolling.
    chooseListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
    chooseListView.setOnItemClickListener(new InviteContactItemClickListener(this));
    topBarLeftLayout.setOnClickListener(new InviteContactsBackClickHandler(this));
    createTv.setOnClickListener(new InviteGroupNameClickHandler(this));
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(GroupEvent event) {
    switch(event.getType()) {
      case GROUP_INVITE_SUCCESS:
        dismissLoadingDialog();
        Intent result = new Intent();
        // The invited users go back to the caller as a Serializable list under "created_member"
        // with RESULT_OK (-1).
        result.putExtra("created_member", (Serializable)event.getUsers());
        setResult(-1, result);
        finish();
        break;
      case GROUP_INVITE_FAILED:
        dismissLoadingDialog();
        String description = event.getDescription();
        
        String failText;
        // A server description wins; otherwise the generic create-group failure text is shown.
        if(!TextUtils.isEmpty(description)) {
          failText = description;
        } else {
          failText = getString(R.string.create_group_failed);
        }
        
        ToastUtils.showGrayToast(context,failText);
        break;
      case GROUP_INVITE_FAILED_NOT_FRIEND:
        dismissLoadingDialog();
        // Same pattern as above, with a fixed fallback text when there is no description.
        description = event.getDescription();
        String notFriendText;
        if(!TextUtils.isEmpty(description)) {
          notFriendText = description;
        } else {
          notFriendText = "失败2";
        }
        
        ToastUtils.showGrayToast(context,notFriendText);
    }
    
  }

  private void showLoading()
  {
    // The dialog stays up until the message with what 12 reaches onMessage.
    showLoadingDialog(this, R.string.is_loading);
    (new InviteContactsLoadThread(this)).start();
  }
  
  private void loadRecentUsers(List<ChatSession> sessions) {
    if(sessions != null && sessions.size() != 0) {
      int count;
      // Only the first 10 sessions are read; for example, with 15 sessions and one peer whose id
      // is 10000 among the first 10, 9 users are added.
      if(sessions.size() >= 10) {
        count = 10;
      } else {
        count = sessions.size();
      }
      
      for(int i = 0; i < count; ++i) {
        ChatSession session = sessions.get(i);
        
        // Each peer is cast to UserEntity and copied, so setting the section label does not touch
        // the session's own peer.
        UserEntity user = ((UserEntity) session.getPeer()).copy();
        if(user != null && user.getPeerId() != 10000L) {
          user.setSectionOverride(getString(R.string.choose_recent));
          recentUsers.add(user);
        }
      }
      
      // recentUsers keeps entries from earlier calls, so this cap trims to the first 10; subList
      // leaves a view of the old list.
      if(recentUsers.size() > 10) {
        recentUsers = recentUsers.subList(0, 10);
      }
    }
    
  }
  
  // removes the last user whose peer id is 10000
  private List<UserEntity> removeSelf(List<UserEntity> users) {
    // A null or empty list is returned as it is.
    if(users == null || users.size() == 0) return users;
    
    int i = users.size() - 1;

    int foundIndex;
    // Scans from the end, so only the last match is removed, and the passed list itself is
    // changed.
    for(foundIndex = -1; i >= 0; --i) {
      UserEntity user = users.get(i);
      if(user.getPeerId() == 10000L) {
        foundIndex = i;
        break;
      }
    }
    
    if(-1 != foundIndex) users.remove(foundIndex);
    
    return users;
  }
  
  private void updateAdapterSelection(String name, boolean checked) {
    // Checked names are keyed by main name, so two contacts with the same main name share one
    // checked state.
    if(checked) {
      contactAdapter.getCheckedNames().add(name);
    } else {
      contactAdapter.getCheckedNames().remove(name);
    }
    contactAdapter.notifyDataSetChanged();
  }
  
  private void onSelectionChanged(UserEntity user, boolean checked) {
    // The adapter's checked names, the count and the chosen users are changed together, and then
    // the button and title are redrawn.
    updateAdapterSelection(user.getMainName(), checked);
    if(checked) {
      ++selectedCount;
      selectedUsers.add(user);
    } else {
      --selectedCount;
      // Removes the first entry equal to this user.
      selectedUsers.remove(user);
    }
    
    updateCommitButton();
  }
  
  // marks contacts that are already members of the group
  private void refreshFromGroup() {
    if(contacts != null && contacts.size() != 0) {
      // Disabled names are cleared first so members from an earlier pass do not linger.
      contactAdapter.resetDisabled();
      int memberCount = members.size();
      int contactCount = contacts.size();

      // Each contact is compared with every member by main name, for contacts × members
      // comparisons; a name that matches more than one member is added once per match.
      for(int i = 0; i < contactCount; ++i) {
        String name = contacts.get(i).getMainName();
        
        for(int j = 0; j < memberCount; ++j) {
          if(name.equals(members.get(j).getMainName())) {
            contactAdapter.getDisabledNames().add(name);
          }
        }
      }
      
      // Redraws the chips and the commit button from the current selection.
      refreshSelection();
    }
    
  }
  
  private void renderSelectedChips() {
    // Chips are rebuilt from scratch on every call.
    selectedListLl.removeAllViews();
    if(selectedUsers == null || selectedUsers.size() == 0) return;
    
    // Walks from the last chosen user to the first, so the newest chip comes first in the row.
    for(int i = selectedUsers.size() - 1; i >= 0; --i) {
      UserEntity user = selectedUsers.get(i);
      EmojiconTextView chip = new EmojiconTextView(this);
      // Falls back from the remark to the shown name and then to the main name, skipping empty
      // values.
      String shownName = TextUtils.isEmpty(user.getRemark())?(TextUtils.isEmpty(PeerNames.getUserShownName(user))? user.getMainName() : PeerNames.getUserShownName(user)):user.getRemark();
      
      chip.setText(shownName);
      chip.setTextSize(15.0F);
      chip.setTextColor(getResources().getColor(R.color.white));
      chip.setPadding(8, 3, 8, 3);
      // 17 is Gravity.CENTER.
      chip.setGravity(17);
      chip.setBackgroundResource(R.drawable.send_multi_choosen_contact_bg);
      // The listener gets both the chip and its user.
      chip.setOnClickListener(new SelectedContactChipClickListener(this, chip, user));
      // -2 is WRAP_CONTENT and -1 is MATCH_PARENT: chips take their text width and the row's
      // height.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
      params.rightMargin = 8;
      selectedListLl.addView(chip, params);
    }
    
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK (-1) results are handled.
    if(resultCode != -1) return;
    
    switch(requestCode) {
      case 1050:
        // The search screen's "selected_member" list replaces the whole selection, and checked
        // names are rebuilt from its main names.
        List<UserEntity> selected = (List<UserEntity>)data.getSerializableExtra("selected_member");
        selectedUsers.clear();
        selectedUsers.addAll(selected);
        selectedCount = selectedUsers.size();
        contactAdapter.getCheckedNames().clear();
        
        for(int i = 0; i < selectedCount; ++i) {
          contactAdapter.getCheckedNames().add(selectedUsers.get(i).getMainName());
        }
        
        contactAdapter.notifyDataSetChanged();
        // The chip refresh is posted 50 ms later on the chip container.
        selectedListLl.postDelayed(new InviteContactsRefreshRunnable(this), 50L);
    }
    
  }
  
  private void refreshSelection() {
    renderSelectedChips();
    updateCommitButton();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
  
  @Override
  public void onMessage(Message message) {
    switch(message.what) {
      // Sent when the contact loading is done; the adapter does not exist before this message
      // arrives.
      case 12:
        dismissLoadingDialog();
        setupAdapter();
    }
    
  }
  
  private void setupAdapter() {
    // The adapter is built over the contacts list, and existing members are then disabled.
    contactAdapter = new ContactSelectAdapter(context, R.layout.row_invite_contact_to_create_group, contacts);
    chooseListView.setAdapter(contactAdapter);
    refreshFromGroup();
  }
  
  private void updateCommitButton() {
    // With nothing chosen the button is grey and not clickable.
    if(selectedCount == 0) {
      createTv.setTextColor(getResources().getColor(R.color.grey));
      createTv.setClickable(false);
    } else {
      createTv.setTextColor(getResources().getColor(R.color.pink_for_text));
      createTv.setClickable(true);
    }
    
    // The title shows the chosen count against the remaining room, both passed to
    // StringUtils.formatFraction.
    setTopBarTitle(getString(R.string.create_group_name_select_contact) + StringUtils.formatFraction(selectedCount, maxInviteCount));
  }
}
