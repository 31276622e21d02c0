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
import unnamed.EventSubscriber;
import unnamed.KeyboardUtils;
import unnamed.NetworkUtils;
import unnamed.OnViewClickListener;
import unnamed.FriendManager;
import unnamed.RemarkEvent;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lets the user edit the remark for a contact passed in the intent, and saves it through the peer
 * manager.
 */
public class ChangeRemarkActivity extends BaseAppCompatActivity {

    private NameEditText nameEditText;
    private UserEntity userEntity;
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_remark);
        initViews();
        initData();
        initEditText();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is registered in initListeners, so it must be unregistered here or the
        // event bus keeps it alive.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (nameEditText != null) {
            nameEditText.release();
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
                // The remark stays null when no user is passed in, and then the save button can
                // never be enabled.
                remark = userEntity.C();
            }
        }
    }

    private void initEditText() {
        initToolbar();
        nameEditText.setNameTextType(NameEditText.Type.NICK_NAME);
        // The limit of 20 matches the character-length check in saveRemark.
        nameEditText.setMaxLength(20);
        if (!TextUtils.isEmpty(remark)) {
            nameEditText.setText(remark);
            nameEditText.setSelection(remark.length());
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle(R.string.remark_change_remark_title);
        setLeftIcon(R.drawable.top_bar_back_black);
        setLeftVisible(true);
        setRightText(R.string.preview_save);
        setRightTextColor(getResources().getColor(R.color.primary_white_100));
        // Save starts disabled and is enabled only once the text differs from the current remark.
        setRightEnabled(false);
    }

    private void initListeners() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setRightClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                saveRemark();
            }
        });

        setLeftClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hide(context);
                finish();
            }
        });

        nameEditText.setTextChangeListener(new NameEditText.TextChangeListener() {
            @Override
            public void onTextChanged() {
                String nickname = nameEditText.getText().toString().trim();
                // Trimmed text is compared, so changing only spaces does not enable save, and an
                // empty remark cannot be saved.
                if (remark != null && !("").equals(nickname) && !remark.equals(nickname)) {
                    setRightEnabled(true);
                } else {
                    setRightEnabled(false);
                }
            }
        });
    }

    private void saveRemark() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.common_network_disable);
            return;
        }
        String nickname = nameEditText.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(context, R.string.remark_change_remark_not_null);
            return;
        }
        String trimmedNickname = nickname.trim();
        // The length check uses the untrimmed text, while the trimmed text is what gets sent.
        if (StringUtils.getCharLength(nickname) > 20) {
            ToastUtils.show(context, R.string.remark_change_remark_too_long);
            return;
        }

        KeyboardUtils.hide(context);
        showProgress(context, R.string.common_request_sending);
        // Back only dismisses the progress. The request still runs, and its result event may later
        // close the activity.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissProgress();
                }
                return false;
            }
        });
        FriendManager.getInstance().setFriendRemark(AccountManager.getInstance().getToken(), userEntity, trimmedNickname);
    }

    @EventSubscriber(threadMode = ThreadMode.MAIN)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemarkEvent event) {
        switch (event.getType()) {
            // Type 36 ends the screen after a reply, while 39 keeps it open with only the progress
            // dismissed. Other types are ignored.
            case 36:
                dismissProgress();
                finish();
                break;
            case 39:
                dismissProgress();
                break;
            default:
                break;
        }
    }

}
