/*
 * Lets the user edit the remark shown for another user. The user arrives in the intent's
 * "extra_user" bundle, and its current remark prefills an edit field limited to 20. Save is
 * enabled only while the trimmed text is non-empty and differs from that remark. Saving sends the
 * trimmed text through the friend manager and shows a loading dialog. The EventBus result event
 * then closes the dialog, and for type 36 the screen as well. The registration made in
 * initListeners is undone in onDestroy.
 */
package com.renvozo.shanliao.app.profile.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.NameEditText;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.KeyboardUtils;
import unnamed.NetworkUtils;
import unnamed.OnViewClickListener;
import unnamed.FriendManager;
import unnamed.InviteEvent;
import unnamed.StringUtils;
import unnamed.TextChangeListener;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.Subscribe;

public class ChangeRemarkActivity extends BaseAppCompatActivity {

    private NameEditText nameEditText;
    private UserEntity userEntity;
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_remark);
        initViews();
        // initData must run before initEditText, which reads remark to prefill the field.
        initData();
        initEditText();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (nameEditText != null) {
            nameEditText.releaseListeners();
        }
    }

    private void initViews() {
        nameEditText = (NameEditText) findViewById(R.id.change_remark_et);
    }

    private void initData() {
        Bundle bundle = getIntent().getBundleExtra("extra_user");
        if (bundle != null) {
            userEntity = bundle.getParcelable("bundle_user");
            if (userEntity != null) {
                remark = userEntity.getRemark();
            }
        }
    }

    private void initEditText() {
        // The top bar is set up here so that it exists before initListeners attaches click
        // listeners to its layouts.
        initTopBar();
        nameEditText.setNameTextType(NameEditText.NameType.NICK_NAME);
        nameEditText.setMaxLength(20);
        if (!TextUtils.isEmpty(remark)) {
            nameEditText.setText(remark);
            nameEditText.setSelection(remark.length());
        }
    }

    private void initTopBar() {
        initTopBarViews();
        setTopBarTitleRes(R.string.remark_change_remark_title);
        setTopBarLeftBackground(R.drawable.top_bar_back_black);
        setTopBarLeftVisible(true);
        setTopBarRightText(R.string.preview_save);
        setTopBarRightTextColor(getResources().getColor(R.color.primary_white_100));
        // Save starts disabled, and the text listener turns it on once the text changes.
        setTopBarRightEnabled(false);
    }

    private void initListeners() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        topBarRightLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                saveRemark();
            }
        });

        topBarLeftLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hide(ChangeRemarkActivity.this);
                finish();
            }
        });

        nameEditText.setTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged() {
                String nickname = nameEditText.getText().toString().trim();
                // The check compares trimmed text, so for remark "Tom", typing "Tom " trims back
                // to "Tom" and keeps save disabled. If remark is null, save never enables.
                if (remark != null && !("").equals(nickname) && !remark.equals(nickname)) {
                    setTopBarRightEnabled(true);
                } else {
                    setTopBarRightEnabled(false);
                }
            }
        });
    }

    private void saveRemark() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.common_network_disable);
            return;
        }
        // Emptiness and length are checked on the untrimmed text, but the trimmed text is what
        // gets sent, so trailing spaces count toward getCharLength's limit of 20.
        String nickname = nameEditText.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(this, R.string.remark_change_remark_not_null);
            return;
        }
        String trimmedNickname = nickname.trim();
        if (StringUtils.getCharLength(nickname) > 20) {
            ToastUtils.show(this, R.string.remark_change_remark_too_long);
            return;
        }

        KeyboardUtils.hide(this);
        showLoadingDialog(this, R.string.common_request_sending);
        // Back dismisses the dialog but does not stop the request, and returning false lets the
        // dialog handle the key as well.
        setLoadingDialogKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissLoadingDialog();
                }
                return false;
            }
        });
        FriendManager.getInstance().setFriendRemark(AccountManager.getInstance().getToken(), userEntity, trimmedNickname);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteEvent event) {
        // Type 36 closes both the dialog and the screen, type 39 closes only the dialog and leaves
        // the editor open, and other types are ignored.
        switch (event.getType()) {
            case 36:
                dismissLoadingDialog();
                finish();
                break;
            case 39:
                dismissLoadingDialog();
                break;
            default:
                break;
        }
    }

}
