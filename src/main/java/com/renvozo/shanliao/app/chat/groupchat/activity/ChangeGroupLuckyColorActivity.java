/*
 * Screen for picking a group's lucky colour from a horizontal gallery, previewing it as a tiled
 * header background behind the group avatar. The colour id doubles as the gallery position, so a
 * picked position updates both the preview and selectedPosition. Save sends the new id through
 * GroupManager only when it differs from the starting one. The outcome arrives later as a
 * GroupEvent on the main thread; the subscription is registered in initListeners and removed in
 * onDestroy.
 */
package com.renvozo.shanliao.app.chat.groupchat.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.prirara.msg.group.entity.GroupEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.RoundImageView;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AvatarColor;
import unnamed.ColorPickerAdapter;
import unnamed.DrawableUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.GroupAvatarLoader;
import unnamed.GroupEvent;
import unnamed.GroupManager;
import unnamed.RemindDialog;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;

/**
 * 修改群组幸运色页面
 */

public class ChangeGroupLuckyColorActivity extends BaseAppCompatActivity {

    private GroupEntity groupEntity;

    private Gallery gallery;

    private LinearLayout headerLayout;

    private RoundImageView headerImage;

    private Context context;

    private ColorPickerAdapter colorAdapter;

    /**
     * Colour id the group had on entry; compared with selectedPosition to decide whether save has
     * anything to send.
     */
    private int originalPosition;

    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_group_lucky_color);
        initData();
        initViews();
        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the transparent top bar is set again each time the screen comes
        // back to the foreground.
        this.setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
    }

    private void initData() {
        context = this;
        // The group entity is required under this extra, because initViews reads its colour id and
        // group id straight away.
        groupEntity = getIntent().getParcelableExtra("intent_group_entity");
    }

    private void initViews() {
        this.initTopBarViews();

        this.setTopBarRightVisible(true);
        this.setTopBarRightText(R.string.preview_save);
        this.setTopBarRightTextColor(getResources().getColor(R.color.white));
        this.setTopBarLeftBackground(R.drawable.top_bar_back_white);
        // The save text starts in the dimmed, disabled style, until a colour is picked.
        this.setTopBarRightStyle(false);

        AvatarColor fromId = AvatarColor.fromId(groupEntity.getLuckyColorId());

        headerLayout = (LinearLayout) findViewById(R.id.settings_change_lucky_color_header_ll);
        headerLayout.setBackgroundDrawable(DrawableUtils.createTiledDrawable(context, fromId));
        // 初始化gallery选中部位
        selectedPosition = fromId.getId();
        // Keeping this copy lets the save handler tell an untouched colour from a changed one.
        originalPosition = selectedPosition;

        gallery = (Gallery) findViewById(R.id.gallery);

        colorAdapter = new ColorPickerAdapter(context);
        colorAdapter.setSelectedPosition(selectedPosition);
        gallery.setAdapter(colorAdapter);
        // 设置间隔
        gallery.setSpacing(8);
        gallery.setSelection(selectedPosition);

        long groupId = groupEntity.getGroupId();
        headerImage = (RoundImageView) findViewById(R.id.settings_lucky_color_header_iv);
        headerImage.setTag(groupId);
        GroupAvatarLoader.getInstance().loadGroupAvatar(groupId, headerImage);
    }

    private void initListeners() {
        EventBus.getDefault().register(this);
        topBarRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Equal positions, for example picking colour 3 again after starting on 3, close
                // the screen without sending an update.
                if (originalPosition != selectedPosition) {
                    showLoadingDialog(context, R.string.settings_saving);
                    HashMap<String, String> extMap = new HashMap<String, String>();
                    // The id is sent as a decimal string, so position 5 becomes "5".
                    extMap.put(GroupEntity.Key.LUCKY_COLOR_ID, selectedPosition + "");
                    GroupManager.getInstance().updateMemberInfo(groupEntity, null, extMap);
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

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection, even back to the original colour, enables save; the click handler
                // then decides whether there is a change to send.
                AvatarColor avatarColor = AvatarColor.fromId(position);
                headerLayout.setBackgroundDrawable(DrawableUtils.createTiledDrawable(context, avatarColor));
                selectedPosition = position;
                setTopBarRightStyle(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 群信息更新结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent event) {
        switch (event.getType()) {
            case GROUP_UPDATE_SUCCESS: {
                dismissLoadingDialog();
                // The screen closes only after the success dialog is dismissed, not as soon as the
                // event arrives.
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
                // A server description, when present, is shown as a toast; otherwise a generic
                // failure dialog appears, and the screen stays open for another try.
                if (!TextUtils.isEmpty(desc)) {
                    ToastUtils.showGrayToast(context, desc);
                } else {
                    showConfirmDialog(false, R.string.settings_change_fail);
                }
            }
            default: {
                break;
            }
        }

    }

    @Override
    public void setTopBarRightStyle(boolean b) {
        // true gives white text and a clickable button; false gives half-transparent white and
        // disables it.
        setTopBarRightTextColor(getResources().getColor(b ? R.color.white : R.color.fifty_per_trans_white));
        setTopBarRightEnabled(b);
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
