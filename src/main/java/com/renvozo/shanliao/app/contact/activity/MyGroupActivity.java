/*
 * Lists the user's groups in the reverse of the order GroupManager returns them. onCreate reads
 * whether the screen was opened from the create-group flow, builds the list with an optional
 * create-group header, and attaches listeners that read the context and the current group list
 * through the static accessors. onStart reloads the groups into a new adapter each time the screen
 * becomes visible. Group events from the EventBus either reload the list or redraw one row's
 * avatar, and handler message 1301 redraws the avatars of all visible rows. onDestroy unregisters,
 * drops that pending message and cancels avatar loads.
 */
package com.renvozo.shanliao.app.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupBriefEntity;
import com.prirara.msg.group.entity.GroupEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.GroupAvatarLoader;
import unnamed.GroupManager;
import unnamed.GroupEvent;
import unnamed.GroupListAdapter;
import unnamed.Logger2;
import unnamed.MyGroupBackListener;
import unnamed.MyGroupCreateGroupClickListener;
import unnamed.MyGroupItemClickListener;
import unnamed.MyGroupSearchClickListener;
import org.greenrobot.eventbus.Subscribe;

public class MyGroupActivity extends BaseAppCompatActivity {
    private static final String logTag = MyGroupActivity.class.getSimpleName();
    private boolean fromCreateGroup;
    private ListView groupListView;
    private LinearLayout searchContactLayout;
    private RelativeLayout createGroupHeader;
    private GroupListAdapter adapter;
    /**
     * Reassigned by onStart and reloadGroups, then reversed in place; getGroups returns whichever
     * list is current at the time of the call.
     */
    private List<GroupEntity> groups;
    private Context context;

    public static Context getContext(MyGroupActivity activity) { return activity.context; }
    public static List<GroupEntity> getGroups(MyGroupActivity activity) { return activity.groups; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        context = this;
        Intent intent = getIntent();
        // A missing extra defaults to false, so the create-group header is shown.
        fromCreateGroup = intent.getBooleanExtra("intent_from_create_group", false);
    }

    private void initViews() {
        initTopBarViews();
        setTopBarTitleRes(R.string.create_group_my_group);
        groupListView = (ListView) findViewById(R.id.my_group_lv);
        searchContactLayout = (LinearLayout) findViewById(R.id.search_contact_ll);
        // The header is inflated even when it is not added to the list, so initListeners can
        // always attach its click listener without a null check.
        createGroupHeader = (RelativeLayout) RelativeLayout.inflate(context, R.layout.row_my_group_create_group, null);
        // The create-group row is left out when this screen was opened from the create-group flow.
        if (!fromCreateGroup) {
            groupListView.addHeaderView(createGroupHeader);
        }
    }

