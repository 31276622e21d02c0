/*
 * Lists the members of one group, whose id comes from the "intent_group_id" extra. Members are
 * read from GroupManager's database, sorted by ContactSorter and shown through a
 * GroupMemberAdapter. GroupEvent posts for the same group replace the list or reload it from the
 * database, and a successful return for request 1110 reloads it and reports the change to the
 * caller. Clicks go to listener classes that read this page's fields through the static accessors
 * at the end.
 */
package com.renvozo.shanliao.app.chat.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ContactSorter;
import org.greenrobot.eventbus.EventBus;
import unnamed.GroupEvent;
import unnamed.GroupManager;
import unnamed.GroupMemberAdapter;
import unnamed.GroupMemberBackClickHandler;
import unnamed.GroupMemberEmptyClickHandler;
import unnamed.GroupMemberItemClickListener;
import unnamed.Logger3;
import org.greenrobot.eventbus.Subscribe;

public class GroupMemberActivity
  extends BaseAppCompatActivity
{
  private static final String TAG = GroupMemberActivity.class.getSimpleName();
  private GroupMemberAdapter adapter;
  private List<GroupMemberEntity> members;
  /**
   * -1 when the extra is missing.
   */
  private long groupId;
  private Context context;
  private ListView memberListView;

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.group_chat_group_member_activity);
    findViews();
    initData();
    initViews();
    initListeners();
  }
  
  private void findViews()
  {
    memberListView = ((ListView)findViewById(R.id.group_chat_group_member_lv));
  }
  
  private void initData()
  {
    context = this;
    Intent intent = getIntent();
    // A missing extra yields -1, which is then used as the group id for every read and event
    // match.
    groupId = intent.getLongExtra("intent_group_id", -1L);
    try
    {
      // On a database failure members stays null and no adapter is created in initViews.
      members = GroupManager.getInstance().getGroupMembers(groupId);
    }
    catch (DBInitialFailedException e)
    {
      Logger3.error(TAG, e.toString());
    }
    // Sorted before the adapter is built, so the first draw is already in order.
    ContactSorter.sortGroupMembers(members);
  }
  
  private void initViews()
  {
    initTopBarViews();
    setTopBarTitleRes(R.string.group_member);
    setTopBarRightVisible(true);
    setTopBarRightText(R.string.group_member_invite);
    if(members != null)
    {
      adapter = new GroupMemberAdapter(context, members);
      memberListView.setAdapter(adapter);
    }
    // The invite text is set above, but the whole right layout is hidden, so it is not shown.
    topBarRightLayout.setVisibility(View.GONE);
  }
  
  private void initListeners()
  {
    // Checked first so a repeated call does not register the page twice with EventBus.
    if(!EventBus.getDefault().isRegistered(this))
    {
      EventBus.getDefault().register(this);
    }
    
    topBarLeftLayout.setOnClickListener(new GroupMemberBackClickHandler(this));
    topBarRightLayout.setOnClickListener(new GroupMemberEmptyClickHandler(this));
    memberListView.setOnItemClickListener(new GroupMemberItemClickListener(this));
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(GroupEvent event)
  {
    switch(event.getType())
    {
      case GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS:
        // The field is replaced only by a non-null member list for this page's group.
        if(groupId == event.getTimestamp() && event.getMembers() != null)
        {
          members = event.getMembers();
          refreshMembers(members);
        }
        break;
      case GROUP_NOTIFICATION_SOMEONE_HAS_LEFT_GROUP:
        if(groupId == event.getTimestamp())
        {
          // Someone leaving re-reads the list from the database instead of taking it from the
          // event.
          reloadMembers();
        }
        break;
    }
    
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 1111 redraws the list for any result code; other requests need RESULT_OK (-1).
    if(requestCode == 1111)
    {
      adapter.notifyDataSetInvalidated();
    }
    else if(resultCode == -1)
    {
      switch(requestCode)
      {
        // After request 1110 the list is reloaded and the caller gets RESULT_OK with
        // "group_member_changed" set to true.
        case 1110:
          reloadMembers();
          Intent result = new Intent();
          result.putExtra("group_member_changed", true);
          setResult(-1, result);
      }
    }
  }



  private void reloadMembers()
  {
    try
    {
      // On a database failure the previous list is kept and redrawn.
      members = GroupManager.getInstance().getGroupMembers(groupId);
    }
    catch (DBInitialFailedException e)
    {
      Logger3.error(TAG, e.toString());
    }
    refreshMembers(members);
  }
  
  private void refreshMembers(List<GroupMemberEntity> members)
  {
    // Sorts the given list in place and then hands that same list to the adapter.
    ContactSorter.sortGroupMembers(members);
    adapter.setMembers(members);
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onMessage(Message message)
  {

  }

  // Field access for this page's listeners in package unnamed.
  public static List<GroupMemberEntity> getMembers(GroupMemberActivity a) { return a.members; }
  public static Context getContext(GroupMemberActivity a) { return a.context; }
  public static long getGroupId(GroupMemberActivity a) { return a.groupId; }
}
