/*
 * Screen for removing members from a group. It loads and sorts the group's members and lets the
 * user toggle them in a list. The picks are mirrored as removable chips in a strip at the top, and
 * the delete button and title count follow the selection. The selection lives in three places that
 * are kept together by hand: the adapter's set of main names, selectedMembers and selectedCount.
 * Delete sends the picked members to GroupManager, and the result arrives as a GroupEvent on the
 * main thread, after which the list is reloaded and the selection cleared.
 */
package com.renvozo.shanliao.app.chat.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ContactSorter;
import org.greenrobot.eventbus.EventBus;
import unnamed.GroupEvent;
import unnamed.GroupManager;
import unnamed.GroupMemberAdapter;
import unnamed.Logger3;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;

/**
 * 删除成员页面
 */

public class DeleteContactsToGroupActivity extends BaseAppCompatActivity {

    private LinearLayout selectedContainer;

    private ListView contactListView;

    private TextView createGroupTextView;

    private GroupMemberAdapter contactAdapter;

    private List<GroupMemberEntity> groupMembers;

    /**
     * Mirrors selectedMembers.size(); each add or remove below changes both together, and
     * updateSelectionUi reads only this count.
     */
    private int selectedCount;

    /**
     * Members in the order they were picked; the chip strip shows them newest first.
     */
    private List<GroupMemberEntity> selectedMembers = new ArrayList<GroupMemberEntity>();

    private Context context;

    private GroupEntity groupEntity;

    private static final String TAG = DeleteContactsToGroupActivity.class.getSimpleName();

