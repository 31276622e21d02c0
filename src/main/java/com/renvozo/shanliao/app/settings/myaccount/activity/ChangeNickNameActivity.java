/*
 * Lets the user edit their nickname and send it to the account service. onCreate builds the screen
 * and fills the edit field with the current nickname from AccountManager2. It then attaches click
 * and text-change listeners from separate classes, which reach back into the activity through the
 * public static helpers at the bottom. A save ends in submitNickName, which checks the network,
 * validates the field, shows a loading dialog and sends an updated UserEntity with a callback. The
 * outcome helpers close that dialog and show a result tip.
 */
package com.renvozo.shanliao.app.settings.myaccount.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.NameEditText;

import unnamed.AccountManager2;
import unnamed.ChangeNickNameBackTask;
import unnamed.KeyboardUtils;
import unnamed.NetworkUtils;
import unnamed.NickNameKeyListener;
import unnamed.NickNameSaveClickListener;
import unnamed.NickNameTextWatcher;
import unnamed.NickNameUpdateCallback;
import unnamed.RemindDialog;
import unnamed.ToastUtils2;

/**
 * @Description 修改昵称
 */
public class ChangeNickNameActivity extends BaseAppCompatActivity {

    /**
     * Nickname as it was when the screen opened; set once in initViews and handed out by
     * getOriginalNickName.
     */
    private String nickName;
    private NameEditText nickNameEditText;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        // Kept as a field so submitNickName and the static getActivityContext helper can use it.
        context = this ;
        // initViews must run before initListeners, because the text watcher is attached to the
        // nickNameEditText that initViews looks up.
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if onCreate failed before initViews assigned it.
        if (nickNameEditText != null) {
            nickNameEditText.release();
        }
    }

    private void initViews() {

        initTopBarViews();


        nickName = AccountManager2.getInstance().getNickName();
        nickNameEditText = (NameEditText) findViewById(R.id.settings_change_nick_et);

        nickNameEditText.setNameTextType(NameEditText.NameType.NICK_NAME);
        nickNameEditText.setMaxLength(20);

        // A null nickname leaves the field empty and sets no cursor position.
        if (nickName != null) {
            nickNameEditText.setText(nickName);
            // 设置光标位置在字符串的最右侧
            nickNameEditText.setSelection(nickName.length());
        }
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();

        setTopBarTitleRes(R.string.settings_nick);
        setTopBarLeftBackground(R.drawable.top_bar_back_white);

        setTopBarRightVisible(true);
        setTopBarRightText(R.string.preview_save);
        setTopBarRightTextColor(getResources().getColor(R.color.white));
        // The save button starts in the false style; updateSaveButton and setSaveEnabled switch it
        // later through the same call.
        setTopBarRightStyle(false);
    }

    private void initListeners() {
        topBarRightLayout.setOnClickListener(new ChangeNickNameBackTask(this));
        topBarLeftLayout.setOnClickListener(new NickNameSaveClickListener(this));

        nickNameEditText.setTextChangeListener(new NickNameTextWatcher(this));
    }

    private void submitNickName() {
        // The network is checked first, so an offline tap only shows a toast and leaves the field
        // and keyboard alone.
        if (!NetworkUtils.isNetworkAvailable(context)){
            ToastUtils2.showGrayToastRes(context ,R.string.common_network_disable);
            return;
        }

        // When validate(2) returns false, no dialog is shown and nothing is sent.
        if (nickNameEditText.validate(2)) {
            // Trimmed, so leading and trailing spaces are never sent.
            final String newNickName = nickNameEditText.getText().toString().trim();
            KeyboardUtils.hideSoftInput(context);

            // A fresh token for each submission goes to both the dialog key listener and the
            // update request, so both refer to this one request.
            final Object token = new Object();
            showLoadingDialog(context,R.string.settings_changing);
            setLoadingDialogKeyListener(new NickNameKeyListener(this,token));

            // Starts from the current account data and replaces only the nickname; the avatar and
            // description are passed as their current values, so they are sent unchanged.
            UserEntity person = AccountManager2.getInstance().toUserEntity();
            person.setNickName(newNickName);

            AccountManager2.getInstance().requestUpdateUser(person,
                    AccountManager2.getInstance().getRoleAvatar(),
                    AccountManager2.getInstance().getRoleDescription(),
                        token, new NickNameUpdateCallback(this,newNickName));
        }
    }

    @Override
    public void onMessage(Message msg) {
    }

    /**
     * Static helpers expose private fields and actions to code outside the class that holds a
     * reference to the activity.
     */
    public static Context getActivityContext(ChangeNickNameActivity activity) {
        return activity.context;
    }

    public static void saveNickName(ChangeNickNameActivity activity) {
        activity.submitNickName();
    }

    public static NameEditText getNickNameEdit(ChangeNickNameActivity activity) {
        return activity.nickNameEditText;
    }

    public static String getOriginalNickName(ChangeNickNameActivity activity) {
        return activity.nickName;
    }

    public static void updateSaveButton(ChangeNickNameActivity activity, boolean enabled) {
        activity.setTopBarRightStyle(enabled);
    }

    public static void setSaveEnabled(ChangeNickNameActivity activity, boolean enabled) {
        activity.setTopBarRightStyle(enabled);
    }

    /**
     * All three outcome helpers close the loading dialog opened in submitNickName.
     */
    public static void onUpdateCancelled(ChangeNickNameActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void onUpdateSucceeded(ChangeNickNameActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void onUpdateFailed(ChangeNickNameActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void showResultTip(ChangeNickNameActivity activity, boolean success, int resId,
                                     RemindDialog.DismissCallback callback) {
        activity.showConfirmDialogWithCallback(success, resId, callback);
    }

    public static void showResultMessage(ChangeNickNameActivity activity, boolean success, String text) {
        activity.showConfirmDialogText(success, text);
    }
}
