/*
 * Collects a feedback message and a contact string and sends them through
 * UserManager.requestFeedback. onCreate finds the two text fields, sets the context, prepares the
 * top bar, pre-fills the contact and then wires listener objects. Those listeners live in other
 * classes and reach the private fields and methods through the public static bridges at the end.
 * updateSendButton sets the send button's style from the content, and submitFeedback puts up a
 * loading dialog that the bridges at the end dismiss.
 */
package com.renvozo.shanliao.app.settings.feedback;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.NetworkUtils;
import unnamed.RemindDialog;
import unnamed.ResultCallback;
import unnamed.StringUtils;
import unnamed.UserManager;
import unnamed.FeedBackClearClickListener;
import unnamed.FeedBackContentLimitWatcher;
import unnamed.FeedBackExitCallback;
import unnamed.FeedBackCloseClickListener;
import unnamed.FeedBackSubmitAction;
import unnamed.FeedBackTitleFilterWatcher;
import unnamed.FeedBackUploadCallback;

public class FeedBackActivity extends BaseAppCompatActivity {
    private Context context;
    private EditText contentEdit;
    private EditText contactEdit;
    private ImageView deleteIcon;
    private RemindDialog imagePicker;
    /**
     * Created with the activity at construction and reused for every submit.
     */
    private final ResultCallback submitCallback = new FeedBackUploadCallback(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_feedback_new_activity);
        // initViews must come first, because initTopBar focuses contentEdit and fills contactEdit,
        // and initContext must come before initTopBar because the RemindDialog is built from
        // context.
        initViews();
        initContext();
        initTopBar();
        bindListener();
    }

    @Override
    public void onMessage(final Message msg) {
    }

    // 初始化界面
    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.settings_feedback_content_et);
        contactEdit = (EditText) findViewById(R.id.settings_feedback_phone_email_et);
    }

    // 初始化变量
    private void initContext() {
        context = this;
    }

    // 初始化TopBar
    private void initTopBar() {
        initTopBarViews();
        setTopBarTitleRes(R.string.settings_feedback_title);
        setTopBarRightVisible(true);
        setTopBarRightText(R.string.send);
        // Send starts in the inactive style because the content field is still empty at this
        // point.
        setTopBarRightStyle(false);
        contentEdit.requestFocus();
        final String info = UserManager.getInstance().getContactInfo();
        contactEdit.setText(info);
        // The cursor goes to the end of the pre-filled contact, but no further than 40: a
        // 12-character value puts it at 12, a 55-character one at 40.
        contactEdit.setSelection(info.length() < 40 ? info.length() : 40);
        deleteIcon = (ImageView) findViewById(R.id.settings_feedback_delete_iv);
        imagePicker = new RemindDialog(context);
    }

    // 绑定监听器
    private void bindListener() {
        // Depends on initTopBar having created imagePicker and found deleteIcon.
        imagePicker.setListener(new FeedBackExitCallback(this));
        topBarRightLayout.setOnClickListener(new FeedBackSubmitAction(this));
        topBarLeftLayout.setOnClickListener(new FeedBackCloseClickListener(this));
        contentEdit.addTextChangedListener(new FeedBackContentLimitWatcher(this));
        contactEdit.addTextChangedListener(new FeedBackTitleFilterWatcher(this));
        deleteIcon.setOnClickListener(new FeedBackClearClickListener(this));
    }

    // 更新发送按钮显示判断
    private void updateSendButton() {
        final String contentText = contentEdit.getText().toString();
        // Spaces are removed first, then line feeds: " \n " leaves nothing and keeps send
        // inactive, while "ok\n" leaves "ok" and activates it.
        if (!TextUtils.isEmpty(StringUtils.removeLineFeeds(StringUtils.removeSpaces(contentText)))) {
            setTopBarRightStyle(true);
        } else {
            setTopBarRightStyle(false);
        }
    }

    // 发送Feedback
    private void submitFeedback() {
        // Without a network only a short toast appears and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToastResource(context, R.string.common_network_disable, Toast.LENGTH_SHORT);
        } else {
            final String content = contentEdit.getText().toString();
            final String contact = contactEdit.getText().toString();
            // The loading dialog stays up until dismissLoadingDialog is reached through
            // resetImages or resetImagesOnClear.
            showLoadingDialog(context, R.string.settings_feedback_commit_loading);
            // The raw text is sent, not the stripped form that updateSendButton checks.
            UserManager.getInstance().requestFeedback(content, contact, submitCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key finishes the screen, and super still receives the event afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bridges through which the listener classes read the private fields and run the private
     * methods.
     */
    public static EditText getContentEdit(FeedBackActivity activity) {
        return activity.contentEdit;
    }

    public static EditText getContactEdit(FeedBackActivity activity) {
        return activity.contactEdit;
    }

    public static ImageView getDeleteIcon(FeedBackActivity activity) {
        return activity.deleteIcon;
    }

    public static RemindDialog getImagePicker(FeedBackActivity activity) {
        return activity.imagePicker;
    }

    public static Context getContext(FeedBackActivity activity) {
        return activity.context;
    }

    public static void updateSendButtonFor(FeedBackActivity activity) {
        activity.updateSendButton();
    }

    public static void submitFeedbackFor(FeedBackActivity activity) {
        activity.submitFeedback();
    }

    /** The request has answered: the loading dialog shown by submitFeedback goes. */
    public static void resetImages(FeedBackActivity activity) {
        activity.dismissLoadingDialog();
    }

    /**
     * Does the same as resetImages and only dismisses the loading dialog.
     */
    public static void resetImagesOnClear(FeedBackActivity activity) {
        activity.dismissLoadingDialog();
    }
}
