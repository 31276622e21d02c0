/*
 * Lets the user pick contacts to add to a new or existing group and hands the picks back as the
 * activity result. It starts from the intent's already selected contacts, which must be present,
 * and from optional current group members, whose count is taken off the member limit to give
 * maxSelectable. A background thread fills searchResults with recent single-chat peers followed by
 * sorted friends, then sends message 12. On that message the main thread builds the adapter with
 * members disabled and earlier picks checked. Typing filters the adapter, taps toggle picks within
 * the limit, chips at the top show the picks, and OK, cancel or the search bar return them under
 * selected_member.
 */
package com.renvozo.shanliao.app.chat.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Filter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.widget.DetectSizeChangeRelativeLayout;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ReportSpamManager;
import unnamed.ContactSelectAdapter;
import unnamed.StringUtils;
import unnamed.DensityUtils;
import unnamed.ChatSession;
import unnamed.ContactSorter;
import unnamed.FriendManager;
import unnamed.KeyboardUtils;
import unnamed.SessionManager;
import unnamed.SessionType;
import unnamed.ThrottledClickListener;
import unnamed.ToastUtils;
import unnamed.UserManager;

/**
 * 邀请朋友去创建群聊 界面
 */
public class SearchContactToCreateActivity extends BaseActivity {
	private Context context;

	private List<UserEntity> groupMembers;
	/**
	 * Comes from the intent and is changed in place as picks change; both the chips and the
	 * returned result are built from it.
	 */
	private List<UserEntity> selectedContacts;//remark nickname mainname
	/**
	 * Filled by LoadContactsThread off the main thread before the adapter is created on message
	 * 12; the adapter is then built over this same list.
	 */
	private List<UserEntity> searchResults = new ArrayList<>();
	private List<UserEntity> recentContacts = new ArrayList<>();

	/**
	 * Room left under ReportSpamManager's member limit, floored at 0. Example: a limit of 40 with
	 * 38 current members leaves 2.
	 */
	private int maxSelectable;
	/**
	 * Kept separately from selectedContacts.size(); updateSelection keeps the two in step.
	 */
	private int selectedCount;
	private TextView noResultView;

	private ContactSelectAdapter contactAdapter;
	private ListView searchResultList;
	private LinearLayout selectedContactsLayout;

	private ImageButton clearSearchButton;
	private TextView cancelSearchView;
	private EditText searchEditText;

