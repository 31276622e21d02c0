/*
 * Searches for friends by nickname. onCreate registers on the EventBus, finds the views and starts
 * a background load of users. It then sets up a hidden result list with an empty adapter and
 * attaches listeners that reach private state through the static accessors. Loaded users arrive as
 * handler message 5 and replace the adapter's users, and typed text is filtered through the
 * adapter's Filter. Lookup results arrive as InviteEvents: a found user opens ProfileActivity, and
 * no match or a network error shows a prompt dialog.
 */
package com.renvozo.shanliao.app.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.Analytics;
import unnamed.InviteEvent;
import unnamed.DisplayUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.SearchContactAdapter;
import unnamed.SearchContactClearClickListener;
import unnamed.SearchContactEditorActionListener;
import unnamed.SearchContactFilterListener;
import unnamed.SearchContactFinishClickListener;
import unnamed.SearchContactItemClickListener2;
import unnamed.SearchContactLayoutClickListener;
import unnamed.SearchContactLoadRunnable;
import unnamed.SearchContactMessageRefreshClickListener;
import unnamed.SearchContactRefreshClickListener;
import unnamed.SearchContactTextWatcher;
import unnamed.SearchContactTouchListener;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 添加好友界面-通过昵称搜索好友
 */
public class SearchContactActivity extends BaseAppCompatActivity {

    private Context context;
    private ListView resultList;
    private EditText searchInput;
    private RelativeLayout searchLayout;
    private TextView cancelText;
    private TextView noResultText;
    private SearchContactAdapter adapter;
    private ImageButton clearButton;
    /**
     * 搜索好友入口来源
     */
    private int fromWhere;

    // Accessors for the listener and task classes in package unnamed.
    public static Context getContext(SearchContactActivity activity) { return activity.context; }
    public static SearchContactAdapter getSearchAdapter(SearchContactActivity activity) { return activity.adapter; }
    public static ListView getResultList(SearchContactActivity activity) { return activity.resultList; }
    public static TextView getNoResultText(SearchContactActivity activity) { return activity.noResultText; }
    public static EditText getSearchInput(SearchContactActivity activity) { return activity.searchInput; }
    public static ImageButton getClearButton(SearchContactActivity activity) { return activity.clearButton; }
    /**
     * Exposes the activity's handler; onMessage acts only on its message 5.
     */
    public static android.os.Handler getHandler(SearchContactActivity activity) { return activity.activityHelper; }
    public static void applyFilter(SearchContactActivity activity, CharSequence query) { activity.filterContacts(query); }
    /**
     * The value set here is sent as add_friend_where_from when a found profile is opened; it stays
     * 0 until something sets it.
     */
    public static void setSearchType(SearchContactActivity activity, int type) { activity.fromWhere = type; }
    /**
     * Both refresh helpers only call dismissDialog.
     */
    public static void refreshSearchResults(SearchContactActivity activity) { activity.dismissDialog(); }
    public static void refreshSearchFromMessage(SearchContactActivity activity) { activity.dismissDialog(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        EventBus.getDefault().register(this);
        context = this;
        findViews();
        // The load starts before initViews creates the adapter, and updateAdapter dereferences the
        // adapter, so message 5 must not be handled before initViews has run.
        startLoading();
        initViews();
        initListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.ignoreEvent("search_friends_pg");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计此界面
        Analytics.ignoreTabEvent("search_friends_pg");
    }

    private void findViews() {
        resultList = (ListView) findViewById(R.id.add_contact_lv);
        searchLayout = (RelativeLayout) findViewById(R.id.add_search_ll);
        cancelText = (TextView) findViewById(R.id.add_search_cancel);
        clearButton = (ImageButton) findViewById(R.id.contact_mobile_contact_search_clear);
        searchInput = (EditText) findViewById(R.id.add_contact_et);
        noResultText = (TextView) findViewById(R.id.add_contact_search_none);
    }

    private void startLoading() {
        loadUsers();
    }

    private void initViews() {
        resultList.setVisibility(View.GONE);

        // The adapter starts empty with capacity 0, and the list stays hidden; this class never
        // makes it visible itself.
        adapter = new SearchContactAdapter(context, new ArrayList<UserEntity>(0));
        resultList.setAdapter(adapter);
        searchInput.setHint(R.string.search_friend_by_nick);
        // 设置搜索框图标
        Drawable icon = getResources().getDrawable(R.drawable.search_bar_icon_normal);
        if (icon != null) {
            // setCompoundDrawables draws nothing without bounds, so a 15 dp square, converted to
            // pixels by DisplayUtils.dpToPx, is set first.
            icon.setBounds(0, 0, DisplayUtils.dpToPx(15.0F), DisplayUtils.dpToPx(15.0F));
            searchInput.setCompoundDrawables(icon, null, null, null);
        }
    }

    private void initListeners() {
        searchInput.setOnEditorActionListener(new SearchContactEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchContactTextWatcher(this));
        clearButton.setOnClickListener(new SearchContactClearClickListener(this));
        cancelText.setOnClickListener(new SearchContactFinishClickListener(this));
        searchLayout.setOnClickListener(new SearchContactLayoutClickListener(this));
        resultList.setOnItemClickListener(new SearchContactItemClickListener2(this));
        resultList.setOnTouchListener(new SearchContactTouchListener(this));
    }

    /**
     * onCreate does not wait for this load; onMessage takes the result as message 5, with the list
     * stored under contacts_data.
     */
    private void loadUsers() {
        postBackgroundTask(new SearchContactLoadRunnable(this));
    }

    /**
     * A null list leaves the current users in place, while an empty list still replaces them.
     */
    private void updateAdapter(List<UserEntity> contacts) {
        if (contacts != null) {
            adapter.replaceUsers(contacts);
        }
    }

    /**
     * The Android Filter does its filtering off the main thread and then calls
     * SearchContactFilterListener with the result count; the query is passed to the listener as
     * well.
     */
    private void filterContacts(CharSequence query) {
        adapter.getFilter().filter(query, new SearchContactFilterListener(this, query));
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 5:
                Bundle data = msg.getData();
                // The bundle must hold an ArrayList of UserEntity stored as a Serializable under
                // contacts_data; a missing key gives null, which changes nothing.
                ArrayList<UserEntity> contacts = (ArrayList<UserEntity>) data.getSerializable("contacts_data");
                updateAdapter(contacts);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteEvent event) {
        // Every InviteEvent closes the loading dialog, including types this screen ignores.
        dismissLoadingDialog();
        switch (event.getType()) {
            case 23:
                UserEntity user = event.getReceiver();
                if (user != null) {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    // fromWhere is the search type set by the listener that started the search.
                    intent.putExtra("add_friend_where_from", fromWhere);
                    // The cast requires UserEntity to implement Parcelable; otherwise it throws
                    // ClassCastException.
                    intent.putExtra("intent_userentity", (Parcelable) user);
                    startActivity(intent);
                }
                break;

            case 24:
                // Types 24 and 25 show the same cancelable prompt with a confirm button, differing
                // only in the text and the confirm listener.
                showDialogCancelable(R.string.prompt, getResources().getString(R.string.add_contact_search_none), true, R.string.confirm,
                        new SearchContactRefreshClickListener(this));
                break;

            case 25:
                showDialogCancelable(R.string.prompt, getResources().getString(R.string.add_contact_search_net_error), true, R.string.confirm,
                        new SearchContactMessageRefreshClickListener(this));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EventBus delivery that began in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
