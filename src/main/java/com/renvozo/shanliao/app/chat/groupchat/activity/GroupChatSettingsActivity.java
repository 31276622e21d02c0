/*
 * Shows and edits the settings of one group chat, passed in as a GroupEntity extra: member avatars
 * and count, name, colour-coded top bar, do-not-disturb switch, clearing records and leaving.
 * onCreate finds the views, reads the group, draws it and then binds listeners. Clicks are handled
 * by listener classes that reach this activity's fields through the public static accessors.
 * GroupEvent posts from EventBus, received on the main thread, and onActivityResult refresh the
 * shown state. Most refreshes reload the group or its members from GroupManager's database and
 * keep the old value when that read fails.
 */
package com.renvozo.shanliao.app.chat.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.swipeback.SwipeBackActivity;
import com.renvozo.shanliao.widget.GroupAvatarContainer;
import com.renvozo.shanliao.widget.SwipeBackLayout;
import com.renvozo.shanliao.widget.SwitchButton;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ChatOptionType;
import unnamed.CleanRecordClickHandler;
import unnamed.DrawableUtils;
import unnamed.SessionManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.ExitGroupClickHandler;
import unnamed.GroupEvent;
import unnamed.GroupManager;
import unnamed.GroupMembersClickHandler;
import unnamed.GroupNameClickHandler;
import unnamed.GroupReportClickHandler;
import unnamed.GroupAvatarClickListener;
import unnamed.GroupSettingsBackClickHandler;
import unnamed.Logger3;
import unnamed.MuteNotifyClickHandler;
import unnamed.AssertHelper;
import unnamed.AvatarColor;
import unnamed.StatisticsReporter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class GroupChatSettingsActivity
  extends SwipeBackActivity
{
  private static final String TAG = GroupChatSettingsActivity.class
          .getSimpleName();
  /**
   * Replaced by loadGroup after info-update events and after OK results, so readers should always
   * go through this field and never cache it.
   */
  private GroupEntity group;  
  private Context context;
  /**
   * Null until the first successful database read; every drawing step that uses it skips the work
   * while it is null.
   */
  private List<GroupMemberEntity> members;
  /**
   * Computed once in initData and never recomputed when the group is reloaded; it is passed to
   * every avatar refresh.
   */
  private boolean isOwner;
  /**
   * Read from the group's type on open; flipped by listeners through setNotDisturb and written
   * back to the group only after a mute-change success event.
   */
  private boolean isNotDisturb;
  private SwipeBackLayout swipeBackLayout;
  private RelativeLayout topBarBgRl;
  private RelativeLayout membersRl;
  private RelativeLayout nameRl;
  private RelativeLayout luckyColorRl;
  private RelativeLayout recordPictureRl;
  private RelativeLayout notDisturbRl;
  private RelativeLayout reportRl;
  private RelativeLayout cleanRecordRl;
  private SwitchButton notDisturbSwitch;
  private TextView exitTv;
  private TextView memberCountTv;
  private GroupAvatarContainer avatarContainer;
  private EmojiconTextView nameTv;
  private ImageView disturbIv;

  // Accessors for the listener classes in package unnamed.
  public static Context getContext(GroupChatSettingsActivity activity) { return activity.context; }
  public static GroupEntity getGroup(GroupChatSettingsActivity activity) { return activity.group; }
  public static boolean isNotDisturb(GroupChatSettingsActivity activity) { return activity.isNotDisturb; }
  /**
   * Only changes the flag; the switch, icon and group entity follow later through
   * updateNotDisturb.
   */
  public static void setNotDisturb(GroupChatSettingsActivity activity, boolean on) { activity.isNotDisturb = on; }
  /** Drops the session's last-message preview and unread count, so the session list shows it cleared. */
  public static void clearCachedHistory(GroupChatSettingsActivity activity) { SessionManager.getInstance().clearLastMessage(activity.group.getSessionKey()); }
  /**
   * Only dismisses the loading dialog; nothing is reloaded here.
   */
  public static void refreshAfterClean(GroupChatSettingsActivity activity) { activity.dismissLoadingDialog(); }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // findViews must run first because initViews and initListeners use the views, and initData
    // must run before initViews because every draw step reads group.
    setContentView(R.layout.group_chat_settings_activity);
    findViews();
    initData();
    initViews();
    initListeners();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Paired with the call in onPause so the page's statistics are reported only while it is in
    // the foreground.
    StatisticsReporter.ignoreTabEvent("chat_details_pg");
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    StatisticsReporter.ignoreEvent("chat_details_pg");
  }
  
  private void findViews()
  {
    swipeBackLayout = getSwipeBackLayout();
    swipeBackLayout.setEdgeTrackingEnabled(1);
    memberCountTv = ((TextView) findViewById(R.id.top_bar_title_num_tv));
    topBarBgRl = ((RelativeLayout) findViewById(R.id.top_bar_bg_rl));
    topBarLeftLayout = ((RelativeLayout) findViewById(R.id.top_bar_left_rl));
    topBarLeftText = ((TextView) findViewById(R.id.top_bar_left_tv));
    disturbIv = ((ImageView) findViewById(R.id.top_bar_disturb_iv));
    membersRl = ((RelativeLayout) findViewById(R.id.group_chat_settings_members_rl));
    nameRl = ((RelativeLayout) findViewById(R.id.group_chat_settings_name_rl));
    luckyColorRl = ((RelativeLayout) findViewById(R.id.group_chat_settings_lucky_color_rl));
    recordPictureRl = ((RelativeLayout) findViewById(R.id.group_chat_settings_record_picture_rl));
    notDisturbRl = ((RelativeLayout) findViewById(R.id.group_chat_settings_not_disturb_rl));
    reportRl = ((RelativeLayout) findViewById(R.id.group_chat_settings_report_rl));
    cleanRecordRl = ((RelativeLayout) findViewById(R.id.group_chat_settings_clean_record_rl));
    notDisturbSwitch = ((SwitchButton) findViewById(R.id.group_chat_settings_not_disturb_sb));
    exitTv = ((TextView) findViewById(R.id.group_chat_settings_exit_tv));
    // Builds a background with a pressed state from the exit-button colour.
    exitTv.setBackgroundDrawable(DrawableUtils.createPressedDrawable(getResources().getColor(R.color.group_chat_delete_exit_btn_bg)));
    nameTv = ((EmojiconTextView) findViewById(R.id.group_chat_settings_name_tv));
    avatarContainer = ((GroupAvatarContainer) findViewById(R.id.group_chat_settings_avatar_container_ll));
  }
  
  private void initData()
  {
    context = this;
    // The group comes only from this extra; the page needs it for every later step.
    group = ((GroupEntity) getIntent().getParcelableExtra("intent_group_entity"));
    isOwner = (group.getCreateTime() == UserManager.getInstance().getUserId());
  }



  private void initViews()
  {
    // 8 is View.GONE, so the record-picture row is never shown.
    recordPictureRl.setVisibility(8);
    // A group type of 1 is read as muted; updateNotDisturb writes 1 for on and 2 for off.
    isNotDisturb = group.getGroupType() == 1;
    // Loads members before updateAvatars below, and also asks GroupManager to fetch fresh group
    // info and users by id.
    loadMembers(true);
    // false keeps the group entity unchanged on open, but the current mute state is still posted
    // on EventBus.
    updateNotDisturb(false);
    updateBackground();
    updateName();
    updateAvatars(isOwner, members);
  }


  private void initListeners()
  {
    // Registered here and unregistered in onDestroy, so events reach the page for its whole
    // lifetime.
    EventBus.getDefault().register(this);
    bindMemberClicks();
    topBarLeftLayout.setOnClickListener(new GroupSettingsBackClickHandler(this));
    notDisturbRl.setOnClickListener(new MuteNotifyClickHandler(this));
    cleanRecordRl.setOnClickListener(new CleanRecordClickHandler(this));
    exitTv.setOnClickListener(new ExitGroupClickHandler(this));
  }
  
  private void updateAvatars(boolean owner, List<GroupMemberEntity> memberList)
  {
    if(memberList != null) {
      avatarContainer.refreshMembers(owner, memberList);
    }
  }
  
  private void updateName()
  {
    String groupName = group.getDisplayName();
    
    // When the group uses an encrypted name, the label is cleared instead of showing the display
    // name.
    if(!group.usesEncryptedName()) {
      nameTv.setText(groupName);
    } else {
      nameTv.setText(null);
    }
  }
  
  private void updateMemberCount()
  {
    if(members != null) {
      memberCountTv.setText(StringUtils.formatIndex(members.size()));
    }
  }
  
  private void loadMembers(boolean fetchFromServer)
  {
    try {
      // On a database failure the previous list stays, which is null on first load, and the null
      // checks in updateMemberCount and updateAvatars skip drawing.
      members = GroupManager.getInstance().getGroupMembers(group.getId());
    } catch(DBInitialFailedException e) {
      Logger3.error(TAG, e.toString());
    }
    
    updateMemberCount();
    if(fetchFromServer) {
      GroupManager.getInstance().fetchGroupInfoAndUsers(group.getId());
    }
  }
  
  private void updateBackground()
  {
    // The lucky colour id is mapped through AvatarColor to the top-bar colour.
    topBarBgRl.setBackgroundColor(AvatarColor.fromId(group.getLuckyColorId()).getColor());
  }
  
  private void updateNotDisturb(boolean saveToGroup)
  {
    notDisturbSwitch.setChecked(isNotDisturb);
    // 0 is View.VISIBLE and 8 is View.GONE, so the mute icon shows only while muted.
    disturbIv.setVisibility(isNotDisturb ? 0 : 8);
    // Posted on every call, including the first draw, so other screens learn the current state.
    EventBus.getDefault().post(isNotDisturb ? ChatOptionType.DO_NOT_DISTURB_ON : ChatOptionType.DO_NOT_DESTURB_OFF);
    if(saveToGroup) {
      int muteState = isNotDisturb ? 1 : 2;
      group.setGroupType(muteState);
    }
  }
  
  private void bindMemberClicks()
  {
    // One empty Intent is shared by the members, name and report handlers.
    Intent intent = new Intent();
    membersRl.setOnClickListener(new GroupMembersClickHandler(this, intent));
    nameRl.setOnClickListener(new GroupNameClickHandler(this, intent));
    // The lucky colour screen answers request 1081, for which the group's background is redrawn.
    luckyColorRl.setOnClickListener(v -> startActivityForResult(new Intent(context, ChangeGroupLuckyColorActivity.class)
        .putExtra("intent_group_entity", (Parcelable) group), 1081));
    reportRl.setOnClickListener(new GroupReportClickHandler(this, intent));
    avatarContainer.setMemberClickListener(new GroupAvatarClickListener(this));
  }
  
  @Subscribe( threadMode = ThreadMode.MAIN )
  public void onEventMainThread(GroupEvent event) {
    switch(event.getType()) {
      case GROUP_UPDATE_SUCCESS:
        // A success event is handled only when its extras carry a non-empty "mute_notify" value.
        this.onMuteNotifySuccess(event);
        break;
      case GROUP_UPDATE_FAILED:
        this.onMuteNotifyFailed(event);
        break;
      case GROUP_NOTIFICATION_GROUP_INFO_UPDATE:
        long groupId = group.getId();
        // The event's getTimestamp value is compared with the group id, so updates for other
        // groups are ignored.
        if(groupId == event.getTimestamp()) {
          // Reloads from the database before redrawing; on a read failure the old entity is
          // redrawn.
          this.loadGroup(groupId);
          this.updateBackground();
          this.updateName();
        }
        break;
      case GROUP_LEAVE_SUCCESS:
        dismissLoadingDialog();
        // -1 is RESULT_OK, sent with no data; DELETE_AND_EXIT is posted before the page finishes.
        this.setResult(-1, null);
        EventBus.getDefault().post(ChatOptionType.DELETE_AND_EXIT);
        this.finish();
        break;
      case GROUP_LEAVE_FAILED:
        this.dismissLoadingDialog();
        this.showConfirmDialog(false, R.string.group_chat_settings_exit_fail);
        break;
      case GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS:
        // Events for other groups leave the members untouched and skip the database reload below
        // as well.
        if(group.getId() != event.getTimestamp()) {
          break;
        }
        
        this.members = event.getMembers();
        this.updateAvatars(this.isOwner, this.members);
        this.updateMemberCount();
        // no break: the members are read again from the database below
      case GROUP_NOTIFICATION_SOMEONE_HAS_LEFT_GROUP:
        if(this.group.getId() == event.getTimestamp()) {
          try {
            this.members = GroupManager.getInstance().getGroupMembers(this.group.getId());
          } catch(DBInitialFailedException e) {
            Logger3.error(TAG, e.toString());
          }
          
          // Checked only for a non-empty list; the first member is expected to be the owner.
          if(this.members != null && this.members.size() > 0) {
            GroupMemberEntity owner = this.members.get(0);
            AssertHelper.assertTrue("The role of the first user should be group owner.", owner.getMemberRole().equals(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER));
          }
          
          this.updateAvatars(this.isOwner, this.members);
          this.updateMemberCount();
        }
    }
    
  }
  
  private void loadGroup(long groupId) {
    try {
      group = GroupManager.getInstance().getGroup(groupId);
    } catch(DBInitialFailedException e) {
      Logger3.error(TAG, e.toString());
    }
    
  }
  
  private void onMuteNotifySuccess(GroupEvent event) {
    Map<String, String> extras = event.getExtras();
    // Extras may be absent; a missing or empty "mute_notify" value ends the method without closing
    // the loading dialog.
    String muteNotify = extras != null?(String)extras.get("mute_notify"):null;
    if(TextUtils.isEmpty(muteNotify)) return;
    
    // true writes the flag into the group entity after the switch and icon are redrawn.
    this.updateNotDisturb(true);
    this.dismissLoadingDialog();
    this.showConfirmDialog(true, R.string.settings_change_success);
  }
  
  private void onMuteNotifyFailed(GroupEvent event) {
    this.dismissLoadingDialog();
    String description = event.getDescription();
    // A server description wins and is shown as a toast; otherwise the failure dialog appears only
    // for mute changes.
    if(!TextUtils.isEmpty(description)) {
      ToastUtils.showGrayToast(context,description);
    } else {
      Map<String, String> extras = event.getExtras();
      String muteNotify = extras != null?(String)extras.get("mute_notify"):null;
      if(TextUtils.isEmpty(muteNotify)) return;
      
      this.showConfirmDialog(false, R.string.settings_change_fail);
    }
    
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Members and avatars are refreshed after every returned screen, whatever its result code,
    // without another server fetch.
    this.loadMembers(false);
    this.updateAvatars(this.isOwner, this.members);
    // Only RESULT_OK (-1) goes on to reload the group from the database.
    if(resultCode != -1) return;
    
    this.loadGroup(group.getId());
    switch(requestCode) {
      // Request 1080 redraws the name and 1081 the top-bar colour; other request codes only reload
      // the group.
      case 1080:
        this.updateName();
        break;
      case 1081:
        this.updateBackground();
    }
    
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
  
  @Override
  public void onMessage(Message message) { }
}
