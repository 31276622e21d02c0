/*
 * Lists the user's groups from GroupManager, with an optional create-group header row, and opens a
 * group's chat on tap. onStart reloads the list and builds a new adapter each time the screen
 * comes to the front. Group events arrive through EventBus on the main thread: being kicked out, a
 * ban or an invitation reloads the whole list, while fetched group info refreshes only that
 * group's visible row. After an invitation, message 1301 is sent 500 ms later through the
 * inherited statusBarHelper, and handleMessage reloads the avatars of all visible rows.
 */
package com.renvozo.shanliao.app.chat.groupchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.AdapterView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.prirara.msg.group.entity.GroupBriefEntity;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.MyGroupCreateGroupClickListener;
import org.greenrobot.eventbus.EventBus;
import unnamed.GroupAvatarLoader;
import unnamed.GroupEvent;
import unnamed.ActivityStack;
import unnamed.ListRefreshEvent;
import com.renvozo.shanliao.app.chat.activity.GroupChatActivity;
import unnamed.GroupListAdapter;
import unnamed.GroupManager;
import unnamed.Logger;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGroupActivity extends BaseActivity {
	private static final String TAG = MyGroupActivity.class.getSimpleName();
	private Context context;
	private List<GroupEntity> groups;
	private ListView groupListView;
	private LinearLayout searchContactLayout;
	private RelativeLayout createGroupHeader;

	private GroupListAdapter groupAdapter;

	/**
	 * When the screen was opened with intent_from_create_group true, the create-group header is
	 * left out of the list.
	 */
	private boolean fromCreateGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat_my_group_activity);
		// Must run before initViews, which needs context to inflate the header and fromCreateGroup
		// to decide whether to add it.
		readIntentExtras();
		initViews();
		initListeners();

	}


	private void readIntentExtras() {
		context = this;
		fromCreateGroup = getIntent().getBooleanExtra("intent_from_create_group", false);
	}

	private void initViews() {
		initTopBar();
		setTopBarTitle(R.string.create_group_my_group);
		groupListView = (ListView) findViewById(R.id.my_group_lv);
		searchContactLayout = (LinearLayout) findViewById(R.id.search_contact_ll);
		createGroupHeader = (RelativeLayout) RelativeLayout.inflate(context, R.layout.row_my_group_create_group, null);
		if (!fromCreateGroup) {
			groupListView.addHeaderView(createGroupHeader);
		}
	}

	private void initListeners() {
		// Registered once per onCreate and matched by the unregister in onDestroy.
		EventBus.getDefault().register(this);
		topBarLeftLayout.setOnClickListener(new TopBarLeftClickListener(this));
		searchContactLayout.setOnClickListener(new SearchContactClickListener(this));
		createGroupHeader.setOnClickListener(new MyGroupCreateGroupClickListener(this));
		groupListView.setOnItemClickListener(new GroupItemClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		groups = GroupManager.getInstance().getGroups();
		// A null result becomes an empty list, so the adapter always gets a list.
		if (groups == null) {
			groups = new ArrayList<>();
		}
		// A fresh adapter on every onStart, so changes made on other screens show up when the user
		// returns here.
		groupAdapter = new GroupListAdapter(MyGroupActivity.this, R.layout.row_my_group, groups);
		groupListView.setAdapter(groupAdapter);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GroupEvent groupEvent) {
		long groupId;
		switch (groupEvent.getType()) {
			case GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT:
			case GROUP_NOTIFICATION_YOUR_GROUP_HAS_BEEN_BANNED:
				refreshGroups();
				break;
			case GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS:
				// For this event the group id travels in the timestamp field; zero or a negative
				// value refreshes nothing.
				groupId = groupEvent.getTimestamp();
				Logger.d(TAG, "onEventMainThread GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS: " + groupId);
				if (groupId > 0) {
					try {
						GroupBriefEntity group = GroupManager.getInstance().getGroup(groupId);
						refreshItem(group);
					} catch (DBInitialFailedException e) {
						// A database initialization failure is only logged, and the row keeps its
						// old avatar.
						e.printStackTrace();
					}
				}
				break;
			case GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP:
				refreshGroups();
				// Queues the visible-row avatar refresh 500 ms after the reload; onDestroy removes
				// it if the screen goes away first.
				statusBarHelper.sendEmptyMessageDelayed(1301, 500);
				break;
			default:
				break;
		}
	}

	private void refreshGroups() {
		// Reuses the existing adapter, so onStart must have run first.
		groups = GroupManager.getInstance().getGroups();
		groupAdapter.updateGroups(groups);
	}

	/**
	 * 单一刷新指定群组
	 */
	public void refreshItem(GroupBriefEntity group) {
		// Looks for the group among adapter positions from firstVisible up to, but not including,
		// lastVisible. If it isn't found, targetPosition stays at -1 and nothing is loaded.
		int firstVisible = groupListView.getFirstVisiblePosition();
		int lastVisible = groupListView.getLastVisiblePosition();
		int headViewCount = groupListView.getHeaderViewsCount();
		int targetPosition = -1;
		for (int i = firstVisible; i < lastVisible; i++) {
			if (i >= 0) {
				GroupBriefEntity tempGroup = groupAdapter.getGroup(i);
				if (tempGroup.getGroupId() == group.getGroupId()) {
					// Example: firstVisible 0, one header view and a match at adapter index 2 give
					// targetPosition 3 and child index 3.
					targetPosition = i + headViewCount;
					break;
				}
			}
		}

		if ((targetPosition - firstVisible) >= 0) {
			View targetView = groupListView.getChildAt(targetPosition - firstVisible);
			Logger.d(TAG, "refreshItem position: " + targetPosition + "id: " + group.getPeerId());
			groupAdapter.loadAvatar(targetView, group);
		}
	}

	public void refreshVisibleItems() {
		// Reloads avatars for visible rows by pairing adapter position firstVisible + i with child
		// i + headViewCount, skipping positions past the adapter's count. Example: firstVisible 0,
		// lastVisible 4 and one header visit positions 0 to 4 and children 1 to 5.
		int firstVisible = groupListView.getFirstVisiblePosition();
		int lastVisible = groupListView.getLastVisiblePosition();
		int headViewCount = groupListView.getHeaderViewsCount();
		int i = -1;
		int firstVisiblePosition = firstVisible;
		// When the list is scrolled (firstVisible at least 1), i starts at -1, so the first pass
		// uses position firstVisible - 1 and child headViewCount - 1.
		if (firstVisible < 1) {
			i = 0;
		}
		for (; i < lastVisible - firstVisible + 1; i++) {
			firstVisiblePosition = firstVisible + i;
			if (firstVisiblePosition < groupAdapter.getCount()) {
				View targetView = groupListView.getChildAt(i + headViewCount);
				GroupEntity group = groupAdapter.getGroup(firstVisiblePosition);
				groupAdapter.loadAvatar(targetView, group);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		statusBarHelper.removeMessages(1301);
		// Pending group avatar loads are cancelled when this screen is destroyed.
		GroupAvatarLoader.getInstance().cancelAll();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1301:
				refreshVisibleItems();
				break;
			default:
				break;
		}
	}

	static class TopBarLeftClickListener implements View.OnClickListener {
		final MyGroupActivity activity;

		TopBarLeftClickListener(MyGroupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.finish();
		}
	}

	static class SearchContactClickListener implements View.OnClickListener {
		final MyGroupActivity activity;

		SearchContactClickListener(MyGroupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.startActivity(new Intent(activity.context, SearchMyGroupActivity.class));
		}
	}

	/** Opens the tapped group's chat (the list's item, header rows counted), as the search screen does. */
	static class GroupItemClickListener implements AdapterView.OnItemClickListener {
		final Activity activity;

		GroupItemClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			GroupEntity group = null;
			try {
				// The tapped row's group is re-read from GroupManager by its id. A database
				// failure or a null result opens nothing.
				group = GroupManager.getInstance().getGroup(((GroupEntity) parent.getItemAtPosition(position)).getGroupId());
			} catch (DBInitialFailedException e) {
				e.printStackTrace();
			}
			if (group != null) {
				Intent intent = new Intent(activity, GroupChatActivity.class);
				intent.putExtra("fromId", group.getPeerId());
				intent.putExtra("sessionKey", group.getSessionKey());
				// Every activity except the main one is finished through ActivityStack before the
				// chat starts, with CLEAR_TOP set on the intent.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityStack.getInstance().finishAllExceptMain();
				activity.startActivity(intent);
				EventBus.getDefault().post(ListRefreshEvent.create(1));
			}
		}
	}
}