    private void initListeners() {
        EventBus.getDefault().register(this);
        topBarLeftLayout.setOnClickListener(new MyGroupBackListener(this));
        searchContactLayout.setOnClickListener(new MyGroupSearchClickListener(this));
        createGroupHeader.setOnClickListener(new MyGroupCreateGroupClickListener(this));
        groupListView.setOnItemClickListener(new MyGroupItemClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
            // Runs on every onStart, so coming back from another screen picks up changes to the
            // groups; a null result becomes an empty list, so the adapter never receives null.
            groups = GroupManager.getInstance().getGroups();

            if(groups == null){
                groups = new ArrayList<GroupEntity>();
            }

            // With [A, B, C] from GroupManager the rows show C, B, A; reloadGroups reverses the
            // same way, so both paths agree.
            Collections.reverse(groups);

            // Each onStart replaces the previous adapter; reloadGroups, refreshGroupItem and
            // onPreviewDismiss all use the adapter created here.
            adapter = new GroupListAdapter(this, R.layout.row_my_group, groups);
            groupListView.setAdapter(adapter);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Posted 500 ms after an invite event; it redraws the avatars of the visible rows.
            case 1301:
                onPreviewDismiss();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent event) {
        switch (event.getType()) {
            case GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT: {
                reloadGroups();
            }
            break;
            case GROUP_NOTIFICATION_YOUR_GROUP_HAS_BEEN_BANNED:{
                reloadGroups();
            }
            break;
            case GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP:{
                reloadGroups();

                // Schedules the avatar redraw for 500 ms later; onDestroy removes this message if
                // it is still pending.
                activityHelper.sendEmptyMessageDelayed(1301, 500);
            }
            break;
            case GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS:{
                // This event carries the group id in its timestamp field, and ids of 0 or less are
                // skipped.
                final long groupId = event.getTimestamp();
                Logger2.error(logTag, "onEventMainThread GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS: " + groupId);
                if (groupId > 0) {
                    try {
                        refreshGroupItem(GroupManager.getInstance().getGroup(groupId));
                    } catch (DBInitialFailedException e) {
                        // A database initialization failure only prints the stack trace, and the
                        // row stays as it is.
                        e.printStackTrace();
                    }
                }
            }
            break;
        }

    }

    /**
     * Does the same load, null fallback and reversal as onStart, but keeps the existing adapter
     * and hands it the new list.
     */
    private void reloadGroups(){
            groups = GroupManager.getInstance().getGroups();
            if(groups == null){
                groups = new ArrayList<GroupEntity>();
            }
            Collections.reverse(groups);

            adapter.updateGroups(groups);
    }

    /**
     * Redraws the avatar of one row, but only when that row is on screen. It scans positions from
     * the first visible one up to, but not including, the last visible one and asks the adapter
     * for the group at each. On an id match it turns the position into a child index by adding the
     * header count and subtracting the first visible position. Example with no header: first 4,
     * last 9, match at 6 gives pos 6 and child 2. With no match pos stays -1, the child index is
     * negative, and nothing is drawn.
     */
    public void refreshGroupItem(GroupBriefEntity group){
        int firstVisibleItemPos = groupListView.getFirstVisiblePosition();
        int lastVisibleItemPos = groupListView.getLastVisiblePosition();
        int headerViewsCount = groupListView.getHeaderViewsCount();

        int pos = -1;
        for (int i = firstVisibleItemPos; i < lastVisibleItemPos; i++) {
            if (i < 0) {
                continue;
            }
            GroupEntity tmpGroup = adapter.getGroup(i);
            if (tmpGroup != null && tmpGroup.getId()==group.getId()){
                pos = i + headerViewsCount;
                break;
            }
        }

        int childCount = pos - firstVisibleItemPos;
        if (childCount >= 0) {
            View view = groupListView.getChildAt(childCount);
            Logger2.error(logTag, "refreshItem position: " + pos+"id: "+group.getGroupId());

            adapter.loadAvatar(view, group);
        }
    }


    /**
     * Reloads the avatar of each visible row. The variable i is an offset from the first visible
     * position and runs up to the number of visible rows. Example with one header: first 3, last 7
     * gives i from -1 to 4, group indexes 2 to 7 and child indexes 0 to 5. When the first visible
     * position is 0, i starts at 0 instead. Group indexes at or beyond adapter.getCount() are
     * skipped.
     */
    public void onPreviewDismiss() {
        int firstVisibleItemPos = groupListView.getFirstVisiblePosition();
        int lastVisibleItemPos = groupListView.getLastVisiblePosition();
        int headerViewsCount = groupListView.getHeaderViewsCount();

        for (int i = -1; i < lastVisibleItemPos - firstVisibleItemPos + 1; i++) {
            if (firstVisibleItemPos < 1 && i == -1) {
                i = 0;
            }

            int groupIdx = i + firstVisibleItemPos;
            if (groupIdx < adapter.getCount()) {
                View view = groupListView.getChildAt(i + headerViewsCount);
                adapter.loadAvatar(view, adapter.getGroup(groupIdx));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a pending 1301 so no redraw runs after destroy, and cancelAll stops the
        // outstanding GroupAvatarLoader work.
        activityHelper.removeMessages(1301);
        GroupAvatarLoader.getInstance().cancelAll();
    }
}
