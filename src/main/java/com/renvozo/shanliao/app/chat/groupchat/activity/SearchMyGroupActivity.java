package com.renvozo.shanliao.app.chat.groupchat.activity;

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
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;

import java.util.List;

import unnamed.GroupManager;
import unnamed.SearchEditorActionListener;
import unnamed.SearchTextWatcher;
import unnamed.ClearClickListener;
import unnamed.ListScrollListener;
import unnamed.ListItemClickListener;
import unnamed.ListTouchListener;
import unnamed.SearchLayoutClickListener;
import unnamed.CancelClickListener;
import unnamed.FilterResultListener;
import unnamed.GroupListAdapter;

/**
 * 我的所有群组内搜索
 */
public class SearchMyGroupActivity extends BaseActivity {
    /**
     * Stays hidden until a search fills it; initAdapter sets it to GONE.
     */
    private ListView listView;
    private EditText searchInput;
    private TextView cancelButton;
    private TextView emptyView;
    private RelativeLayout searchLayout;
    private ImageButton clearButton;

    private GroupListAdapter adapter;
    private List<GroupEntity> groups;
    private Context context;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The layout is shared with the add-to-group search screen, which is why the view ids
        // carry add_contact names.
        setContentView(R.layout.group_chat_search_to_add_activity);
        initViews();
        initData();
        initAdapter();
        initListeners();
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.add_contact_et);
        cancelButton = (TextView) findViewById(R.id.add_search_cancel);
        emptyView = (TextView) findViewById(R.id.add_contact_search_none);
        searchLayout = (RelativeLayout) findViewById(R.id.add_search_ll);
        clearButton = (ImageButton) findViewById(R.id.contact_mobile_contact_search_clear);
        listView = (ListView) findViewById(R.id.add_contact_lv);
    }

    private void initData() {
        context = this;
        // The adapter is built over this same list, so the list must be loaded before initAdapter
        // runs.
        groups = GroupManager.getInstance().getGroups();
    }

    private void initAdapter() {
        searchInput.setHint(R.string.search_group);

        adapter = new GroupListAdapter(this, R.layout.row_my_group, groups);
        // Creates the adapter's filter up front, before any query is typed.
        adapter.getFilter();
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
    }

    private void initListeners() {
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setOnClickListener(new ClearClickListener(this));

        ListScrollListener scrollListener = new ListScrollListener(this);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        listView.setOnTouchListener(new ListTouchListener(this));
        searchLayout.setOnClickListener(new SearchLayoutClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Runs the adapter's filter asynchronously; FilterResultListener receives the result together
     * with the query text that produced it.
     */
    private void filterGroups(CharSequence text) {
        adapter.getFilter().filter(text, new FilterResultListener(this, text));
    }

    /**
     * 刷新当前显示区域Convertview
     */
    public void refreshVisibleItems() {
        int headerViewCount;
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = listView.getLastVisiblePosition();
        int count = lastListItemPosition - firstListItemPosition + 1;
        headerViewCount = listView.getHeaderViewsCount();

        // Starts at -1 so one extra row is refreshed above the first visible position; when the
        // first visible position is 0 there is no such row, so the loop is moved to 0.
        for (int i = -1; i < count; i++) {
            if ((firstListItemPosition < 1) && (i == -1)) {
                i = 0;
            }

            // Example: first visible 5 and i = -1 give group 4; first visible 5 and i = 3 give
            // group 8.
            int groupIndex = (i + firstListItemPosition);
            // Skips positions at or past the adapter's end, since the visible range can include
            // footer rows.
            if (groupIndex < adapter.getCount()) {
                // getChildAt takes an index relative to the first visible child, so it is offset
                // by i rather than by the adapter position, plus the header count.
                View view = listView.getChildAt(i + headerViewCount);
                adapter.updateItemView(view, adapter.getGroup(groupIndex));
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
