/*
 * Lets the user edit the text sent with a friend invitation, then reacts to how the invitation
 * turned out. onCreate reads the target name and the source from the intent. It sets up the top
 * bar and a reason field prefilled with the i_am string followed by the account's display name. It
 * then attaches the send, cancel and text-change listeners and registers on the EventBus; those
 * listener classes reach private state through the static accessors. Results come back as
 * InviteEvent types: success, or a target who is already a friend, closes the screen, while the
 * other handled types keep it open and show a toast.
 */
package com.renvozo.shanliao.app.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.NameEditText;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager2;
import unnamed.InviteEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.InviteSendClickListener;
import unnamed.InviteVerifyCancelListener;
import unnamed.InviteVerifySubmitCallback;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils2;

public class InviteFriendVerifyActivity extends BaseAppCompatActivity {

    /**
     * 用户邀请好友Name
     */
    private String inviteUserName = null;
    /**
     * 邀请来源
     */
    private int source;

    private Context context;
    private Intent intent;
    private NameEditText reasonEdit;
    /**
     * 邀请内容(我是xxx)
     */
    private String inviteText;

    // Accessors for the listener classes in package unnamed.
    public static Context getContext(InviteFriendVerifyActivity activity) { return activity.context; }
    public static NameEditText getReasonEdit(InviteFriendVerifyActivity activity) { return activity.reasonEdit; }
    /**
     * Any class can replace inviteText through this setter, so readers should fetch it through
     * getInviteText instead of keeping a copy.
     */
    public static void setInviteText(InviteFriendVerifyActivity activity, String text) { activity.inviteText = text; }
    public static String getInviteText(InviteFriendVerifyActivity activity) { return activity.inviteText; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend_verify);
        context = this;
        intent = this.getIntent();
        // When the extras are missing, the name is null and the source is 0.
        inviteUserName = intent.getStringExtra("invite_user_name");
        source = intent.getIntExtra("source_from", 0);
        // The views must exist before initListeners attaches listeners to the top bar and
        // reasonEdit.
        initViews();
        initListeners();
    }

    /**
     * initialize vies.
     */
    private void initViews() {
        initTopBarViews();
        setTopBarTitleRes(R.string.invite_friend_verify_title);
        setTopBarLeftBackground(R.drawable.invite_friend_cancel);
        setTopBarRightVisible(true);
        setTopBarRightText(R.string.choose_contact_send);
        setTopBarRightStyle(true);
        inviteText = context.getResources().getString(R.string.i_am) + AccountManager2.getInstance().getDisplayName();

        reasonEdit = (NameEditText) findViewById(R.id.invite_reason_et);
        reasonEdit.setMaxLength(30);
        reasonEdit.setNameTextType(NameEditText.NameType.NICK_NAME);

        if (inviteText != null) {
            reasonEdit.setText(inviteText);
            // Puts the cursor after the prefilled text, so typing appends to it.
            reasonEdit.setSelection(inviteText.length());
        }
    }

    private void initListeners() {
        topBarRightLayout.setOnClickListener(new InviteSendClickListener(this));
        topBarLeftLayout.setOnClickListener(new InviteVerifyCancelListener(this));
        reasonEdit.setTextChangeListener(new InviteVerifySubmitCallback(this));

        // EventBus delivers events to this activity from here until onDestroy unregisters it,
        // including while the activity is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteEvent event) {
        // Types other than 5, 3, 7 and 52 are ignored, and each handled type first dismisses the
        // loading dialog.
        switch (event.getType()) {
        //邀请好友发送失败
            case 5:
                dismissLoadingDialog();
                // A failure event with empty content falls back to the generic
                // request_add_buddy_failure text; otherwise the event's own content is shown.
                if (event == null || TextUtils.isEmpty(event.getContent())) {
                    String error = getString(R.string.request_add_buddy_failure);
                    ToastUtils2.showGrayToast(context, error);
                } else {
                    ToastUtils2.showGrayToast(context, event.getContent());
                }
                break;

            //邀请好友发送成功
            case 3:
                dismissLoadingDialog();
                ToastUtils2.showGrayToastRes(context, R.string.request_already_send);
                // Success closes the screen, and so does type 7 below, while failure and the
                // network case (52) leave it open.
                finish();
                break;

            //邀请好友发送失败, 因为对方已经是我的好友了
            case 7:
                dismissLoadingDialog();
                ToastUtils2.showGrayToastRes(context, R.string.this_user_is_already_your_friend);
                finish();
                break;

            case 52:
                dismissLoadingDialog();
                ToastUtils2.showGrayToastRes(context, R.string.common_network_disable);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The isRegistered check skips the unregister call when no registration took place.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        if (reasonEdit != null) {
            // Releases the edit field; the null check covers a destroy that comes before initViews
            // has assigned it.
            reasonEdit.release();
        }
    }
}
