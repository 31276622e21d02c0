/*
 * Copies the reason edit's current text into the activity's invite text on each submit;
 * InviteSendClickListener later reads that text to build the message.
 */
package unnamed;

import com.renvozo.shanliao.app.contact.activity.InviteFriendVerifyActivity;

public class InviteVerifySubmitCallback implements TextChangeListener {
    final InviteFriendVerifyActivity activity;

    public InviteVerifySubmitCallback(InviteFriendVerifyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onInputSubmitted() {
        InviteFriendVerifyActivity.setInviteText(activity, InviteFriendVerifyActivity.getReasonEdit(activity).getText().toString());
    }
}