    private long groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delect_contacts_to_create_group);
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        context = this;
        // A missing extra leaves groupId at -1, which is then passed to the lookups below.
        groupId = getIntent().getLongExtra("intent_group_id", -1);
        try {
            groupEntity = GroupManager.getInstance().getGroup(groupId);
            groupMembers = GroupManager.getInstance().getGroupMembers(groupId);
        } catch (DBInitialFailedException e) {
            Logger3.error(TAG, e.toString());
        }
        ContactSorter.sortGroupMembers(groupMembers);
    }

    private void initViews() {
        this.initTopBarViews();
        selectedContainer = (LinearLayout) findViewById(R.id.to_send_list_ll);
        contactListView = (ListView) findViewById(R.id.choose_contact_lv);
        createGroupTextView = (TextView) findViewById(R.id.create_group_tv);
        contactAdapter = new GroupMemberAdapter(context, groupMembers);
        contactAdapter.enableSelection();
        contactListView.setAdapter(contactAdapter);
        // Called once here so the button starts disabled and the title shows a count of zero.
        updateSelectionUi();
    }

    private void initListeners() {
        EventBus.getDefault().register(this);
        topBarLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int checkedIndex = position;

                GroupMemberEntity member = (GroupMemberEntity) contactAdapter.getItem(checkedIndex);
                // The adapter's selected set is keyed by getMainName(), so whether the name is
                // already in it decides if this tap selects or deselects the member.
                boolean isChosen = contactAdapter.getSelectedUids().contains(member.getMainName());
                setMemberSelected(member, !isChosen);
                // The chip strip is rebuilt from scratch after each tap in the list.
                refreshSelectedViews();
            }
        });

        createGroupTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingDialog(context, getString(R.string.group_chat_settings_delete_contact_start, selectedCount));
                // The members are copied into a new list before removeMembers, so later changes to
                // selectedMembers do not alter the list handed over.
                List<GroupMemberEntity> objectList = new ArrayList<GroupMemberEntity>();
                for (GroupMemberEntity member : selectedMembers) {
                    objectList.add(member);
                }
                GroupManager.getInstance().removeMembers(groupEntity, objectList);
            }
        });
    }

    /**
     * 按选中成员 刷新选中 布局
     */
    private void refreshSelectedViews() {
        selectedContainer.removeAllViews();
        // Clearing first means an empty selection simply leaves the strip blank.
        if (selectedMembers == null || selectedMembers.size() == 0) {
            return;
        }
        // Iterating backwards puts the most recent pick on the left: picks A, B, C show as C, B,
        // A.
        for (int i = selectedMembers.size() - 1; i >= 0; i--) {
            GroupMemberEntity member = selectedMembers.get(i);
            final EmojiconTextView textView = new EmojiconTextView(this);
            // The label falls back from remark to nickname to uid; a member with no remark and the
            // nickname "Lee" shows Lee, and one with neither shows its uid.
            textView.setText(TextUtils.isEmpty(member.getRemark()) ? (TextUtils.isEmpty(member.getNickName()) ? String.valueOf(member.getUid()) : member.getNickName()) : member.getRemark());
            textView.setTextSize(15);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setPadding(8, 3, 8, 3);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.send_multi_choosen_contact_bg);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a chip undoes that one pick in place: it removes just this view
                    // rather than rebuilding the strip, and unchecks the member in the list.
                    selectedCount--;
                    selectedMembers.remove(member);
                    selectedContainer.removeView(textView);
                    setContactChecked(member.getMainName(), false);
                    updateSelectionUi();
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = 8;
            selectedContainer.addView(textView, params);
        }
    }

    /**
     * 设置成员被选中处理逻辑
     */
    private void setMemberSelected(GroupMemberEntity member, boolean isSelected) {
        // Keeps the adapter's check state, the member list and the count in step, then refreshes
        // the button and title.
        setContactChecked(member.getMainName(), isSelected);
        if (isSelected) {
            selectedCount++;
            selectedMembers.add(member);
        } else {
            selectedCount--;
            selectedMembers.remove(member);
        }
        updateSelectionUi();
    }

    private void setContactChecked(String uid, boolean isSelected) {
        if (isSelected) {
            contactAdapter.getSelectedUids().add(uid);
        } else {
            contactAdapter.getSelectedUids().remove(uid);
        }
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * 更新选中按钮显示
     */
    private void updateSelectionUi() {
        // With nothing selected, the delete button is greyed out and ignores taps.
        if (selectedCount == 0) {
            createGroupTextView.setTextColor(getResources().getColor(R.color.grey));
            createGroupTextView.setEnabled(false);
            createGroupTextView.setClickable(false);
        } else {
            createGroupTextView.setTextColor(getResources().getColor(R.color.pink_for_text));
            createGroupTextView.setEnabled(true);
            createGroupTextView.setClickable(true);
        }
        setTopBarTitle(getString(R.string.group_chat_settings_delete_contact_name) + StringUtils.formatIndex(selectedCount));
    }

    /**
     * 删除成员成功和失败逻辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent event) {
        switch (event.getType()) {
            case GROUP_DELETE_USER_SUCCESS: {
                // 重新获取群数据
                try {
                    // Members are read again from GroupManager so the removed ones drop out of the
                    // list.
                    groupMembers = GroupManager.getInstance().getGroupMembers(groupId);
                } catch (DBInitialFailedException e) {
                    Logger3.error(TAG, e.toString());
                }
                // Sorting is skipped for a null or single-member list.
                if (groupMembers != null && groupMembers.size() > 1) {
                    ContactSorter.sortGroupMembers(groupMembers);
                }
                contactAdapter.setMembers(groupMembers);
                contactAdapter.notifyDataSetChanged();
                // The removed picks are no longer in the group, so the selection is reset to empty
                // and the chips and button are refreshed.
                selectedCount = 0;
                selectedMembers.clear();
                refreshSelectedViews();
                updateSelectionUi();

                // RESULT_OK tells the caller that the member list changed; it is delivered when
                // this screen finishes.
                setResult(RESULT_OK, new Intent());
                dismissLoadingDialog();
                break;
            }
            case GROUP_DELETE_USER_FAILED: {
                // On failure the selection is kept so the user can try again; the toast uses the
                // server description or a default message.
                String desc = event.getDescription();
                if (TextUtils.isEmpty(desc)) {
                    desc = getString(R.string.group_chat_settings_delete_contact_fail);
                }
                ToastUtils.showGrayToast(context, desc);
                dismissLoadingDialog();
            }
            default: {
                break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessage(Message msg) {

    }
}
