/*
 * Searches the groups held by GroupManager: that list feeds a GroupListAdapter, and each edit of
 * the search box runs the adapter's Filter, whose completion callback decides whether the result
 * list and the no-match text show. The listeners are static nested classes that keep the activity
 * and reach its private fields directly, so they must be created after the views, data and adapter
 * exist. Avatar loading pauses while the list scrolls and resumes for the visible rows once it
 * settles. The keyboard hides on the search key or a touch on the list, and cancel or a tap on the
 * search bar area closes the screen.
 */
package com.renvozo.shanliao.app.chat.groupchat.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.Filter;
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
import unnamed.GroupListAdapter;
import unnamed.KeyboardUtils;

/**
 * 我的所有群组内搜索
 */
public class SearchMyGroupActivity extends BaseActivity {
    private ListView listView;
    private EditText searchInput;
    private TextView cancelButton;
    private TextView emptyView;
    private RelativeLayout searchLayout;
    private ImageButton clearButton;

    /**
     * Holds the filtered view of the groups; the filter callbacks and the avatar refresh both read
     * its count and items, so it must exist before any listener fires.
     */
    private GroupListAdapter adapter;
    /**
     * Read once in initData and handed to the adapter; nothing in this screen reloads it.
     */
    private List<GroupEntity> groups;
    /**
     * Set to this activity and used by the listeners that hide the keyboard.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.group_chat_search_to_add_activity);
        // Order matters: the views come first because later steps use their fields, the data comes
        // before the adapter that wraps the group list, and the listeners come last because their
        // callbacks touch the adapter and views.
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
        groups = GroupManager.getInstance().getGroups();
    }

    private void initAdapter() {
        searchInput.setHint(R.string.search_group);

        adapter = new GroupListAdapter(this, R.layout.row_my_group, groups);
        adapter.getFilter();
        listView.setAdapter(adapter);
        // The list stays hidden until a filter run for a non-empty query completes, so an empty
        // box shows no groups.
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

    private void filterGroups(CharSequence text) {
        // Each run gets its own listener holding the text it filtered by, so the completion
        // callback uses that query rather than whatever the box holds by then.
        adapter.getFilter().filter(text, new FilterResultListener(this, text));
    }

    /**
     * 刷新当前显示区域Convertview
     */
    public void refreshVisibleItems() {
        // Asks the adapter to load the avatar of each row on screen, mapping loop index i to
        // adapter position first plus i and to child view i plus the header count.
        int headerViewCount;
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = listView.getLastVisiblePosition();
        int count = lastListItemPosition - firstListItemPosition + 1;
        headerViewCount = listView.getHeaderViewsCount();

        // Starting at -1 also visits the position just above the first visible one; at the top of
        // the list i moves to 0. Example: first 0 and last 4 give count 5 and positions 0 to 4.
        for (int i = -1; i < count; i++) {
            if ((firstListItemPosition < 1) && (i == -1)) {
                i = 0;
            }

            int groupIndex = (i + firstListItemPosition);
            // Positions at or beyond the adapter count are skipped.
            if (groupIndex < adapter.getCount()) {
                View view = listView.getChildAt(i + headerViewCount);
                adapter.loadAvatar(view, adapter.getGroup(groupIndex));
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /** The IME search action (3) hides the keyboard; false lets default handling continue. */
    static class SearchEditorActionListener implements TextView.OnEditorActionListener {
        final SearchMyGroupActivity activity;

        SearchEditorActionListener(SearchMyGroupActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if (actionId == 3) {
                KeyboardUtils.hideSoftInput(activity.context);
            }
            return false;
        }
    }

    /** Refilters on each edit; the clear button shows only while there is text. */
    static class SearchTextWatcher implements TextWatcher {
        final SearchMyGroupActivity activity;

        SearchTextWatcher(SearchMyGroupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            activity.filterGroups(s);
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
            // text appears and disappears.
            activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    static class ClearClickListener implements View.OnClickListener {
        final SearchMyGroupActivity activity;

        ClearClickListener(SearchMyGroupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Clearing the text fires SearchTextWatcher with an empty string, which refilters,
            // hides this button and, once the filter completes, hides the list.
            activity.searchInput.getText().clear();
        }
    }

    /** Avatars load only while the list is idle; then the visible rows are refreshed. */
    static class ListScrollListener implements AbsListView.OnScrollListener {
        final SearchMyGroupActivity activity;

        ListScrollListener(SearchMyGroupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The pause flag follows every state change, so both touch scrolling and flinging stop
            // avatar loading and only the idle state resumes it.
            activity.adapter.setAvatarsPaused(scrollState != SCROLL_STATE_IDLE);
            if (scrollState == SCROLL_STATE_IDLE) {
                // Rows bound while loading was paused get their avatars here once the list
                // settles.
                activity.refreshVisibleItems();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    static class ListItemClickListener extends MyGroupActivity.GroupItemClickListener {
        ListItemClickListener(SearchMyGroupActivity activity) {
            super(activity);
        }
    }

    /** Hides the keyboard on touch down without consuming the touch. */
    static class ListTouchListener implements View.OnTouchListener {
        final SearchMyGroupActivity activity;

        ListTouchListener(SearchMyGroupActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                KeyboardUtils.hideSoftInput(activity.context);
            }
            // Returning false leaves the event to the list, so scrolling and item clicks still
            // work.
            return false;
        }
    }

    static class SearchLayoutClickListener implements View.OnClickListener {
        final SearchMyGroupActivity activity;

        SearchLayoutClickListener(SearchMyGroupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }

    /**
     * Inherits only finish, so the cancel text and the search bar area behave the same.
     */
    static class CancelClickListener extends SearchLayoutClickListener {
        CancelClickListener(SearchMyGroupActivity activity) {
            super(activity);
        }
    }

    /** The list shows only for a non-empty query; the empty view whenever nothing matched. */
    static class FilterResultListener implements Filter.FilterListener {
        final SearchMyGroupActivity activity;
        final CharSequence query;

        FilterResultListener(SearchMyGroupActivity activity, CharSequence query) {
            this.activity = activity;
            this.query = query;
        }

        @Override
        public void onFilterComplete(int count) {
            activity.listView.setVisibility(query.length() > 0 ? View.VISIBLE : View.GONE);
            // The empty view depends on the count alone: query "ab" with 0 matches shows the list,
            // now empty, and the no-match text together.
            activity.emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
