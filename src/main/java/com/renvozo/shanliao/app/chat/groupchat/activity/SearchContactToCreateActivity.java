package com.renvozo.shanliao.app.chat.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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

import unnamed.ContactLimitConfig;
import unnamed.ContactSelectAdapter;
import unnamed.StringUtils;
import unnamed.DensityUtils;
import unnamed.EditorActionListener;
import unnamed.FilterResultListener;
import unnamed.ListTouchListener;
import unnamed.LoadContactsThread;
import unnamed.MatchUser;
import unnamed.CancelSearchClickListener;
import unnamed.ClearSearchClickListener;
import unnamed.OkClickListener;
import unnamed.ResultItemClickListener;
import unnamed.SearchBarClickListener;
import unnamed.SearchTextWatcher;
import unnamed.SelectedChipClickListener;
import unnamed.SizeChangeListener;

/**
 * 邀请朋友去创建群聊 界面
 */
public class SearchContactToCreateActivity extends BaseActivity {
	private Context context;

	private List<UserEntity> groupMembers;
	private List<UserEntity> selectedContacts;//remark nickname mainname
	private List<UserEntity> searchResults = new ArrayList<>();
	private List<UserEntity> recentContacts = new ArrayList<>();

	private int maxSelectable;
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
			// Slots left = configured maximum minus existing group members, floored at 0; e.g. 100
			// - 30 gives 70.
			maxSelectable = ContactLimitConfig.getInstance().getMaxCount() - groupMembers.size();
			if (maxSelectable < 0) {
				maxSelectable = 0;
			}
		} else {
			maxSelectable = ContactLimitConfig.getInstance().getMaxCount();
		}
		// The intent must carry the selected list; a missing extra makes size() throw.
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
			drawable.setBounds(0, 0, DensityUtils.dp2px(15.0F), DensityUtils.dp2px(15.0F));
			searchEditText.setCompoundDrawables(drawable, null, null, null);
		}
		noResultView = (TextView) findViewById(R.id.add_contact_search_none);
		okButton = (TextView) findViewById(R.id.create_group_ok_tv);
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
	private void loadRecentContacts(List<MatchUser> recentMatchUsers) {
		if (recentMatchUsers == null || recentMatchUsers.size() == 0) {
			return;
		}
		int recentContactsSize = recentMatchUsers.size();
		// At most the first 10 recent matches are read; null entries and the system user 10000 are
		// skipped, so fewer may be kept.
		if (recentContactsSize >= 10) {
			recentContactsSize = 10;
		}
		for (int i = 0; i < recentContactsSize; i++) {
			MatchUser match = recentMatchUsers.get(i);
			UserEntity recentContact = (UserEntity) match.getUserEntity();
			// 10000 为系统消息用户
			if (recentContact == null || recentContact.getPeerId() == 10000L) {
				continue;
			}
			UserEntity recentUserEntity = recentContact.copy();
			// The pinyin field is overwritten with the "recent" label, which is why a copy is
			// changed rather than the shared entity.
			recentUserEntity.setPinyinSpelling(getString(R.string.choose_recent));
			recentContacts.add(recentUserEntity);
		}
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
		// Searches from the end and removes only the last entry for user 10000.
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
		intent.putExtra("selected_member", (Serializable) selectedContacts);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void applySearchFilter(CharSequence sequence) {
		contactAdapter.getFilter().filter(sequence, new FilterResultListener(this, sequence));
	}

	private void rebuildSelectedViews() {
		selectedContactsLayout.removeAllViews();
		if (selectedContacts == null || selectedContacts.size() == 0) {
			return;
		}

		// Chips are added in reverse order, so the newest selection appears first.
		for (int i = selectedContacts.size() - 1; i >= 0; i--) {
			final UserEntity selected = selectedContacts.get(i);
			final EmojiconTextView textView = new EmojiconTextView(context);
			// Label prefers remark, then nickname, then main name.
			textView.setText(TextUtils.isEmpty(selected.getRemark())?(TextUtils.isEmpty(selected.getNickName())?selected.getMainName():selected.getNickName()):selected.getRemark());
			textView.setTextSize(15);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setPadding(8, 3, 8, 3);
			textView.setBackgroundResource(R.drawable.send_multi_choosen_contact_bg);
			textView.setOnClickListener(new SelectedChipClickListener(this, textView, selected));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.rightMargin = 8;
			selectedContactsLayout.addView(textView, layoutParams);
		}
	}

	private void updateSelection(UserEntity selectedContact, boolean selected) {
		// Adapter selection is keyed by main name, so two contacts with the same main name share
		// one selection state.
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
			contactAdapter.getSelectedNames().add(contactName);
		} else {
			contactAdapter.getSelectedNames().remove(contactName);
		}
		contactAdapter.notifyDataSetChanged();
	}

	private void refreshOkButton() {
		// OK is greyed out and not clickable until at least one contact is chosen.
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
		// In group mode existing members are marked by main name so the adapter can tell them
		// apart.
		if (groupMembers != null) {
			contactAdapter.enableGroupMemberMode();
			int sizeGroup = groupMembers.size();
			for (int i = 0; i < sizeGroup; i++) {
				UserEntity user = groupMembers.get(i);
				contactAdapter.getGroupMemberNames().add(user.getMainName());
			}
		}
		int sizeSelected = selectedContacts.size();
		for (int i = 0; i < sizeSelected; i++) {
			UserEntity user = selectedContacts.get(i);
			contactAdapter.getSelectedNames().add(user.getMainName());
		}
		searchResultList.setAdapter(contactAdapter);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Message 12 comes after contacts are loaded; the adapter is built only then, so
			// contactAdapter is null before it.
			case 12:
				loadContacts();
				setupAdapter();
				break;
			default:
				break;
		}
	}
}
