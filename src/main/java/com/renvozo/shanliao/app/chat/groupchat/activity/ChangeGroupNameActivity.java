/*
 * Screen for renaming a group: the current name is pre-filled, save is enabled once the field
 * holds text, and a changed, trimmed name is sent to GroupManager. The result comes back as a
 * GroupEvent handled on the main thread. Success closes the screen after a confirmation dialog,
 * while failure keeps it open with a toast or dialog.
 */
package com.renvozo.shanliao.app.chat.groupchat.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.prirara.msg.group.entity.GroupEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.NameEditText;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.GroupEvent;
import unnamed.GroupManager;
import unnamed.RemindDialog;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TextChangeListener;
import unnamed.ToastUtils;

/**
 * 修改群组名称页面
 */

public class ChangeGroupNameActivity extends BaseAppCompatActivity {

    private GroupEntity groupEntity;

    private NameEditText nameEditText;

    private Context context;

    /**
     * Name on entry, possibly null; the save handler compares the trimmed input against it.
     */
    private String originalName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        context = this;
        // The entity is required under this extra, because initViews reads its name straight away.
        groupEntity = getIntent().getParcelableExtra("intent_group_entity");
    }

    private void initViews() {
        this.initTopBarViews();
        this.setTopBarTitleRes(R.string.group_chat_settings_name);

        this.setTopBarRightVisible(true);
        this.setTopBarRightText(R.string.preview_save);
        this.setTopBarRightStyle(false);

        originalName = groupEntity.getName();

        nameEditText = (NameEditText) findViewById(R.id.settings_change_nick_et);
        nameEditText.setHint(R.string.group_chat_settings_name_input);
        nameEditText.setNameTextType(NameEditText.NameType.NICK_NAME);
        nameEditText.setMaxLength(20);

        // The field is pre-filled only when a name exists and the group does not use an encrypted
        // name; otherwise it starts empty and shows the hint.
        if (originalName != null && !groupEntity.usesEncryptedName()) {
            nameEditText.setText(originalName);
            nameEditText.setSafeSelection();
        }
    }

    private void initListeners() {
        EventBus.getDefault().register(this);
        topBarRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null originalName counts as differing from the input; the input is trimmed
                // before comparing, so a change in surrounding spaces alone counts as no change.
                if (!TextUtils.equals(originalName, nameEditText.getText().toString().trim())) {
                    save();
                } else {
                    finish();
                }
            }
        });

        topBarLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameEditText.setTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged() {
                // Length is measured before trimming, so a field holding only spaces still enables
                // save.
                int textLength = nameEditText.getText().length();
                if (textLength > 0) {
                    setTopBarRightStyle(true);
                } else {
                    setTopBarRightStyle(false);
                }

            }
        });
    }

    /**
     * 保存该群名称
     */
    private void save() {
        // validate(3) gates the whole save; when it returns false nothing is sent and no loading
        // dialog appears.
        if (nameEditText.validate(3)) {
            showLoadingDialog(context, R.string.settings_saving);
            // Trimmed the same way as in the click handler, so what is sent matches what was
            // compared: "  Team  " is sent as "Team".
            String newName = nameEditText.getText().toString().trim();

            Map<String, String> extMap = new HashMap<String, String>();
            extMap.put("name", newName);
            GroupManager.getInstance().updateMemberInfo(groupEntity, null, extMap);
        }
    }

    /**
     * 群信息更新结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent event) {
        switch (event.getType()) {
            case GROUP_UPDATE_SUCCESS: {
                dismissLoadingDialog();
                // The screen closes only after the user dismisses the success dialog.
                showConfirmDialogWithCallback(true, R.string.settings_change_success, new RemindDialog.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        dismissDialog();
                        finish();
                    }
                });
                break;
            }
            case GROUP_UPDATE_FAILED: {
                dismissLoadingDialog();
                String desc = event.getDescription();
                // A server description, when present, takes the place of the generic failure text.
                if (!TextUtils.isEmpty(desc)) {
                    ToastUtils.showGrayToast(context, desc);
                } else {
                    showConfirmDialogText(false, getString(R.string.settings_change_fail));
                }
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
        nameEditText.release();
    }

    @Override
    public void onMessage(Message msg) {

    }
}
