/*
 * Takes a typed keyword and looks up a user to add as a friend. onCreate reads the entry value
 * from the intent, binds the views, attaches listeners and registers on the default EventBus, and
 * onDestroy unregisters. search checks that there is input and a network connection, shows a
 * loading dialog, chooses a search type, and asks FriendManager to search. The answer comes back
 * as an InviteEvent on the main thread. Depending on its type, it shows the empty view, shows a
 * toast, or opens ProfileActivity for the user found.
 */
package com.renvozo.shanliao.app.contact.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.FriendManager;
import unnamed.InviteEvent;
import unnamed.KeyboardUtils;
import unnamed.NetworkUtils;
import unnamed.ScreenUtils;
import unnamed.SearchToAddFriendsBackClickListener;
import unnamed.SearchToAddFriendsClearClickListener;
import unnamed.SearchToAddFriendsEditorActionListener;
import unnamed.SearchToAddFriendsTextWatcher;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关键字搜索添加好友的页面
 */
public class SearchToAddFriendsActivity extends BaseAppCompatActivity {
    private EditText searchInput;
    private TextView cancelView;// 取消搜索
    /**
     * Read from the "add_friend_search" extra, and 0 when the extra is absent.
     */
    private int entryFrom;// 入口标示
    private TextView emptyView;// 显示空的的控件
    private ImageButton clearButton;
    /**
     * Updated only when a search is actually sent, so an empty input or no network keeps the
     * previous value.
     */
    private String keyword;// 搜索词
    /**
     * Set by search and forwarded to the profile page as "add_friend_where_from".
     */
    private int searchType;// 搜索类型
    /**
     * Cleared when the lookup reports that no user was found.
     */
    private HashMap<String, Integer> resultCache = new HashMap<String, Integer>();

    // Accessors for the listener classes in package unnamed.
    public static EditText getSearchInput(SearchToAddFriendsActivity activity) { return activity.searchInput; }
    public static TextView getEmptyView(SearchToAddFriendsActivity activity) { return activity.emptyView; }
    public static ImageButton getClearButton(SearchToAddFriendsActivity activity) { return activity.clearButton; }

    @Override
    public void onMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up the views.
        setContentView(R.layout.activity_search_to_add);
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        entryFrom = getIntent().getIntExtra("add_friend_search", 0);
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.add_contact_et);
        // The icon is given fixed bounds of 15dp square, because setCompoundDrawables draws a
        // drawable only at the bounds it already has.
        Drawable leftIcon = getResources().getDrawable(R.drawable.search_bar_icon_normal);
        if (leftIcon != null) {
            leftIcon.setBounds(0, 0, ScreenUtils.dp2px(15.0F), ScreenUtils.dp2px(15.0F));
            searchInput.setCompoundDrawables(leftIcon, null, null, null);
        }
        cancelView = (TextView) findViewById(R.id.add_search_cancel);
        emptyView = (TextView) findViewById(R.id.add_contact_search_none);
        clearButton = (ImageButton) findViewById(R.id.contact_mobile_contact_search_clear);
    }

    private void initListeners() {
        searchInput.setOnEditorActionListener(new SearchToAddFriendsEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchToAddFriendsTextWatcher(this));
        clearButton.setOnClickListener(new SearchToAddFriendsClearClickListener(this));
        cancelView.setOnClickListener(new SearchToAddFriendsBackClickListener(this));
        
        // EventBus rejects registration of a class with no @Subscribe method; onEventMainThread
        // meets that rule. It must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing on empty input. When there is no network it only shows a toast and leaves the
     * dialog and fields unchanged.
     */
    public void search() {
        
        String result = searchInput.getText().toString();
        if (!TextUtils.isEmpty(result)) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                showLoadingDialog(this, R.string.searching);
                keyword = result;
                // The anchored pattern accepts four or more digits and nothing else: "12345" gives
                // type 3, while "123" or "ab12" gives type 2.
                if (StringUtils.fullMatch(result, "^\\d{4,}$")) {
                    searchType = 3;
                } else {
                    searchType = 2;
                }
                // No result is returned here; the loading dialog stays open until an InviteEvent
                // reaches onEventMainThread.
                FriendManager.getInstance().searchUser(keyword);
            } else {
                ToastUtils.showGrayToastRes(this, R.string.common_network_disable);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteEvent event) {
        // Dismissed before the switch, so an event of any type, including types not handled below,
        // closes the dialog.
        dismissLoadingDialog();
        switch (event.getType()) {
            case 24: {
                // 找不到好友
                resultCache.clear();
                // Shows the "not found" text; nothing in this class hides it again after a later
                // search.
                emptyView.setVisibility(View.VISIBLE);
                break;
            }
            case 12: {
                // 不能添加自己
                ToastUtils.showGrayToastRes(this, R.string.not_add_myself);
                break;
            }
            case 23: {
                // 找到用户
                UserEntity receiver = event.getReceiver();
                // A found-user event with no receiver does nothing apart from closing the dialog.
                if (receiver != null) {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    // The cast selects the Parcelable overload of putExtra.
                    intent.putExtra("intent_userentity", (Parcelable) receiver);
                    intent.putExtra("add_friend_where_from", searchType);
                    startActivityClearTop(intent, true);
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard every time the page comes to the front, including on return from
        // the profile page.
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        EventBus.getDefault().unregister(this);
    }
}
