/*
 * Finds a user by a typed keyword and opens that user's profile. doSearch checks the input and the
 * network, shows a loading dialog, decides the search type from the keyword's shape and asks
 * FriendManager to search. The outcome comes back as a FriendRequestEvent on the EventBus and is
 * handled on the main thread. The activity registers at the end of bindListeners and unregisters
 * in onDestroy.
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
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

import java.util.HashMap;

import unnamed.FriendRequestEvent;
import unnamed.FriendManager;
import unnamed.StringUtils;
import unnamed.NetworkStatus;
import unnamed.DensityUtils;
import unnamed.KeyboardUtil;
import unnamed.SearchToAddEditorActionListener;
import unnamed.SearchToAddTextWatcher;
import unnamed.SearchToAddClearClickListener;
import unnamed.SearchToAddCancelClickListener;
import unnamed.Statistics;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchToAddActivity extends BaseActivity {

	private EditText searchEditText;
	private ImageButton clearButton;
	private TextView cancelView;
	private TextView noneView;

	private HashMap<String, Integer> pendingPositions = new HashMap<String, Integer>();

	private String keyword;

	/**
	 * Set by doSearch to 3 or 2 and passed to ProfileActivity as add_friend_where_from. fromWhere,
	 * read from the intent, is used only for statistics.
	 */
	private int searchType;

	private int fromWhere;

	@Override
	public void handleMessage(Message message) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat_search_to_add_activity);
		readIntent();
		initViews();
		bindListeners();
	}

	private void readIntent() {
		fromWhere = getIntent().getIntExtra("add_friend_search", 0);
	}

	private void initViews() {
		searchEditText = (EditText) findViewById(R.id.add_contact_et);
		Drawable aDrawable = getResources().getDrawable(R.drawable.search_bar_icon_normal);
		if (aDrawable != null) {
			// setCompoundDrawables draws a drawable only inside the bounds it already has, so the
			// icon is given a 15dp square here first.
			aDrawable.setBounds(0, 0, DensityUtils.dip2px(15.0F), DensityUtils.dip2px(15.0F));
			searchEditText.setCompoundDrawables(aDrawable, null, null, null);
		}
		cancelView = (TextView) findViewById(R.id.add_search_cancel);
		noneView = (TextView) findViewById(R.id.add_contact_search_none);
		clearButton = (ImageButton) findViewById(R.id.contact_mobile_contact_search_clear);
	}

	private void bindListeners() {
		searchEditText.setOnEditorActionListener(new SearchToAddEditorActionListener(this));
		searchEditText.addTextChangedListener(new SearchToAddTextWatcher(this));
		clearButton.setOnClickListener(new SearchToAddClearClickListener(this));
		cancelView.setOnClickListener(new SearchToAddCancelClickListener(this));
		// Registration happens last, after every view and listener is in place.
		EventBus.getDefault().register(this);
	}

	public void doSearch() {
		String keyword = searchEditText.getText().toString();
		// Empty input does nothing at all. With no network, a toast is shown and neither the
		// dialog nor the search starts.
		if (!TextUtils.isEmpty(keyword)) {
			if (NetworkStatus.isNetworkAvailable(this)) {
				showLoadingDialog(this, R.string.searching);
				Statistics.onSearchFriend(fromWhere);
				this.keyword = keyword;
				// numeric input of four or more digits is treated as a mobile number
				if (StringUtils.fullMatch(keyword, "^\\d{4,}$")) {
					searchType = 3;
				} else {
					searchType = 2;
				}
				// The field set just above holds the same text as the local keyword, which hides
				// the field inside this method.
				FriendManager.getInstance().searchUser(SearchToAddActivity.this.keyword);
			} else {
				ToastUtils.show(this, R.string.current_network_enable);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FriendRequestEvent aEvent) {
		// The dialog closes on any FriendRequestEvent, including kinds this switch does not handle
		// and events posted for other screens that subscribe to the same type.
		dismissLoadingDialog();
		switch (aEvent) {
			case SEARCH_UNIQUE_READY:
				UserEntity aEntity = aEvent.getSearchResult();
				// A ready event with a null result opens nothing, and the dialog has already been
				// closed.
				if (aEntity != null) {
					Intent aIntent = new Intent(SearchToAddActivity.this, ProfileActivity.class);
					aIntent.putExtra("intent_userentity", (Parcelable) aEntity);
					aIntent.putExtra("add_friend_where_from", searchType);
					startActivity(aIntent);
				}
				break;
			case SEARCH_UNIQUE_NONE:
				pendingPositions.clear();
				// The no-result label is only ever shown here; this class never hides it again.
				noneView.setVisibility(View.VISIBLE);
				break;
			case NOT_SELF:
				ToastUtils.show(this, R.string.not_add_myself);
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the keyboard on every resume, including the return from the opened profile.
		KeyboardUtil.hideKeyboard(SearchToAddActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
