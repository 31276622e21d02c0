/*
 * Lets the user pick a contact to forward a message to and confirm the choice in a dialog.
 * onCreate reads the MessageEntity from the "message_msg_entity" extra and puts a
 * ForwardContactFragment built with it into the container. A choice from that fragment
 * (onContactSelected) or from a search fragment (onPeerSelected, which only swaps the argument
 * order) opens a CommonDialog naming the peer. Its positive button hands a copy of the message and
 * the peer to ForwardConfirmClickListener, and its negative button hands the dialog to
 * DismissClickListener2. Static helpers let outside code read and set the forwardInProgress flag,
 * read the message and show a result dialog.
 */
package com.renvozo.shanliao.app.chat.base.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.CommonDialog;
import unnamed.DismissClickListener2;
import unnamed.ForwardConfirmClickListener;
import unnamed.ForwardContactFragment;
import unnamed.Logger3;
import unnamed.PeerNames;
import unnamed.RemindDialog;
import unnamed.SearchFriendFragment;

public class ChooseFriendToForwardActivity extends BaseAppCompatActivity implements ForwardContactFragment.ContactSelectListener, SearchFriendFragment.OnContactSelectedListener {
    private static final String TAG = ChooseFriendToForwardActivity.class.getSimpleName();
    /**
     * Nothing in this class reads or writes this flag except the static isForwardInProgress and
     * setForwardInProgress helpers.
     */
    private boolean forwardInProgress;
    private MessageEntity message;
    private ForwardContactFragment contactFragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_friend_farward);
        initData();
        // This must run after initData, because the fragment is built with the message
        // field, which is null until the extra is read.
        showContactFragment();
    }

    @Override
    public void onMessage(Message message) {
    }

    private void showContactFragment() {
        contactFragment = ForwardContactFragment.showInContainer(this, R.id.choose_contact_container, message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger3.debug(TAG, "onpause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger3.debug(TAG, "onDestroy");
    }

    private void initData() {
        message = getIntent().getParcelableExtra("message_msg_entity");
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // On a back press the contact fragment gets the first chance; if it consumes the press the
        // activity stays, otherwise finish is called and the event still goes on to
        // super.onKeyDown.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Logger3.debug(TAG, "onKeyDown");
            if (contactFragment.handleBackPress()) {
                return true;
            }
            finish();
        }

        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onContactSelected(final PeerEntity peerEntity, MessageEntity msg) {
        // A null peer means nothing was chosen, so no dialog is shown.
        if (peerEntity != null) {
            // The confirm listener receives the result of msg.copy(), not the msg object the
            // fragment passed in.
            final MessageEntity forwardMsg = msg.copy();
            final CommonDialog mDialog = new CommonDialog(this, R.style.common_dialog);
            mDialog.setTitle(getString(R.string.forward_to_friend));
            mDialog.setPositiveText(R.string.ok);
            //确定弹框的文案
            String peerName = PeerNames.getUserSecondaryName(peerEntity);
            // The peer's secondary name is used unless it is blank after trimming, in which case
            // getPeerName supplies the name inserted into the send_to_friend text.
            String confirmTxt = getString(R.string.send_to_friend, peerName.trim().isEmpty() ? PeerNames.getPeerName(peerEntity) : peerName);
            Spannable confirmWrapTxt = new SpannableString(confirmTxt);
            // Bold runs from index 4 to the end, so the first four characters of the formatted
            // text stay plain; the text must be at least four characters long or setSpan throws.
            confirmWrapTxt.setSpan(new StyleSpan(Typeface.BOLD), 4, confirmTxt.length(), Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            mDialog.setMessage(confirmWrapTxt);
            //确定监听
            mDialog.setPositiveListener(new ForwardConfirmClickListener(this, forwardMsg, peerEntity, mDialog));
            mDialog.setNegativeListener(new DismissClickListener2(this, mDialog));
            mDialog.show();
        }
    }

    @Override
    public void onPeerSelected(MessageEntity messageEntity, PeerEntity peerEntity) {
        // Search results go through the same confirmation flow as contact-list choices.
        onContactSelected(peerEntity, messageEntity);
    }

    /**
     * Static entry points that give outside code access to the private message and flag and to the
     * inherited showConfirmDialogWithCallback.
     */
    public static void notifyResult(final ChooseFriendToForwardActivity activity, boolean result, int destStringRes,
                                    RemindDialog.DismissCallback callback) {
        activity.showConfirmDialogWithCallback(result, destStringRes, callback);
    }

    public static boolean isForwardInProgress(ChooseFriendToForwardActivity activity) {
        return activity.forwardInProgress;
    }

    /**
     * Returns the value just stored, so a caller can set the flag and test it in one expression.
     */
    public static boolean setForwardInProgress(ChooseFriendToForwardActivity activity, boolean forwardInProgress) {
        activity.forwardInProgress = forwardInProgress;
        return forwardInProgress;
    }

    public static MessageEntity getMessage(ChooseFriendToForwardActivity activity) {
        return activity.message;
    }
}
