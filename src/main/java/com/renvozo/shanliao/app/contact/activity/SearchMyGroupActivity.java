/*
 * Shows the user's groups behind a search box and narrows the list by keyword. onCreate inflates
 * the layout, binds the views, loads the group list from the GroupManager singleton, and wraps
 * that list in a GroupListAdapter on a list that starts hidden. It then hands this activity to
 * each listener object. Those listeners are in another package, so they reach private fields
 * through the static accessors and start filtering through filterGroupsInternal.
 * loadVisibleAvatars loads avatars only for the rows now on screen. The steps in onCreate must run
 * in order: the views must exist and groups must be loaded before initListView builds the adapter.
 */
package com.renvozo.shanliao.app.contact.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.group.entity.GroupEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import java.util.List;

import unnamed.GroupListAdapter;
import unnamed.GroupManager;
import unnamed.SearchMyGroupBackClickListener;
import unnamed.SearchMyGroupClearClickListener;
import unnamed.SearchMyGroupEditorActionListener;
import unnamed.SearchMyGroupFilterListener;
import unnamed.SearchMyGroupFinishClickListener;
import unnamed.SearchMyGroupItemClickListener;
import unnamed.SearchMyGroupScrollListener;
import unnamed.SearchMyGroupTextWatcher;
import unnamed.SearchMyGroupTouchListener;

/**
 * 关键字搜索群组的页面
 */
public class SearchMyGroupActivity extends BaseAppCompatActivity {
    private EditText searchInput;
    private TextView cancelView;// 取消搜索
    /**
     * Set to this activity in initData, so it is null until onCreate reaches that step.
     */
    private Context context;
    private TextView emptyView;// 显示空的的控件
    private RelativeLayout searchLayout;
    private ImageButton clearButton;

    private ListView groupListView;
    /**
     * Filled from GroupManager in initData and passed to the adapter constructor in initListView,
     * so it must be set first.
     */
    private List<GroupEntity> groups;
    /**
     * Its filter does the keyword search, and loadVisibleAvatars uses it to map positions to
     * groups.
     */
    private GroupListAdapter groupAdapter;

    // Accessors for the listener classes in package unnamed.
    public static Context getContext(SearchMyGroupActivity activity) { return activity.context; }
    public static List<GroupEntity> getGroups(SearchMyGroupActivity activity) { return activity.groups; }
    public static EditText getSearchInput(SearchMyGroupActivity activity) { return activity.searchInput; }
    public static ImageButton getClearButton(SearchMyGroupActivity activity) { return activity.clearButton; }
    public static TextView getEmptyView(SearchMyGroupActivity activity) { return activity.emptyView; }
    public static ListView getGroupListView(SearchMyGroupActivity activity) { return activity.groupListView; }
    public static GroupListAdapter getGroupAdapter(SearchMyGroupActivity activity) { return activity.groupAdapter; }
    /**
     * Gives listeners outside this class a way to call the private filterGroups.
     */
    public static void filterGroupsInternal(SearchMyGroupActivity activity, CharSequence key) { activity.filterGroups(key); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews calls findViewById, or every lookup returns
        // null.
        setContentView(R.layout.activity_search_my_group);
        initViews();
        // Runs after initViews and before initListView, because the adapter needs the groups list.
        initData();
        initListView();
        // Bound last, because each listener gets this activity and may read any field through the
        // accessors.
        bindListeners();
    }

    @Override
    public void onMessage(Message msg) {
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.add_contact_et);
        cancelView = (TextView) findViewById(R.id.add_search_cancel);
        emptyView = (TextView) findViewById(R.id.add_contact_search_none);
        searchLayout = (RelativeLayout) findViewById(R.id.add_search_ll);
        clearButton = (ImageButton) findViewById(R.id.contact_mobile_contact_search_clear);
        groupListView = (ListView) findViewById(R.id.add_contact_lv);
    }

    private void initData() {
        context = SearchMyGroupActivity.this;
        groups = GroupManager.getInstance().getGroups();
    }

    private void initListView() {
        // Runs after initViews, since searchInput is only assigned there.
        searchInput.setHint(R.string.search_group);
        groupAdapter = new GroupListAdapter(this, R.layout.row_my_group, groups);
        groupAdapter.getFilter();// 预先创建过滤器
        groupListView.setAdapter(groupAdapter);
        // The list starts hidden, and nothing in this class makes it visible again.
        groupListView.setVisibility(View.GONE);
    }

    private void bindListeners() {
        searchInput.setOnEditorActionListener(new SearchMyGroupEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchMyGroupTextWatcher(this));
        clearButton.setOnClickListener(new SearchMyGroupClearClickListener(this));
        SearchMyGroupScrollListener scrollListener=new SearchMyGroupScrollListener(this);
        groupListView.setOnScrollListener(scrollListener);
        groupListView.setOnItemClickListener(new SearchMyGroupItemClickListener(this));
        groupListView.setOnTouchListener(new SearchMyGroupTouchListener(this));
        searchLayout.setOnClickListener(new SearchMyGroupBackClickListener(this));
        cancelView.setOnClickListener(new SearchMyGroupFinishClickListener(this));
    }

    private void filterGroups(CharSequence key) {
        // Each call passes a new SearchMyGroupFilterListener that carries the same key that was
        // filtered.
        groupAdapter.getFilter().filter(key, new SearchMyGroupFilterListener(this,key));
    }

    // 为当前可见的条目加载头像
    public void loadVisibleAvatars() {
        // Both bounds are adapter positions of the first and last rows on screen, headers
        // included.
        int start = groupListView.getFirstVisiblePosition();
        int end = groupListView.getLastVisiblePosition();
        int headerViewsCount = groupListView.getHeaderViewsCount();

        // The loop starts one step before the first visible row. For example, start 3, end 5 and
        // no headers give i from -1 to 2, positions 2 to 5, and child indexes -1 to 2.
        for (int i = -1; i < end - start + 1; i++) {
            // This can only be true on the first pass. When the list is scrolled to the top it
            // skips the -1 step: start 0 and end 2 give positions 0, 1 and 2.
            if (start < 1 && i == -1) {
                i = 0;
            }

            int position = start + i;

            // Positions past the adapter's count are skipped, so getGroup is never asked for a row
            // that does not exist.
            if (position < groupAdapter.getCount()) {
                int itemIndex = i + headerViewsCount;
                // Child indexes count only the attached views, so the header count is added to
                // turn an on-screen step into a child index.
                View itemView = groupListView.getChildAt(itemIndex);
                groupAdapter.loadAvatar(itemView, groupAdapter.getGroup(position));
            }
        }
    }

}