	private TextView okButton;
	private RelativeLayout searchBarLayout;
	private DetectSizeChangeRelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_contact_to_create);
		// initData must come before initViews, because rebuildSelectedViews and refreshOkButton
		// read selectedContacts and maxSelectable.
		initData();
		initViews();
		initListeners();
		startLoading();
	}

	private void initData() {
		context = this;
		selectedContacts = (List<UserEntity>) getIntent().getSerializableExtra("intent_selected_contacts");
		groupMembers = (List<UserEntity>) getIntent().getSerializableExtra("intent_group_member");
		if (groupMembers != null) {
			// Existing members count against the limit, so a group already at or over it allows no
			// picks.
			maxSelectable = ReportSpamManager.getInstance().getMaxMemberCount() - groupMembers.size();
			if (maxSelectable < 0) {
				maxSelectable = 0;
			}
		} else {
			maxSelectable = ReportSpamManager.getInstance().getMaxMemberCount();
		}
		// selectedContacts must be present in the intent, since its size is read directly.
		selectedCount = selectedContacts.size();
	}

	private void initViews() {
		rootLayout = (DetectSizeChangeRelativeLayout) findViewById(R.id.group_chat_search_contact_root_rl);
		searchResultList = (ListView) findViewById(R.id.add_contact_lv);
		searchResultList.setVisibility(View.GONE);
		selectedContactsLayout = (LinearLayout) findViewById(R.id.to_send_list_ll);
		searchBarLayout = (RelativeLayout) findViewById(R.id.add_search_ll);
		cancelSearchView = (TextView) findViewById(R.id.add_search_cancel);
		clearSearchButton = (ImageButton) findViewById(R.id.contact_mobile_contact_search_clear);
		searchEditText = (EditText) findViewById(R.id.add_contact_et);
		searchEditText.setHint(R.string.search_friend_by_nick);
		Drawable drawable = getResources().getDrawable(R.drawable.search_bar_icon_normal);
		if (drawable != null) {
			// setCompoundDrawables needs bounds to draw the icon; here it is sized 15 dp square.
			drawable.setBounds(0, 0, DensityUtils.dp2px(15.0F), DensityUtils.dp2px(15.0F));
			searchEditText.setCompoundDrawables(drawable, null, null, null);
		}
		noResultView = (TextView) findViewById(R.id.add_contact_search_none);
		okButton = (TextView) findViewById(R.id.create_group_ok_tv);
		// Chips and the OK label are drawn from the intent's picks before the contacts have
		// loaded.
		rebuildSelectedViews();
		refreshOkButton();
	}

	private void initListeners() {
		rootLayout.setOnSizeListener(new SizeChangeListener(this));
		searchEditText.setOnEditorActionListener(new EditorActionListener(this));
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
		cancelSearchView.setOnClickListener(new CancelSearchClickListener(this));
		searchBarLayout.setOnClickListener(new SearchBarClickListener(this));
		searchResultList.setOnItemClickListener(new ResultItemClickListener(this));
		searchResultList.setOnTouchListener(new ListTouchListener(this));
		okButton.setOnClickListener(new OkClickListener(this));
	}

	private void startLoading() {
		showLoadingDialog(this, R.string.is_loading);
		LoadContactsThread contactsThread = new LoadContactsThread(this);
		contactsThread.start();
	}

	/**
	 * 加载最近联系人
	 */
	private void loadRecentContacts(List<ChatSession> recentMatchUsers) {
		if (recentMatchUsers == null || recentMatchUsers.size() == 0) {
			return;
		}
		int recentContactsSize = recentMatchUsers.size();
		// Only the first 10 sessions are examined, so entries skipped below are not replaced by
		// later sessions.
		if (recentContactsSize >= 10) {
			recentContactsSize = 10;
		}
		for (int i = 0; i < recentContactsSize; i++) {
			ChatSession match = recentMatchUsers.get(i);
			UserEntity recentContact = (UserEntity) match.getPeer();
			// 10000 为系统消息用户
			if (recentContact == null || recentContact.getPeerId() == 10000L) {
				continue;
			}
			// The recent-section label is set on the object returned by copy(), not on the
			// session's peer object.
			UserEntity recentUserEntity = recentContact.copy();
			recentUserEntity.setPinyinSpelling(getString(R.string.choose_recent));
			recentContacts.add(recentUserEntity);
		}
		// Caps the field at 10 entries.
		if (recentContacts.size() > 10) {
			recentContacts = recentContacts.subList(0, 10);
		}
	}

	private List<UserEntity> removeSystemUser(List<UserEntity> contacts) {
		if (contacts == null || contacts.size() == 0) {
			return contacts;
		}
		int size = contacts.size();
		int index = -1;
		// Scans from the end and removes only the last entry with the system peer id, in place on
		// the given list, which is also returned.
		for (int i = size - 1; i >= 0; i--) {
			if (contacts.get(i).getPeerId() == 10000L) {
				index = i;
				break;
			}
		}
		if (-1 != index) {
			contacts.remove(index);
		}
		return contacts;
	}

	private void returnSelectedContacts() {
		Intent intent = new Intent();
		// The returned list is the same selectedContacts list, with this screen's picks added or
		// removed.
		intent.putExtra("selected_member", (Serializable) selectedContacts);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void applySearchFilter(CharSequence sequence) {
		// Filtering runs asynchronously. FilterResultListener keeps the query so it can set
		// visibility once the result count arrives.
		contactAdapter.getFilter().filter(sequence, new FilterResultListener(this, sequence));
	}

	private void rebuildSelectedViews() {
		selectedContactsLayout.removeAllViews();
		if (selectedContacts == null || selectedContacts.size() == 0) {
			return;
		}

		// Walks from last to first, so the most recently added contact becomes the leftmost chip.
		for (int i = selectedContacts.size() - 1; i >= 0; i--) {
			final UserEntity selected = selectedContacts.get(i);
			final EmojiconTextView textView = new EmojiconTextView(context);
			// The chip label prefers the remark, then the nickname, then the main name.
			textView.setText(TextUtils.isEmpty(selected.getRemark())?(TextUtils.isEmpty(selected.getNickName())?selected.getMainName():selected.getNickName()):selected.getRemark());
			textView.setTextSize(15);
			textView.setTextColor(getResources().getColor(R.color.white));
			// Padding and margin are in pixels, while setTextSize(15) is in scaled units.
			textView.setPadding(8, 3, 8, 3);
			textView.setBackgroundResource(R.drawable.send_multi_choosen_contact_bg);
			// Each chip keeps its own contact, so a tap unselects exactly that entry.
			textView.setOnClickListener(new SelectedChipClickListener(this, textView, selected));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.rightMargin = 8;
			selectedContactsLayout.addView(textView, layoutParams);
		}
	}

	private void updateSelection(UserEntity selectedContact, boolean selected) {
		// Adapter check marks are keyed by main name, while the removal from selectedContacts
		// below relies on UserEntity equality.
		updateContactAdapter(selectedContact.getMainName(), selected);
		if (selected) {
			selectedCount = selectedCount + 1;
			selectedContacts.add(selectedContact);
		} else {
			selectedCount = selectedCount - 1;
			selectedContacts.remove(selectedContact);
		}
		refreshOkButton();
	}

	private void updateContactAdapter(String contactName, boolean selected) {
		if (selected) {
			contactAdapter.getCheckedNames().add(contactName);
		} else {
			contactAdapter.getCheckedNames().remove(contactName);
		}
		contactAdapter.notifyDataSetChanged();
	}

	private void refreshOkButton() {
		// With nothing picked, the button is grey and not clickable.
		if (selectedCount == 0) {
			okButton.setTextColor(getResources().getColor(R.color.grey));
			okButton.setClickable(false);
		} else {
			okButton.setTextColor(getResources().getColor(R.color.pink_for_text));
			okButton.setClickable(true);
		}
		// Label is the OK text followed by the selected count against maxSelectable, formatted by
		// StringUtils.formatFraction.
		String okText = getString(R.string.ok) + StringUtils.formatFraction(selectedCount, maxSelectable);
		okButton.setText(okText);
	}

	private void setupAdapter() {
		contactAdapter = new ContactSelectAdapter(context, R.layout.row_invite_contact_to_create_group, searchResults);
		if (groupMembers != null) {
			// Disabled names are reset before the current members are added, so member rows are
			// matched by main name.
			contactAdapter.resetDisabled();
			int sizeGroup = groupMembers.size();
			for (int i = 0; i < sizeGroup; i++) {
				UserEntity user = groupMembers.get(i);
				contactAdapter.getDisabledNames().add(user.getMainName());
			}
		}
		// Contacts picked before this screen opened start out checked.
		int sizeSelected = selectedContacts.size();
		for (int i = 0; i < sizeSelected; i++) {
			UserEntity user = selectedContacts.get(i);
			contactAdapter.getCheckedNames().add(user.getMainName());
		}
		searchResultList.setAdapter(contactAdapter);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// 12 marks the end of LoadContactsThread's work: the dialog from startLoading is
			// dismissed and the adapter is built.
			case 12:
				dismissLoadingDialog();
				setupAdapter();
				break;
			default:
				break;
		}
	}

	/** After a real resize (not the first layout), the chips are rebuilt 50 ms later. */
	static class SizeChangeListener implements DetectSizeChangeRelativeLayout.OnSizeChangeListener {
		final SearchContactToCreateActivity activity;

		SizeChangeListener(SearchContactToCreateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSizeChange(int width, int height, int oldWidth, int oldHeight) {
			if (oldHeight != 0) {
				activity.rootLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						activity.rebuildSelectedViews();
					}
				}, 50);
			}
		}
	}

	/** Hides the keyboard on any editor action; false lets default handling continue. */
	static class EditorActionListener implements TextView.OnEditorActionListener {
		final SearchContactToCreateActivity activity;

		EditorActionListener(SearchContactToCreateActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			KeyboardUtils.hideKeyboard(activity.context);
			return false;
		}
	}

	/** Refilters on each edit; the clear button shows only while there is text. */
	static class SearchTextWatcher implements TextWatcher {
		final SearchContactToCreateActivity activity;

		SearchTextWatcher(SearchContactToCreateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			activity.applySearchFilter(s);
			// INVISIBLE rather than GONE keeps the clear button's space reserved.
			activity.clearSearchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	static class ClearSearchClickListener implements View.OnClickListener {
		final SearchContactToCreateActivity activity;

		ClearSearchClickListener(SearchContactToCreateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			// Clearing the text fires SearchTextWatcher with an empty query, which refilters and
			// hides both the results list and the clear button.
			activity.searchEditText.getText().clear();
		}
	}

	/** Cancel, the search bar and OK all hand the selection back. */
	static class OkClickListener extends ThrottledClickListener {
		final SearchContactToCreateActivity activity;

		OkClickListener(SearchContactToCreateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onThrottledClick(View view) {
			activity.returnSelectedContacts();
		}
	}

	static class CancelSearchClickListener extends OkClickListener {
		CancelSearchClickListener(SearchContactToCreateActivity activity) {
			super(activity);
		}
	}

	static class SearchBarClickListener extends OkClickListener {
		SearchBarClickListener(SearchContactToCreateActivity activity) {
			super(activity);
		}
	}

	/**
	 * Toggles a result's check box; group members and, outside a group, the user stay untouched,
	 * and checking past the maximum shows a toast.
	 */
	static class ResultItemClickListener implements AdapterView.OnItemClickListener {
		final SearchContactToCreateActivity activity;

		ResultItemClickListener(SearchContactToCreateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position is used directly as an index into searchResults.
			UserEntity user = activity.searchResults.get(position);
			// Members are matched here by peer id, while the adapter disables them by main name.
			if (activity.groupMembers != null) {
				for (UserEntity member : activity.groupMembers) {
					if (member.getPeerId() == user.getPeerId()) {
						return;
					}
				}
			} else if (user.getPeerId() == UserManager.getInstance().getUserId()) {
				return;
			}
			// Depends on the row layout: a LinearLayout whose second child is a RelativeLayout
			// whose third child is the CheckBox. Changing row_invite_contact_to_create_group
			// breaks these casts.
			CheckBox checkBox = (CheckBox) ((RelativeLayout) ((LinearLayout) view).getChildAt(1)).getChildAt(2);
			boolean checked = checkBox.isChecked();
			// Unchecking is always allowed, but checking only while below the limit. Example: with
			// maxSelectable 5 and 5 picked, checking another row shows the toast, while unchecking
			// one brings the count to 4.
			if (checked || activity.selectedCount < activity.maxSelectable) {
				checkBox.setChecked(!checked);
				activity.updateSelection(user, !checked);
				activity.rebuildSelectedViews();
			} else {
				ToastUtils.showGrayToastRes(activity.context, R.string.create_group_max_number_of_member);
			}
		}
	}

	/** Hides the keyboard on touch down without consuming the touch. */
	static class ListTouchListener implements View.OnTouchListener {
		final SearchContactToCreateActivity activity;

		ListTouchListener(SearchContactToCreateActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				KeyboardUtils.hideKeyboard(activity.context);
			}
			return false;
		}
	}

	/**
	 * Loads the friends (the system user left out, "#" section last) with up to 10 recent single
	 * chats ahead of them, then sends message 12.
	 */
	static class LoadContactsThread extends Thread {
		final SearchContactToCreateActivity activity;

		LoadContactsThread(SearchContactToCreateActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Writes searchResults off the main thread before the adapter exists; message 12 then
			// hands over to the main thread.
			activity.searchResults.clear();
			// removeSystemUser works in place on the list FriendManager returns.
			List<UserEntity> users = activity.removeSystemUser(FriendManager.getInstance().getFriends());
			ContactSorter.sortUsers(users);
			// The copy is rearranged while the sorted original is iterated, so the moves can't
			// disturb the loop.
			List<UserEntity> sorted = new ArrayList<>(users);
			for (UserEntity user : users) {
				// Each "#" entry moves to the end while keeping its sorted order; for example [A,
				// #x, B, #y] becomes [A, B, #x, #y]. getSectionTag must not return null here.
				if (user.getSectionTag().equals("#")) {
					sorted.remove(user);
					sorted.add(user);
				}
			}
			activity.searchResults.addAll(sorted);
			List<ChatSession> sessions = SessionManager.getInstance().getAllSessions();
			List<ChatSession> single = new ArrayList<>();
			if (sessions != null) {
				// Sessions are sorted first, and then at most the first 10 single-chat sessions
				// are kept.
				ContactSorter.sortSessions(sessions);
				for (ChatSession session : sessions) {
					if (session.getSessionType() == SessionType.SESSION_TYPE_SINGLE && single.size() < 10) {
						single.add(session);
					}
				}
			}
			activity.loadRecentContacts(single);
			// Recent contacts go in front of the friends, so a person can appear both in the
			// recent block and in the friend list.
			activity.searchResults.addAll(0, activity.recentContacts);
			activity.statusBarHelper.sendEmptyMessage(12);
		}
	}

	/** The results show only for a non-empty query; the no-result text whenever nothing matched. */
	static class FilterResultListener implements Filter.FilterListener {
		final SearchContactToCreateActivity activity;
		final CharSequence query;

		FilterResultListener(SearchContactToCreateActivity activity, CharSequence query) {
			this.activity = activity;
			this.query = query;
		}

		@Override
		public void onFilterComplete(int count) {
			// An empty query hides the list even when the filter matched rows.
			activity.searchResultList.setVisibility(query.length() > 0 ? View.VISIBLE : View.GONE);
			activity.noResultView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
		}
	}

	/** A chip other than the user's own is removed and its contact unselected. */
	static class SelectedChipClickListener implements View.OnClickListener {
		final SearchContactToCreateActivity activity;
		final EmojiconTextView chip;
		final UserEntity contact;

		SelectedChipClickListener(SearchContactToCreateActivity activity, EmojiconTextView chip, UserEntity contact) {
			this.activity = activity;
			this.chip = chip;
			this.contact = contact;
		}

		@Override
		public void onClick(View view) {
			// The check compares the chip's label text, so any contact whose label equals the
			// user's display name is treated as the user.
			if (!chip.getText().toString().equals(UserManager.getInstance().getDisplayName())) {
				// The chip view is removed directly instead of rebuilding all chips;
				// updateSelection then clears the check mark, the count and the list entry.
				activity.selectedContactsLayout.removeView(view);
				activity.updateSelection(contact, false);
			}
		}
	}
}
